/*
 * Opens the offer wall: it builds a signed URL from the device id, app id and user id plus the
 * common request parameters, attaches it as the data of the offer-wall Intent, and starts the
 * activity.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.model.RequestParams;

/**
 * 显示应用墙任务
 */
public class ShowAppsTask extends TaskCommand {
	private static final String TAG = "------------->" == null ? "MyTaskShowApps" : "------------->";//NO I18N

	private Context context = null;
    
	public ShowAppsTask(Context pContext, Bundle pData) {
		super(pData);
		context = pContext;
	}
	
    @Override
    public void execute() {	
        EventListener _listener = getListener();
        if (_listener != null) 
            _listener.onStart();

        Intent _intent = IntentFactory.createOffersIntent(context);
        _intent.setData(Uri.parse(buildOffersUrl()));
        // The Intent carries FLAG_ACTIVITY_NEW_TASK, so the stored context need not be an
        // Activity.
        context.startActivity(_intent);
    }

    /**
     * 构造应用墙的url
     */
    private String buildOffersUrl() {
    	String _sign = SignatureUtil.buildRequestSign(DeviceProfile.getInstance().imei, 
    			AppState.getInstance().appId, AppState.getInstance().userId, 0, 20);

        String _apps_url = "http://api.appwall.example:80/appscore4/webofferview.bin"+"?";//NO I18N
        
        RequestParams _para = new RequestParams(context);
        // The signature goes to toQueryString together with the common request parameters.
        _apps_url += (_para.toQueryString(_sign));
        return _apps_url;
    }	
	
}
