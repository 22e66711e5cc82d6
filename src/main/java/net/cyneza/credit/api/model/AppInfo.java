/*
 * Holds one recommended app as read from the server's JSON. It is Serializable so it can travel in
 * Intent extras, as UrlRouter's list of them does.
 */
package net.cyneza.credit.api.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推荐应用
 */
public class AppInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String encodedId;
	public String name;
	public String packageName;
	public String version;
	public int size;
	public int points;
	public String descr;
	public String description;
	public String iconUrl;
	public String bannerUrl;
	public String downloadUrl;
	/**
	 * Byte length used by FileUtil.isDownloadComplete, separate from the int size.
	 */
	public long fileSize;
	public String provider;
	public int status;// 0未安装，1、2已安装，4下载中
	/**
	 * The app list orders apps by ascending priority, with the higher score first among equals.
	 */
	public int priority;
	public int score;

	/**
	 * A null JSON gives null.
	 */
	public static AppInfo fromJson(JSONObject json) {
		if (json == null)
			return null;
		// A missing key gives "" for strings and 0 for numbers, so only a null input yields null.
		AppInfo app = new AppInfo();
		app.id = json.optString("id");
		app.encodedId = json.optString("encodedId");
		app.name = json.optString("name");
		app.packageName = json.optString("packageName");
		app.version = json.optString("version");
		app.size = json.optInt("size");
		app.points = json.optInt("points");
		app.descr = json.optString("descr");
		app.description = json.optString("description");
		app.iconUrl = json.optString("iconUrl");
		app.bannerUrl = json.optString("bannerUrl");
		app.downloadUrl = json.optString("downloadUrl");
		app.fileSize = json.optLong("fileSize");
		app.provider = json.optString("provider");
		app.status = json.optInt("status");
		app.priority = json.optInt("priority");
		app.score = json.optInt("score");
		return app;
	}
}
