/*
 * Runs the SDK's start-up sequence: optionally defers install-receiver registration, activates the
 * device with the server once, refreshes the app config, then decides on push ads and the offer
 * wall and reports version, channel and points through AppState's notifiers. The steps run
 * synchronously in that order inside execute, between the listener's onStart and onFinish.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.CynezaCredit;
import net.cyneza.credit.utils.NetworkChecker;

/**
 * 初始化任务，SDK初始调用
 */
public class InitTask extends TaskCommand {
    private static final String TAG = "------------->" == null ? "MyTaskInit" : "------------->";//NO I18N

    private Context context = null;

    public InitTask(Context pContext, Bundle pData) {
        super(pData);
        context = pContext;
    }
    
    /**
     * 每次启动检查一下是否已经激活，如果没有则请求服务器进行激活
     */
    private void checkActivation() {
        // The flag is set only on result code 0, so a failed activation is retried on the next
        // start.
        if (Prefs.isActived(context) == false) {
            //需要激活
        	TaskResult _result = new ActiveTask(context).execute();
            //返回码0表示成功
            if ((_result.code == 0)) {
                //激活成功，更新标志
                Prefs.setActived(context, true);
            }
        }
    }

    private void updateAppConfig() {
    	new AppConfigTask(context).execute();
    }

    @Override
    public void execute() {
    	EventListener _listener = getListener();
    	if (_listener != null)
            _listener.onStart();
    		
    	//注册安装接收器
    	if (EngineUtils.isReceiverRegistered() == false)
    		EngineUtils.postRegisterInstallReceiver(context);
    	
    	//每次启动检查一下是否已经激活
    	checkActivation();

    	//更新应用配置
        updateAppConfig();
        
        //显示推送广告或者积分墙
        runPushAndOffers();
        
        
        if (_listener != null)
            _listener.onFinish();		
    }
    
    private void runPushAndOffers() {
        // autoPushType 0 shows a push ad on every start, 1 at most once per calendar day according
        // to isPushShownToday, and any other value shows none; pushEnabled false skips all of
        // these.
        if (ClientConfig.pushEnabled)
        	switch (ClientConfig.autoPushType) {
        		case 0: 
        			//显示广告
        			showPushAd();
        			break;
        		case 1: 
        			if (ClientConfig.getInstance().isPushShownToday() == false)
            			showPushAd();
                    break;
                default: 
                	break;
            }
        
        // The returned value is discarded here.
        if (Prefs.isSyncServer(context) == false)
        	getPointsValue(context);
        showAppOffers();
        
        try {
			if (AppState.getInstance().auxNotifier != null) {
				if (ClientConfig.appVersion != null && ClientConfig.appVersion.length() > 0) {
					//通知回调接口
	            	AppState.getInstance().auxNotifier.onAppVersionCb(
                			ClientConfig.autoUpdate, ClientConfig.appVersion, ClientConfig.appDownUrl);
	            }
            	
            	// Channel id and SDK version are reported whenever an auxiliary notifier exists,
            	// while the version callback also needs a non-empty appVersion.
            	AppState.getInstance().auxNotifier.onChannelIdCb(AppState.getInstance().channelId);
		        AppState.getInstance().auxNotifier.onSdkVersionCb("android_v2.1.4");//NO I18N
			}
			
			// Nested inside the outer try, so an exception from an auxiliary callback skips this
			// points update.
			try {
				if (AppState.getInstance().offersNotifier != null) {
					int points = getPointsValue(context);
					//通知回调接口
					AppState.getInstance().offersNotifier.onUpdatePointsCb(ClientConfig.creditTitle, points);
				}
			} catch (Exception e) {
				//ignore it
			}
        } catch (Exception e) {
			//ignore it
		}
    }
    
    /**
     * 显示推送广告
     */
    private void showPushAd() {
    	NetworkChecker _checker = new NetworkChecker(context);
    	// Push ads are requested only when a network is available.
    	if (_checker.isNetworkAvailable())
    		TaskEngine.getInstance().getPushAds(1);
    }    
    
    /**
     * 开启自动激活积分且当前积分不超过最低积分时显示积分墙
     */
    private void showAppOffers() {
    	if (ClientConfig.autoActiveScore == false)
    		return;
    	
    	// Example: with minScore 0, a balance of 0 opens the offer wall and a balance of 5 does
    	// not.
    	if (getPointsValue(context) <= ClientConfig.minScore)
    		try {
    			CynezaCredit.showAppOffers();
    		} catch (Exception e) {
    			//ignore it
			}
    }

}
