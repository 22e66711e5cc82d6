/*
 * Collects device and app identifiers from the AppState and DeviceProfile singletons and renders
 * them in three request formats: a name/value list for form posts, a JSONObject and a query
 * string. All three use the same keys. latitude and longitude appear only when a location is
 * known, and token appears only when it is not null. Most values are read once in the constructor,
 * but model is read from the device profile each time a format is built.
 */
package net.cyneza.credit.api.model;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.DeviceProfile;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestParams {
	public String productId;
	public String imei;
	public String imsi;
	public String osName;
	public int sysVersion;
	public String sdkVersion;
	public Location location;
	public int channelId;
	public int netChannel;
	public boolean testMode;
	public String packageName;

	private AppState app;
	private DeviceProfile device;

	/**
	 * Takes a snapshot of singleton state, so later changes to AppState or DeviceProfile are not
	 * seen here. sysVersion comes from the device profile's sdkVersion field, while sdkVersion
	 * here is a fixed string.
	 */
	public RequestParams(Context context) {
		this.app = AppState.getInstance();
		this.device = DeviceProfile.getInstance();
		productId = app.appId;
		imei = device.imei;
		imsi = device.imsi;
		osName = "android";
		sysVersion = device.sdkVersion;
		sdkVersion = "android_v2.1.4";
		packageName = context.getPackageName();
		testMode = app.testMode;
		location = device.location;
		channelId = app.channelId;
		netChannel = device.getNetworkType(context);
	}

	/**
	 * The key order differs from toQueryString, which does not matter for a form body; every
	 * value, numbers and booleans included, is sent as a string.
	 */
	public ArrayList buildParams(String token) {
		ArrayList list = new ArrayList();
		list.add(new BasicNameValuePair("model", device.model));
		list.add(new BasicNameValuePair("imei", imei));
		list.add(new BasicNameValuePair("imsi", imsi));
		list.add(new BasicNameValuePair("versoft", sdkVersion));
		list.add(new BasicNameValuePair("sysVer", String.valueOf(sysVersion)));
		list.add(new BasicNameValuePair("appPackageName", packageName));
		list.add(new BasicNameValuePair("productId", productId));
		list.add(new BasicNameValuePair("testMode", String.valueOf(testMode)));
		if (location != null) {
			list.add(new BasicNameValuePair("latitude", String.valueOf(location
					.getLatitude())));
			list.add(new BasicNameValuePair("longitude", String
					.valueOf(location.getLongitude())));
		}
		list.add(new BasicNameValuePair("channelId", String.valueOf(channelId)));
		list.add(new BasicNameValuePair("netChannel", String
				.valueOf(netChannel)));
		if (token != null) {
			list.add(new BasicNameValuePair("token", token));
		}
		return list;
	}

	/**
	 * Unlike buildParams, this puts testMode, latitude, longitude, channelId and netChannel in as
	 * JSON booleans and numbers, while sysVer stays a string. If a put throws, the object keeps
	 * the fields added before it.
	 */
	public JSONObject toJson(String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("model", device.model);
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("versoft", sdkVersion);
			json.put("sysVer", String.valueOf(sysVersion));
			json.put("appPackageName", packageName);
			json.put("productId", productId);
			json.put("testMode", testMode);
			if (token != null) {
				json.put("token", token);
			}
			if (location != null) {
				json.put("latitude", location.getLatitude());
				json.put("longitude", location.getLongitude());
			}
			json.put("channelId", channelId);
			json.put("netChannel", netChannel);
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * Pairs are joined with '&' and no leading '?', and each optional pair adds its own separator
	 * first, so no '&' is doubled. With a token and no location the result runs model, imei, imsi,
	 * token, productId and so on, ending with appPackageName. Values are appended as they are,
	 * without encoding, and a null value prints as the text null.
	 */
	public String toQueryString(String token) {
		String params = "";
		params += pair("model", device.model);
		params += "&";
		params += pair("imei", imei);
		params += "&";
		params += pair("imsi", imsi);
		if (token != null) {
			params += "&";
			params += pair("token", token);
		}
		params += "&";
		params += pair("productId", productId);
		params += "&";
		params += pair("sysVer", String.valueOf(sysVersion));
		params += "&";
		params += pair("versoft", sdkVersion);
		params += "&";
		params += pair("testMode", String.valueOf(testMode));
		if (location != null) {
			params += "&";
			params += pair("latitude", String.valueOf(location.getLatitude()));
			params += "&";
			params += pair("longitude",
					String.valueOf(location.getLongitude()));
		}
		params += "&";
		params += pair("channelId", String.valueOf(channelId));
		params += "&";
		params += pair("netChannel", String.valueOf(netChannel));
		params += "&";
		params += pair("appPackageName", packageName);
		return params;
	}

	private String pair(String k, String v) {
		return k + "=" + v;
	}
}
