/*
 * Fetches the product configuration for the current user and sends along the list of packages
 * installed on the device. execute returns code -2 when offline; requestConfig signs imei, product
 * id and user id, builds the common JSON body, attaches installedList and posts it. When both
 * optCode and productInfo are present, code 0 saves the product info, code 20004 runs ActiveTask
 * synchronously, and any other code toasts the description.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.List;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigTask extends Task {
	private Context context;
	private RequestParams requestHelper;
	
	public AppConfigTask(Context context) {
		this.context = context;
		requestHelper = new RequestParams(context);
	}
	
	@Override
	public TaskResult execute() {
		NetworkChecker nc = new NetworkChecker(this.context);
		if (!nc.isNetworkAvailable()) {
			TaskResult result = new TaskResult(this);
			result.code = -2;
			return result;
		}
		
		String userId = AppState.getInstance().userId;
		return requestConfig(userId);
	}
	
	public TaskResult requestConfig(String userId) {
		String sign = SignatureUtil.buildBaseSign(requestHelper.imei, requestHelper.productId, userId);
		TaskResult result = new TaskResult(this);
		
		try {
			JSONObject jobj = requestHelper.toJson(sign);
			JSONArray jarray = getInstalledApps(context);
			jobj.put("installedList", jarray);
			JSONObject json = new HttpHelper().postJson("http://api.example:80/appscore4/getappconf.bin", jobj);
			if (json != null && json.has("optCode") && json.has("productInfo")) {
				result.code = json.getJSONObject("optCode").getInt("code");
				result.desc = json.getJSONObject("optCode").getString("desc");
				
				JSONObject cfgObj = json.optJSONObject("productInfo");
				// After a 20004 reply the config request is not repeated once activation finishes,
				// so the returned result still carries 20004.
				switch (result.code) {
					case 0:
						saveProductInfo(context, cfgObj);
						break;
					case 20004:
						new ActiveTask(context).execute();
						break;
					default:
						Toast.makeText(context, result.desc, Toast.LENGTH_LONG).show();
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取已安装的应用
	 */
	private JSONArray getInstalledApps(Context context) {
		JSONArray arr = new JSONArray();

		// {"installedList":[{"appUid":"包名","appVer":"版本号"},...]}
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		for (PackageInfo app : apps) {
			String packageName = app.packageName;
			String version = app.versionName;

			// Packages with no versionName are skipped, so the list can be shorter than the number
			// of installed packages.
			if (packageName == null || version == null)
				continue;

			// A failure while building one entry drops only that package, and the loop goes on.
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("appUid", packageName);
				jobj.put("appVer", version);
				arr.put(jobj);
			} catch (Exception ex) {
			}
		}
		return arr;
	}
}
