/*
 * Keeps SDK settings in static fields that start with built-in defaults and are overwritten by
 * init: first from the app's manifest meta-data, then from the private "ConfigParam" preferences,
 * and then the default notification icon is looked up by resource name. saveConfig writes the same
 * preference keys back, and saveApiPushTime persists only the API push timestamp. The two timing
 * helpers compare the stored Date fields against the current clock. setPoints and setSyncServer
 * forward to Prefs using AppState's context, so AppState.init must have run first.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Date;

/**
 * 本地配置信息，包括了从Manifest文件中读取的以及保存在ConfigParam中的配置信息。
 */
public class ClientConfig {
	/**
	 * The literal on the left is never null, so TAG always takes the arrow string.
	 */
	private static final String TAG = "------------->" == null ? "MyClientProfile" : "------------->";//NO I18N
	
	public static String creditTitle = "积分";//积分单位名称 
    public static boolean autoStart = true; //应用安装完成后是否自动启动应用
    public static boolean visibleInAppList = true;   //是否在应用列表中会显示积分
    public static boolean visibleInPushAd = true;   //是否在推送广告中显示积分
    public static boolean pushEnabled = true;    //是否允许推送广告
    public static int pushDelay = 0;              //推送广告延时时间           
    /**
     * Date(0) is the epoch, so before any saved value exists isApiPushDue sees a huge gap and
     * returns true.
     */
    public static Date lastApiPushTime = new Date(0);// 使用Api进行推送的时间
    /**
     * In seconds; the default 60*10 is 600 s, ten minutes.
     */
    public static int pushInterval = 60*10;        //多长时间推送一次
    public static int autoPushType = 0;    //推送广告时机
    public static Date lastPushAdTime = new Date(0); //上次显示推送广告的时间
    public static boolean enableApiPushAd = true; //是否允许使用api推送广告  
    public static boolean autoDownInPushAd = true;
    public static int iconResId = android.R.drawable.stat_notify_sync;
    public static boolean pushSound = true;      //推送广告有无声音
    public static boolean showDetailOnClick = false;//点击应用列表项时显示应用详细情况
    public static boolean autoActiveScore = false;      //积分不足时是否自动显示积分墙
    public static int minScore = 0;                  //自动显示积分墙的积分阈值
    public static int logWindow = 3;
    
    public static int adkViewInterval = 30;
    public static int eraseAdCount = 100;
    public static boolean eraseAdSwitch = false;//隐藏广告功能开关
    
    //应用版本升级参数
    public static boolean autoUpdate = false;
    public static String appDownUrl = "";
    public static String appVersion = "";

    //Singleton instance
    private static ClientConfig instance = null;

    public static final synchronized ClientConfig getInstance() {
        if (null == instance)
        	instance = new ClientConfig();
        return instance;
    }

    private ClientConfig() {

    }

    /**
     * Order matters: loadPrefs runs after loadMetaData, and the icon lookup replaces the
     * stat_notify_sync default; getIdentifier returns 0 when the app has no drawable named icon,
     * so iconResId becomes 0 in that case.
     */
    public void init(Context pContext) {
        //从meta_data中获取配置信息
        loadMetaData(pContext);
        loadPrefs(pContext);
        
        //获取默认图标
        iconResId = pContext.getResources().getIdentifier(
        		"icon", "drawable", pContext.getPackageName());
    }

    /**
     * 从Manifest文件的meta-data中读取自动启动开关和渠道ID
     * @param pContext
     */
    private void loadMetaData(Context pContext) {
        // Any failure, such as the package lookup throwing, is printed and ignored, leaving
        // autoStart and channelId at their previous values.
        try {
            ApplicationInfo _info = pContext.getPackageManager().getApplicationInfo(
                    pContext.getPackageName(), PackageManager.GET_META_DATA);
            
            if (null == _info)
                return;
            
            Bundle _bundle = _info.metaData;
            if (null == _bundle) 
                return;
            
            autoStart = _bundle.getBoolean("installed_auto_start_app", true);//NO I18N
            // Bundle.getInt yields 0 when the key is absent or not an int.
            AppState.getInstance().channelId = _bundle.getInt("cyneza_channelid");//NO I18N
        }    
        catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * 从ConfigParam文件中读取动态保存的配置参数
     */
    private void loadPrefs(Context pContext) {
        // Each read falls back to the same default as the field initializer, so on a fresh install
        // the values match the static defaults.
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "ConfigParam", Context.MODE_PRIVATE);
        
        creditTitle = _prefs.getString("creditTitle", "积分");
        visibleInAppList = _prefs.getBoolean("VisibleApkPointsInAppList", true);
        visibleInPushAd = _prefs.getBoolean("VisibleApkPointsInPushAd", true);
        
        pushDelay = _prefs.getInt("showPusAdDelayTime", 0);
        autoPushType = _prefs.getInt("autoPushType", 0);
        enableApiPushAd = _prefs.getBoolean("enableApiPushAd", true);
        // Several keys end with a space, which is part of the key; saveConfig uses the identical
        // strings, and any change must be made in both places or saved values stop being read
        // back.
        autoDownInPushAd = _prefs.getBoolean("AutoDown_InPushAd ", true);
        pushSound = _prefs.getBoolean("pushAdSound", true);
        pushInterval = _prefs.getInt("pushInterval", 60*10);
        showDetailOnClick = _prefs.getBoolean("showDetailOnClickListItem ", false);
        autoActiveScore = _prefs.getBoolean("autoActiveScore", false);
        minScore = _prefs.getInt("minScore ", 0);
        logWindow = _prefs.getInt("logWindow ", 3);
        
        adkViewInterval = _prefs.getInt("adkViewInterval", 30);
        eraseAdCount = _prefs.getInt("eraseAd ", 100);
        eraseAdSwitch = _prefs.getBoolean("eraseAdSwicth", false);
        
        appVersion = _prefs.getString("appVer", "");
        autoUpdate = _prefs.getBoolean("autoUpdate", false);
        appDownUrl = _prefs.getString("appDownUrl", "");
        
        // Timestamps are stored as epoch milliseconds; a missing key gives 0, the epoch.
        long _time = _prefs.getLong("apiPusAdTimeSaved", 0);
        //读取上次推送时间
        lastApiPushTime = new Date(_time);

        _time = _prefs.getLong("showPusAdTimeSaved", 0);
        //读取上次推送时间
        lastPushAdTime = new Date(_time);        
    }

