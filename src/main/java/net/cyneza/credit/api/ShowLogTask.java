/*
 * Reports banner display records to the server as JSON. execute signs imei, app id and user id,
 * builds the common JSON body, adds bannerShowLogs built from each LogEntry, and posts the body.
 * On code 0, result.data holds the number of entries sent. Exceptions are swallowed, which leaves
 * code -1.
 */
package net.cyneza.credit.api;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.form.LogEntry;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowLogTask extends Task {

	private Context context;

	private ArrayList<LogEntry> banners;

	public ShowLogTask(Context context, ArrayList<LogEntry> banners) {
		this.context = context;
		this.banners = banners;
	}

	@Override
	public TaskResult execute() {
		TaskResult result = new TaskResult(this);
		try {
			// The count is taken before the request so that result.data can report how many
			// entries were submitted.
			int bnCount = banners.size();

			String sign = SignatureUtil.buildModelSign(DeviceProfile.getInstance().imei, AppState.getInstance().appId, AppState.getInstance().userId);
			JSONObject jobj = new RequestParams(context).toJson(sign);
			jobj.put("bannerShowLogs", buildBannerLogs());

			JSONObject json = new HttpHelper().postJson("http://api.example:80/appscore4/showlog.bin", jobj);
			if (json == null || !json.has("code")) {
				return result;
			}

			result.code = json.getInt("code");
			if (result.code == 0) {
				result.data = bnCount;
			}
			result.desc = json.getString("desc");
		} catch (Exception e) {
		}
		return result;
	}

	private JSONArray buildBannerLogs() {
		// Stays null when there are no banners, and the caller then puts that null into the body.
		JSONArray jarray = null;
		try {
			if (banners != null && banners.size() > 0) {
				jarray = new JSONArray();
				for (LogEntry bn : banners) {
					jarray.put(bannerToJson(bn));
				}
			}
		} catch (Exception e) {
		}
		return jarray;
	}

	private JSONObject bannerToJson(LogEntry log) {
		JSONObject json = new JSONObject();
		try {
			json.put("bannerId", log.name);
			json.put("creator", log.type);
			// Each entry's create and update times are passed through formatTime and sent as stime
			// and etime.
			json.put("stime", formatTime(log.createTime));
			json.put("etime", formatTime(log.updateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}
}
