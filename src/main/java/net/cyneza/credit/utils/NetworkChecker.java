/*
 * Checks connectivity and shows a fixed warning dialog when there is none.
 */
package net.cyneza.credit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
	private Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives false, as does a network that is not yet connected.
		return info != null && info.isConnected();
	}

	public void showNetworkDialog() {
		try {
			// The null listener makes the button only dismiss the dialog; a failure to show, such
			// as a context that cannot host a window, is dropped silently.
			new AlertDialog.Builder(context).setTitle("网络不可用")
					.setMessage("当前网络不可用，请检查网络设置!")
					.setPositiveButton("确定", null).create().show();
		} catch (Exception e) {
			// Do nothing
		}
	}
}
