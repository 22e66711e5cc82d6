/*
 * Fetches a batch of ad forms, prunes expired entries from the shared FormBucket cache, adds the
 * new forms, and reports to the first observer from the request bundle by posting a FormsCallback
 * through AppState. The observer gets a null result on success and the raw task result otherwise,
 * and the callback runs later on the handler thread rather than inside execute.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.form.FormListener;

/**
 * 批量请求广告表单任务
 */
public class FormsRequestTask extends TaskCommand {
	private static final String TAG = "------------->" == null ? "MyTaskRequestForms" : "------------->";//NO I18N

	private Context context = null;
    private FormListener observer = null;
    private int amount;
    private int width;
    private int height;

	public FormsRequestTask(Context pContext, Bundle pData) {
		super(pData);
            context = pContext;
            // Missing keys read as 0.
            amount = pData.getInt("amount");
            width = pData.getInt("width");
            height = pData.getInt("height");
            ArrayList<FormListener> _obs = 
            		(ArrayList<FormListener>)pData.getSerializable("observer");
            // Only the first listener in the list is kept; an empty or absent list leaves observer
            // null, and then no callback is posted at all.
            if (_obs != null && _obs.size() > 0)
            	observer = _obs.get(0);
    }
	   
    @Override
    public void execute() {	
    	boolean _result = false;
		TaskResult _task_result = null;
    	EventListener _listener = getListener();
    	if (_listener != null) 
            _listener.onStart();
    	
    	//1 请求广告表单
    	FormsTask _task = new FormsTask(context, amount, width, height);
    	_task_result = _task.execute();
    	
    	//2 清除当前Cache里已经过期的广告
		AppState.getInstance().getCache().removeInvalid();
    	
    	//3 添加广告到Cache里
    	boolean _notifyError = true;//当无广告时也通知观察者出错
		// Error path example: a result with code 0 but an empty list, or addForms returning false,
		// leaves _notifyError true, so the observer receives that result.
		if (_task_result != null && _task_result.code == 0)
			if (_task_result.data != null) {
				ArrayList _forms = (ArrayList)(_task_result.data);
				if (_forms != null && _forms.size() > 0) {
					_result = AppState.getInstance().getCache().addForms(_forms);
					if (_result && observer != null) {//不为空的时候才通知上层开展动作
						//4 如果添加成功，则通知观察者
						_notifyError = false;	
						AppState.getInstance().postTask(new FormsCallback(observer, null), null);
					}
				}
			}
		
		if (_notifyError == true && observer != null) {
			AppState.getInstance().postTask(new FormsCallback(observer, _task_result), null);
		}
    	
        if (_listener != null) 
            _listener.onFinish();
	}
	
}
