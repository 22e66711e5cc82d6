/*
 * Submits a score for the current user and, on success, stores the server's point total. execute
 * returns code -2 when offline, otherwise calls addScore with identity values taken from
 * DeviceProfile and AppState. addScore signs imei, app id, user id and score, adds the score to
 * the common form fields and posts them. A reply lacking "optCode" or "cpaAppScore" leaves code
 * -1.
 */
package net.cyneza.credit.api;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddScoreTask extends Task {

	private Context context;
	private RequestParams requestHelper;
	private int score;

	public AddScoreTask(Context context, int score) {
		this.context = context;
		this.score = score;
		this.requestHelper = new RequestParams(context);
	}

	@Override
	public TaskResult execute() {
		NetworkChecker nc = new NetworkChecker(context);
		if (!nc.isNetworkAvailable()) {
			TaskResult result = new TaskResult(this);
			result.code = -2;
			return result;
		}
		
		return addScore("android_v2.1.4", DeviceProfile.getInstance().imei, 
				AppState.getInstance().appId, AppState.getInstance().userId, score, 
				AppState.getInstance().testMode);
	}
	
	public TaskResult addScore(String protocolVersion, String imei, String appId,
			String userId, int score, Boolean isTestMode) {
		String sign = SignatureUtil.buildIntSign(imei, appId, userId, score);
		TaskResult result = new TaskResult(this);
		
		ArrayList<BasicNameValuePair> params = requestHelper.buildParams(sign);
		params.add(new BasicNameValuePair("score", String.valueOf(score)));

		JSONObject json = new HttpHelper().postForm("http://api.example:80/appscore4/addscore.bin", params);
		try {
			if (json == null || !json.has("optCode") || !json.has("cpaAppScore")) {
				return result;
			}
			int code = json.getJSONObject("optCode").getInt("code");
			String desc = json.getJSONObject("optCode").getString("desc");
			result.code = code;
			result.desc = desc;
			
			// Only on code 0 is the local balance reset to 0, the server's score stored as points
			// and the synced flag set, so a rejected request leaves local state as it was.
			if (code == 0) {
				int points = json.getJSONObject("cpaAppScore").getInt("score");
				Prefs.setBalance(context, 0);
				ClientConfig.getInstance().setPoints(points);
				ClientConfig.getInstance().setSyncServer(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
