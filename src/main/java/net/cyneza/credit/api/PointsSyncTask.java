/*
 * Uploads locally accumulated point changes to the server and then tells the offers notifier the
 * resulting points.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

/**
 * 服务器端同步积分任务
 */
public class PointsSyncTask extends TaskCommand {
    private Context context = null;

    public PointsSyncTask(Context pContext, Bundle pData) {
        super(pData);
        context = pContext;
    }
   
    @Override
    public void execute() {
        EventListener _listener = getListener();
        if (_listener != null) 
            _listener.onStart();
        // syncPointsWithServer returns true on every path, so onFinish runs whenever a listener is
        // set.
        if (true == syncPointsWithServer(context)) {
            if (_listener != null) 
                _listener.onFinish();       
        }
    }
    
    /**
     * 与服务器同步积分
     * @return 
     *   总是返回true
     */
    private boolean syncPointsWithServer(Context pContext) {
    	//同步之前的积分，需要通知监听器
    	int _points = getPointsValue(pContext);
    	
        // A zero balance means nothing is pending, so only the points read before the sync are
        // reported.
        int _delta = Prefs.getBalance(pContext);
        if (0 == _delta) {
            //1. 通知观察者
            try {
				if (AppState.getInstance().offersNotifier != null) 
					AppState.getInstance().offersNotifier.onUpdatePointsCb(ClientConfig.creditTitle, _points);
			} catch (Exception e) {
				//ignore it
			}
            return true;
        }
        
        // With a non-zero delta, for example 10, an AddScoreTask runs synchronously with that
        // delta and the points are read again afterwards so the notifier receives the post-sync
        // value.
        AddScoreTask _task = new AddScoreTask(pContext, _delta);
        _task.execute();
        int _current = getPointsValue(pContext);
        
        //1. 通知观察者
        try {
			if (AppState.getInstance().offersNotifier != null) 
				AppState.getInstance().offersNotifier.onUpdatePointsCb(ClientConfig.creditTitle, _current); 
		} catch (Exception e) {
			//ignore it
		}
        return true;
    }    

}
