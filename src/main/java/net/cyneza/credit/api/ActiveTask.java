/*
 * Reports this device to the server's activation endpoint and turns the reply into a TaskResult.
 * execute returns code -2 when there is no network. Otherwise it signs the IMEI, app id, user id
 * and OS string through SignatureUtil, lets RequestParams build the common form fields, and
 * appends manufacturer, OS, model, screen size and a fixed colour depth. The form is posted
 * through HttpHelper, the reply's "code" and "desc" are copied into the result, and a non-zero
 * code is shown to the user as a toast.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.utils.NetworkChecker;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActiveTask extends Task {
	/**
	 * The literal is never null, so the conditional always yields the arrow string.
	 */
	private static final String TAG = "------------->" == null ? "MyStackActive" : "------------->";
	
	private Context context;

	public ActiveTask(Context context) {
		this.context = context;
	}

	@Override
	public TaskResult execute() {
		// The new result holds code -1, which is what callers get back when the reply lacks "code"
		// or "desc".
		TaskResult result = new TaskResult(this);

		NetworkChecker nc = new NetworkChecker(context);
		if (!nc.isNetworkAvailable()) {
			result.code = -2;
			return result;
		}
		
		// Sent unchanged as colorDepth; the display itself is not queried.
		int colorDepth = 24;
		String manufacturer = Build.MANUFACTURER;
		String os = "Android " + Build.VERSION.RELEASE;
		String model = Build.MODEL;
		
		String sign = SignatureUtil.buildStringSign(DeviceProfile.getInstance().imei,
				AppState.getInstance().appId, AppState.getInstance().userId, os);
		ArrayList<BasicNameValuePair> params = new RequestParams(context).buildParams(sign);
		
		params.add(new BasicNameValuePair("deviceManufacturer", manufacturer));
		params.add(new BasicNameValuePair("deviceOS", os));
		params.add(new BasicNameValuePair("deviceModel", model));
		params.add(new BasicNameValuePair("screenWidth", String.valueOf(DeviceProfile.getInstance().getScreenWidth())));
		params.add(new BasicNameValuePair("screenHeight", String.valueOf(DeviceProfile.getInstance().getScreenHeight())));
		params.add(new BasicNameValuePair("colorDepth", String.valueOf(colorDepth)));

		JSONObject json = new HttpHelper().postForm("http://api.example:80/appscore4/active.bin", params);
		try {
			if (json == null || !json.has("code") || !json.has("desc")) {
				if(json == null)
					Toast.makeText(context, "网络通信失败!", Toast.LENGTH_LONG).show();
				return result;
			}
			
			int code = json.getInt("code");
			String desc = json.getString("desc");
			
			result.desc = desc;
			result.code = code;
			if (code != 0) {
				Toast.makeText(context, desc, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
