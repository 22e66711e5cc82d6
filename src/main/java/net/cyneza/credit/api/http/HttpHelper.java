/*
 * Sends HTTP POST requests through one shared Apache HttpClient and parses a successful response
 * body into a JSONObject. postForm sends URL-encoded name/value pairs in UTF-8, and postJson sends
 * a JSONObject or JSONArray as an application/json body. Both read the body line by line, join the
 * lines and parse the result. They return null when the status is not 200 or when any step inside
 * the request throws, so callers must check for null.
 */
package net.cyneza.credit.api.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpHelper {
	private HttpClient client;

	public HttpHelper() {
		client = new DefaultHttpClient();
		// The connection timeout is 180000 ms (three minutes) and the socket read timeout is 60000
		// ms (one minute); both apply to every request this instance makes.
		client.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 180000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 60000);
	}

	public JSONObject postForm(String uri, List params) {
		JSONObject responseObject = null;
		HttpPost request = new HttpPost(uri);
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuffer buffer = new StringBuffer();
				String line = null;
				// readLine drops the line breaks, so the lines are joined with nothing between
				// them; JSON strings cannot hold raw line breaks, so the joined text still parses.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				responseObject = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseObject;
	}

	public JSONObject postJson(String uri, Object jsonObject) {
		// This check runs before the try block, so a wrong argument type reaches the caller as an
		// exception instead of becoming a null result.
		if (!(jsonObject instanceof JSONObject)
				&& !(jsonObject instanceof JSONArray)) {
			throw new IllegalArgumentException(
					"jsonObject Class not belong [JSONObject|JSONArray] ");
		}
		JSONObject responseObject = null;
		try {
			HttpPost request = new HttpPost(uri);
			StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
			request.setEntity(se);// 设置请求实体
			request.setHeader("Content-Type", "application/json");
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuffer buffer = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				responseObject = new JSONObject(buffer.toString());
			}
		} catch (Exception e) {
		}
		return responseObject;
	}
}
