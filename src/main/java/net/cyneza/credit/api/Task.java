/*
 * Base for server requests whose execute() returns a TaskResult once the reply has been handled.
 * saveProductInfo copies the server's product settings into ClientConfig and persists them.
 * formatTime formats timestamps for requests.
 */
package net.cyneza.credit.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 同步执行的服务器请求
 */
public abstract class Task {

	public abstract TaskResult execute();

	/**
	 * 把服务器返回的productInfo保存到本地配置
	 */
	protected void saveProductInfo(Context context, JSONObject info) {
		// A null object changes nothing and saves nothing.
		if (info == null)
			return;
		// Each opt call falls back to the current ClientConfig value, so a key the reply lacks
		// keeps its old setting; for example, a reply without pushInterval leaves the interval as
		// it was.
		ClientConfig.creditTitle = info.optString("creditTitle", ClientConfig.creditTitle);
		ClientConfig.visibleInAppList = info.optBoolean("VisibleApkPointsInAppList", ClientConfig.visibleInAppList);
		ClientConfig.visibleInPushAd = info.optBoolean("VisibleApkPointsInPushAd", ClientConfig.visibleInPushAd);
		ClientConfig.pushDelay = info.optInt("showPusAdDelayTime", ClientConfig.pushDelay);
		ClientConfig.autoPushType = info.optInt("autoPushType", ClientConfig.autoPushType);
		ClientConfig.enableApiPushAd = info.optBoolean("enableApiPushAd", ClientConfig.enableApiPushAd);
		ClientConfig.autoDownInPushAd = info.optBoolean("AutoDown_InPushAd ", ClientConfig.autoDownInPushAd);
		ClientConfig.pushSound = info.optBoolean("pushAdSound", ClientConfig.pushSound);
		ClientConfig.pushInterval = info.optInt("pushInterval", ClientConfig.pushInterval);
		ClientConfig.showDetailOnClick = info.optBoolean("showDetailOnClickListItem ", ClientConfig.showDetailOnClick);
		ClientConfig.autoActiveScore = info.optBoolean("autoActiveScore", ClientConfig.autoActiveScore);
		ClientConfig.minScore = info.optInt("minScore ", ClientConfig.minScore);
		ClientConfig.logWindow = info.optInt("logWindow ", ClientConfig.logWindow);
		ClientConfig.adkViewInterval = info.optInt("adkViewInterval", ClientConfig.adkViewInterval);
		ClientConfig.eraseAdCount = info.optInt("eraseAd ", ClientConfig.eraseAdCount);
		ClientConfig.eraseAdSwitch = info.optBoolean("eraseAdSwicth", ClientConfig.eraseAdSwitch);
		ClientConfig.appVersion = info.optString("appVer", ClientConfig.appVersion);
		ClientConfig.autoUpdate = info.optBoolean("autoUpdate", ClientConfig.autoUpdate);
		ClientConfig.appDownUrl = info.optString("appDownUrl", ClientConfig.appDownUrl);
		// All fields are assigned before this single saveConfig call, which persists the whole
		// set.
		ClientConfig.getInstance().saveConfig(context);
	}

	protected String formatTime(Date date) {
		// A new SimpleDateFormat is made per call because instances are not thread-safe; it uses
		// the default time zone and a 24-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
