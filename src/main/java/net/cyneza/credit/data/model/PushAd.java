/*
 * Reads a push ad's id, title, text, link and image URL from JSON. Missing keys give "", and
 * playSound stays false for the caller to set.
 */
package net.cyneza.credit.data.model;

import org.json.JSONObject;

/**
 * 服务器下发的推送广告
 */
public class PushAd extends PushInfo {

	/**
	 * A null JSON gives null.
	 */
	public static PushAd fromJson(JSONObject json) {
		if (json == null)
			return null;
		PushAd ad = new PushAd();
		ad.id = json.optString("id");
		ad.title = json.optString("title");
		ad.text = json.optString("text");
		ad.link = json.optString("link");
		ad.imageUrl = json.optString("imageUrl");
		return ad;
	}
}
