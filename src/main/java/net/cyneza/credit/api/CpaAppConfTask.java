/*
 * Fetches the configuration of a single offer app, identified by the given id, and returns it as
 * an AppInfo in result.data. Unlike the other tasks here, it does no connectivity check and passes
 * an empty signature to RequestParams.
 */
package net.cyneza.credit.api;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.api.model.RequestParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CpaAppConfTask extends Task {
	private Context context;
	private RequestParams requestHelper;
	private String appId;

	public CpaAppConfTask(Context context, String appId) {
		this.context = context;
		requestHelper = new RequestParams(context);
		this.appId = appId;
	}

	@Override
	public TaskResult execute() {
		TaskResult result = new TaskResult(this);
		
		ArrayList<BasicNameValuePair> params = requestHelper.buildParams("");
		params.add(new BasicNameValuePair("downAppidEncode", appId));

		JSONObject json = new HttpHelper().postForm("http://api.example:80/appscore4/cpaappconf.bin", params);
		try {
			// The code becomes 0 whenever fromJson returns an object, without looking at any
			// status field in the reply.
			result.data = AppInfo.fromJson(json);
			// 无应答时保留失败码
			if (result.data != null)
				result.code = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
