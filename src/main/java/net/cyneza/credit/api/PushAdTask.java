/*
 * Fetches push ads for the current user. It first checks connectivity and returns code -2 without
 * a request when offline. Otherwise it signs the device id, product id and user id into one code,
 * posts that with the common parameters, and reads the optCode block of the reply. Code 0 turns
 * the pushAd array into PushAd objects. Code 20004 runs ActiveTask. Any other code shows the
 * server's desc as a long Toast.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.data.model.PushAd;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

public class PushAdTask extends Task
{

	private Context context;

	private RequestParams paramBuilder;


	public PushAdTask ( Context context )
	{
		this.context = context;
		paramBuilder = new RequestParams(context);
	}

	@Override
	public TaskResult execute ()
	{
		// 1. is connect?
		if (!new NetworkChecker(context).isNetworkAvailable())
		{
			TaskResult result = new TaskResult(this);
			result.code = -2;
			return result;
		}

		return fetchPushAds();
	}

	private TaskResult fetchPushAds ()
	{
		TaskResult result = new TaskResult(this);

		String productUserIdEncode = SignatureUtil.buildCodeSign(
			paramBuilder.imei,
			paramBuilder.productId,
			AppState.getInstance().userId);
		ArrayList params = paramBuilder.buildParams(productUserIdEncode);

		HttpHelper http = new HttpHelper();
		JSONObject response = http.postForm(
			"http://test.score-server.example:80/appscore4/getpushadv20.bin",
			params);
		try
		{
			// Both keys must be present. Otherwise the result keeps its initial code and has no
			// data.
			if (response != null && response.has("optCode")
				&& response.has("pushAd"))
			{
				result.code = response.getJSONObject("optCode").getInt("code");
				result.desc = response.getJSONObject("optCode")
					.getString(
						"desc");
				JSONArray array = response.optJSONArray("pushAd");
				switch (result.code)
				{
					case 0: // success
						result.data = parseAds(array);
						break;
					case 20004: // register user
						ActiveTask task = new ActiveTask(context);
						// execute is called directly, so activation runs on the same thread before
						// this method returns. The push-ad result itself comes back with no data.
						task.execute();
						break;
					default: // show the server's message
						Toast.makeText(
							context,
							result.desc,
							Toast.LENGTH_LONG)
							.show();
						break;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将json数据解析成为对象
	 */
	private ArrayList parseAds ( JSONArray array )
	{
		ArrayList list = new ArrayList();
		// A null or empty array yields an empty list, never null. Each element becomes one list
		// entry, in order.
		if (array != null && array.length() > 0)
		{
			for (int i = 0; i < array.length(); i++)
			{
				PushAd ad = PushAd.fromJson(array.optJSONObject(i));
				list.add(ad);
			}
			return list;
		}
		return list;
	}
}
