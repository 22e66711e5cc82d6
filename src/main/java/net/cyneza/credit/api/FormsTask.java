/*
 * Requests ad forms of a given count and size and returns those that both parse and save their
 * icon. execute returns -2 when offline. fetchForms signs imei, app id, user id, count, width and
 * height, sends the same three numbers as form fields, and posts them. On code 0 each adList
 * entry's showType picks the form kind, Form.create builds the form and parse fills it, and
 * saveIcon must succeed for the form to be kept. Other codes are only logged.
 */
package net.cyneza.credit.api;

import android.content.Context;

import java.util.ArrayList;

import net.cyneza.credit.SignatureUtil;
import net.cyneza.credit.api.http.HttpHelper;
import net.cyneza.credit.api.model.RequestParams;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.utils.NetworkChecker;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormsTask extends Task {
	private static final String TAG = "------------->" == null ? "MyStackGetForms" : "------------->";
	
	private Context context;

	private int adCount;

	private int width;
	private int height;

	public FormsTask(Context context, int adCount, int width, int height) {
		this.context = context;
		this.adCount = adCount;
		this.width = width;
		this.height = height;
	}

	@Override
	public TaskResult execute() {
		NetworkChecker nc = new NetworkChecker(this.context);
		if (!nc.isNetworkAvailable()) {
			TaskResult result = new TaskResult(this);
			result.code = -2;
			return result;
		}
		return fetchForms();
	}

	public TaskResult fetchForms() {
		TaskResult result = new TaskResult(this);

		String sign = SignatureUtil.buildTripleSign(DeviceProfile.getInstance().imei, 
				AppState.getInstance().appId, AppState.getInstance().userId, adCount, width, height);
		ArrayList<BasicNameValuePair> params = new RequestParams(context).buildParams(sign);
		params.add(new BasicNameValuePair("adcount", String.valueOf(adCount)));
		params.add(new BasicNameValuePair("width", String.valueOf(width)));
		params.add(new BasicNameValuePair("height", String.valueOf(height)));

		JSONObject json = new HttpHelper().postForm("http://api.example:80/appscore4/getform.bin", params);
		try {
			// the result of this check is not used
			if (json != null && json.has("optCode") && json.has("adList")) {
			}
			// A null reply or a missing optCode throws here; the exception is caught below and the
			// code stays -1.
			result.code = json.getJSONObject("optCode").getInt("code");
			result.desc = json.getJSONObject("optCode").getString("desc");
			JSONArray arr = json.optJSONArray("adList");

			switch (result.code) {
				case 0:
					result.data = parseForms(arr);
					break;
				default:
					Logger.log(TAG, "[MyStackGetForms] execute() failed: code = " + result.code);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private ArrayList<Form> parseForms(JSONArray arr) {
		ArrayList<Form> forms = new ArrayList<Form>();
		if (arr == null || arr.length() <= 0)
			return forms;

		Form form = null;
		for (int i = 0; i < arr.length(); i++) {
			form = parseForm(arr.optJSONObject(i));
			// Entries whose icon cannot be saved are dropped, so the returned list can be shorter
			// than adList.
			if (form != null && form.saveIcon()) {
				forms.add(form);
			}
		}
		return forms;
	}

	private Form parseForm(JSONObject adForm) {
		// optString gives an empty string for a missing key, which maps to -1 and drops the entry.
		int type = parseShowType(adForm.optString("showType"));
		if (type < 0) {
			// 无效
			return null;
		}

		Form form = Form.create(type);
		if (!form.parse(adForm)) {
			return null;
		}
		return form;
	}

	private int parseShowType(String typeValue) {
		// AD_SHOW_BANNER maps to 0, AD_SHOW_ICON_TXT to 1 and AD_SHOW_WEBVIEW to 2; any other
		// value stays -1.
		int ret = -1;
		if (typeValue.equals("AD_SHOW_ICON_TXT")) {
			ret = 1;
		} else if (typeValue.equals("AD_SHOW_BANNER")) {
			ret = 0;
		} else if (typeValue.equals("AD_SHOW_WEBVIEW")) {
			ret = 2;
		}
		return ret;
	}
}
