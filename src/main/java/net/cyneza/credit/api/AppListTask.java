/*
 * Loads one page of offer applications together with the product info that comes with it. execute
 * returns -2 when offline, else calls fetchAppList with the start index given to the constructor
 * and a page size of 20. The request is signed over imei, product id, user id, start index and
 * page size, and those two numbers also go into the form. On code 0 the array becomes a list of
 * AppInfo in result.data and productInfo is saved; 20004 runs ActiveTask, and other codes raise a
 * toast.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppListTask extends Task {

	private static final String TAG = "------------->" == null ? "MyStackGetApplist" : "------------->";
	
	private Context context;
	private RequestParams requestHelper;

	private int firstResult;
	/**
	 * Fixed page size; execute always passes this value, so only direct callers of fetchAppList
	 * can ask for a different count.
	 */
	private int maxResults = 20;

	public AppListTask(Context context, int firstResult) {
		this.context = context;
		this.firstResult = firstResult;
		this.requestHelper = new RequestParams(context);
	}

	@Override
	public TaskResult execute() {
		NetworkChecker nc = new NetworkChecker(this.context);
		if (!nc.isNetworkAvailable()) {
			TaskResult result = new TaskResult(this);
			result.code = -2;
			return result;
		}
		return fetchAppList(firstResult, maxResults);
	}

	public TaskResult fetchAppList(int firstResult, int maxResults) {
		TaskResult result = new TaskResult(this);

		String sign = SignatureUtil.buildRequestSign(requestHelper.imei, requestHelper.productId, 
				AppState.getInstance().userId, firstResult, maxResults);

		ArrayList<BasicNameValuePair> nvps = requestHelper.buildParams(sign);
		nvps.add(new BasicNameValuePair("firstResult", String.valueOf(firstResult)));
		nvps.add(new BasicNameValuePair("maxResults", String.valueOf(maxResults)));

		JSONObject json = new HttpHelper().postForm("http://api.example:80/appscore4/applist.bin", nvps);
		try {
			// 缺少任一字段时保留失败码
			if (json == null || !json.has("optCode") || !json.has("cpaApplications") || !json.has("productInfo")) {
				return result;
			}
			result.code = json.getJSONObject("optCode").getInt("code");
			result.desc = json.getJSONObject("optCode").getString("desc");
			
			// optJSONArray yields null when the field is not an array, and parseAppList turns that
			// into an empty list.
			JSONArray applist = json.optJSONArray("cpaApplications");
			JSONObject productInfo = json.getJSONObject("productInfo");
			switch (result.code) {
				case 0:
					result.data = parseAppList(applist);
					saveProductInfo(context, productInfo);
					break;
				case 20004:
					new ActiveTask(context).execute();
					break;
				default:
					Toast.makeText(context, result.desc, Toast.LENGTH_LONG).show();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private ArrayList<AppInfo> parseAppList(JSONArray array) {
		ArrayList<AppInfo> applist = new ArrayList<AppInfo>();
		// Empty or absent input gives an empty list rather than null, so a caller can iterate
		// result.data directly when the code is 0.
		if (array == null || array.length() <= 0)
			return applist;

		for (int i = 0; i < array.length(); i++) {
			// optJSONObject gives null for an element that is not an object, and that null is
			// passed on to AppInfo.fromJson.
			applist.add(AppInfo.fromJson(array.optJSONObject(i)));
		}

		return applist;
	}
}
