/*
 * Runs posted MessageCallback objects on the Looper thread of AppState's handler: message code 1
 * calls onMessage with the payload saved on the callback, and other codes are ignored.
 */
package net.cyneza.credit.api;

import android.os.Handler;
import android.os.Message;

/**
 * AppState内部异步任务处理器
 */
class TaskHandler extends Handler {
	final AppState owner;

	TaskHandler(AppState _owner) {
		owner = _owner;
	}

	public void handleMessage(Message pMsg) {
            switch (pMsg.what) {
                case 1: 
                	MessageCallback _mc = (MessageCallback)pMsg.obj;
                	_mc.onMessage(_mc.data);
                    break;
                default: 
                    break;
            }
	}
}
