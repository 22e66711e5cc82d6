/*
 * Maps a JSON object onto a plain score record. A null input gives null, and optString turns any
 * missing key into an empty string.
 */
package net.cyneza.credit.api.model;

import org.json.JSONObject;

public class AppScore {
	public String id;
	public String appUid;
	public String runAppScore; // 分数

	public static AppScore fromJson(JSONObject json) {
		AppScore score = null;
		if (json != null) {
			score = new AppScore();
			try {
				score.id = json.optString("id");
				score.appUid = json.optString("appUid");
				score.runAppScore = json.optString("runAppScore");
			} catch (Exception e) {

			}
		}
		return score;
	}
}
