/*
 * Posts the common request parameters plus the stored app key to the app-configuration endpoint
 * and turns the JSON reply into an AppScore, which is stored as the task result's data. Any
 * exception from parsing is printed, and the result is returned with whatever code it already had.
 */
package net.cyneza.credit.api;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.AppScore;
import net.cyneza.credit.api.model.RequestParams;

public class ConfigTask extends Task
{
	private RequestParams paramBuilder;

	private Context context;

	private String appKey;


	public ConfigTask ( Context context, String downAppidEncode )
	{
		this.context = context;
		paramBuilder = new RequestParams(context);
		this.appKey = downAppidEncode;
	}

	@Override
	public TaskResult execute ()
	{
		TaskResult result = new TaskResult(this);
		// An empty string goes where the other tasks pass a signed user code.
		ArrayList params = paramBuilder.buildParams("");
		params
			.add(new BasicNameValuePair("downAppidEncode", appKey));
		JSONObject response = new HttpHelper()
			.postForm("http://test.score-server.example:80/appscore4/mopenappconf.bin", params);

		try
		{
			result.data = AppScore.fromJson(response);
			// 无应答时保留失败码
			if (result.data != null)
				result.code = 0;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
