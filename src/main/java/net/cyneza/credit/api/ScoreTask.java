/*
 * Asks the score server for the current user's score. When offline it returns code -2 without a
 * request. Otherwise it posts the common parameters plus a base signature built from device id,
 * product id and user id. A reply holding a score key sets code 0 and stores the score as an
 * Integer; if the value cannot be read as an int, the score is -1.
 */
package net.cyneza.credit.api;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

public class ScoreTask extends Task
{

	/**
	 * A string literal is never null, so the conditional always picks the second branch and TAG is
	 * the arrow string.
	 */
	private static final String TAG = "------------->" == null ? "MyStackGetScore"
		: "------------->";

	private Context context;

	private RequestParams paramBuilder;


	public ScoreTask ( Context context )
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

		return queryScore();
	}

	public TaskResult queryScore ()
	{
		TaskResult result = new TaskResult(this);

		String productUserIdEncode = SignatureUtil.buildBaseSign(
			paramBuilder.imei,
			paramBuilder.productId,
			AppState.getInstance().userId);
		ArrayList params = paramBuilder.buildParams(productUserIdEncode);

		HttpHelper http = new HttpHelper();
		JSONObject response = http.postForm(
			"http://test.score-server.example:80/appscore4/getscore.bin",
			params);
		try
		{
			// A reply without a score key leaves the code and data as TaskResult created them.
			if (response != null && response.has("score"))
			{
				result.code = 0;
				result.data = new Integer(response.optInt("score", -1));
			}
		} catch (Exception e)
		{
			e.printStackTrace();

			Logger.log(
				TAG,
				"[MyStackGetScore] getScore() failed! "
					+ e);
		}
		return result;
	}

}
