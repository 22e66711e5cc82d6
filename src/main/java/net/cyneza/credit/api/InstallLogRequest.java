/*
 * Posts an install log to the server and reads back the user's new total. execute() combines the
 * signed base parameters from RequestParams with every entry of the given bundle. It posts them as
 * a form to the URL and fills a TaskResult from the JSON reply. Subclasses reuse it with another
 * URL through the package-private constructor.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.RequestParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 提交安装日志，返回用户新的总积分
 */
public class InstallLogRequest extends Task {
	private Context context;
	private Bundle bundle;
	private String url;

	public InstallLogRequest(Context context, Bundle bundle) {
		this(context, bundle, "http://api.example:80/appscore4/installlog.bin");
	}

	InstallLogRequest(Context context, Bundle bundle, String url) {
		this.context = context;
		this.bundle = bundle;
		this.url = url;
	}

	@Override
	public TaskResult execute() {
		TaskResult result = new TaskResult(this);
		RequestParams requestHelper = new RequestParams(context);
		String sign = SignatureUtil.buildBaseSign(requestHelper.imei,
				requestHelper.productId, AppState.getInstance().userId);
		ArrayList<BasicNameValuePair> params = requestHelper.buildParams(sign);
		// Every value is sent as text via String.valueOf, so a null value goes as "null".
		for (String key : bundle.keySet()) {
			params.add(new BasicNameValuePair(key, String.valueOf(bundle.get(key))));
		}

		JSONObject json = new HttpHelper().postForm(url, params);
		try {
			// With no reply or no optCode the result is returned as constructed, its fields
			// untouched.
			if (json == null || !json.has("optCode")) {
				return result;
			}
			// A missing code or a non-object optCode throws into the catch below, and the result
			// keeps whatever was set before that; a missing score gives 0.
			result.code = json.getJSONObject("optCode").getInt("code");
			result.desc = json.getJSONObject("optCode").optString("desc");
			result.data = json.optInt("score");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