    /**
     * 保存配置信息到客户端
     * @param pContext
     */
    public void saveConfig(Context pContext) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "ConfigParam", Context.MODE_PRIVATE);
        
        
        // commit writes synchronously on the calling thread. pushEnabled and autoStart are not
        // among the saved values.
        _prefs.edit().putString("creditTitle", creditTitle)
        .putBoolean("VisibleApkPointsInAppList", visibleInAppList)
        .putBoolean("VisibleApkPointsInPushAd", visibleInPushAd)
        .putInt("showPusAdDelayTime", pushDelay)
        .putInt("autoPushType", autoPushType)
        .putBoolean("enableApiPushAd", enableApiPushAd)
        .putBoolean("AutoDown_InPushAd ", autoDownInPushAd)
        .putBoolean("pushAdSound", pushSound)
        .putInt("pushInterval", pushInterval)
        .putBoolean("showDetailOnClickListItem ", showDetailOnClick)
        .putBoolean("autoActiveScore", autoActiveScore)
        .putInt("minScore ", minScore)
        .putInt("logWindow ", logWindow)
        .putInt("adkViewInterval", adkViewInterval)
        .putInt("eraseAd ", eraseAdCount)
        .putBoolean("eraseAdSwicth", eraseAdSwitch)
        .putLong("apiPusAdTimeSaved", lastApiPushTime.getTime())
        .putLong("showPusAdTimeSaved", lastPushAdTime.getTime())
        .putString("appVer", appVersion)
        .putBoolean("autoUpdate", autoUpdate)
        .putString("appDownUrl", appDownUrl)
        .commit();
    }   
    
    /**
     * 存储当前时间为上次api推送时间
     * @param pContext
     */
    public void saveApiPushTime(Context pContext) {
        // The in-memory timestamp is updated before persisting, so isApiPushDue sees the new time
        // even if the commit fails.
        lastApiPushTime = new Date();
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "ConfigParam", Context.MODE_PRIVATE);
        _prefs.edit().putLong("apiPusAdTimeSaved", lastApiPushTime.getTime())
        .commit();        
    }
    
    /**
     * 是否需要使用api方式进行推送广告
     * @return
     */
    public boolean isApiPushDue() {
        Date _now = new Date();
        // Example: with pushInterval 600 and a last push 700 000 ms ago, the gap is 700 s and the
        // method returns true; at exactly 600 s it returns false because the test is strict.
        // Integer division drops sub-second remainders.
        long _diff = (_now.getTime() - lastApiPushTime.getTime())/1000;//毫秒转换为秒
        if (_diff > pushInterval) 
        	return true;
        else 
        	return false;
    }
    
    //上次推送广告是否在今天显示
    public boolean isPushShownToday() {
        Date _now = new Date();
        // Compares calendar fields with the deprecated Date getters, which use the device's
        // default time zone; a push at 23:59 and a check at 00:01 count as different days.
        if (_now.getYear() == lastPushAdTime.getYear() && 
                _now.getMonth() == lastPushAdTime.getMonth() && 
                    _now.getDate() == lastPushAdTime.getDate()) {
            return true;
        }
        return false;
    }

    public void setPoints(int pPoints) {
        Prefs.setScores(AppState.getInstance().getContext(), pPoints);
        // Exceptions from the notifier are swallowed so a failing callback cannot affect the score
        // already saved.
        try {
			if (AppState.getInstance().offersNotifier != null) 
				AppState.getInstance().offersNotifier.onUpdatePointsCb(ClientConfig.creditTitle, pPoints);
		} catch (Exception e) {
			//ignore it
		}
    }

    public void setSyncServer(boolean pSyncServer) {
        Prefs.setSyncServer(AppState.getInstance().getContext(), pSyncServer);
    }

}
