/*
 * Opens the feedback page in the web-view activity, with a URL made of the feedback endpoint and
 * the common request parameters. Same flow as ShowAppsTask, but no signature is computed.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.cyneza.credit.api.model.RequestParams;

/**
 * 显示消息反馈任务
 */
public class ShowFeedbackTask extends TaskCommand {
	private static final String TAG = "------------->" == null ? "MyTaskShowFeedback" : "------------->";//NO I18N

	private Context context = null;
    
	public ShowFeedbackTask(Context pContext, Bundle pData) {
		super(pData);
		context = pContext;
	}
	
    @Override
    public void execute() {	
        EventListener _listener = getListener();
        if (_listener != null) 
            _listener.onStart();
        
        Intent _intent = IntentFactory.createFeedbackIntent(context);
        _intent.setData(Uri.parse(buildFeedbackUrl()));
        // Started with the flags from createFeedbackIntent, which include FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(_intent);
    }

    /**
     * 构造反馈的url
     */
    private String buildFeedbackUrl() {
    	String _feedback_url = "http://api.appwall.example:80/appscore4/feedback.jsp"+"?";//NO I18N
        
        RequestParams _para = new RequestParams(context);
        // Passing null means no signature is supplied to the query string.
        _feedback_url += (_para.toQueryString(null));
        return _feedback_url;
    }	

}
