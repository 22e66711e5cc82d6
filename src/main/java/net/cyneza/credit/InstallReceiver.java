/*
 * Receives package broadcasts, and every broadcast first refreshes AppState's installed-package
 * map. Only ACTION_PACKAGE_ADDED for a package with a pending Schedule does more. In that case it
 * stamps the end time, reports the install through InstallLogRequest, records any awarded points
 * in ClientConfig and may launch the new app. It then cancels the item's notification and removes
 * the pending entry. The other actions are matched but do nothing.
 */
package net.cyneza.credit;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Date;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.InstallLogRequest;
import net.cyneza.credit.api.Logger;
import net.cyneza.credit.api.TaskResult;
import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.api.model.Schedule;

public class InstallReceiver extends BroadcastReceiver {
	private static final String TAG = "------------->" == null ? "InstallReceiver" : "------------->";

	/**
	 * Both fields are set in onReceive and read by the helpers it calls, so those helpers rely on
	 * onReceive having run first on this instance.
	 */
	private String packageName;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// For package broadcasts the data is a package: URI, and its scheme-specific part is the
		// package name.
		this.packageName = intent.getData().getSchemeSpecificPart();
		AppState.getInstance().loadInstalledPackages(context);

		if (Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {

		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// Installs of packages with no pending task only refresh the installed map.
			if (AppState.getInstance().pendingTasks
					.containsKey(packageName)) {
				Schedule task = (Schedule) AppState.getInstance().pendingTasks
						.get(packageName);
				// The end time is stamped when the broadcast arrives, replacing any earlier value.
				task.endTime = new Date();

				handleInstall(task);

				// Cancelled after handleInstall, so this runs after the install report and any
				// auto-launch.
				cancelNotification(task.item);
				AppState.getInstance().pendingTasks
						.remove(packageName);
			}

		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {

		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {

		}
	}

	private void cancelNotification(AppInfo item) {
		try {
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Any failure here is logged with the item id instead of being thrown.
			nm.cancel(item.id.hashCode());
		} catch (Exception e) {
			Logger.log(TAG,
					"[InstallReceiver]postNotification() failed:id="
							+ item.id);
		}
	}

	public void handleInstall(Schedule task) {
		// Missing start or end times are filled with the current time, because commitInstallLog
		// reads both.
		if (null == task.startTime) {
			task.startTime = new Date();
		}
		if (null == task.endTime) {
			task.endTime = new Date();
		}


		// The request runs synchronously on the receiver's thread, and its result decides the
		// reward.
		TaskResult result = commitInstallLog(task);
		int incentivePoints = 0;

		// Points are read only for a non-null result with code 0, by casting data to Integer;
		// every other outcome leaves 0.
		if (null != result && 0 == result.code) {

			incentivePoints = (Integer) result.data;

		}
		// An award of zero or less leaves ClientConfig unchanged; a positive award is stored and
		// the sync-server flag is set.
		if (incentivePoints > 0) {
			ClientConfig.getInstance().setPoints(incentivePoints);
			ClientConfig.getInstance().setSyncServer(true);
			

		}
		if (ClientConfig.autoStart) {

			try {
				// Launches the package from the current broadcast. Any exception, for example from
				// a package with no launch intent, is printed and not thrown.
				PackageManager packageManager = context.getPackageManager();
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageName);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private TaskResult commitInstallLog(Schedule task) {

		Bundle bundle = new Bundle();

		// Sends the app id, the install start and end as epoch milliseconds, and the encoded id.
		bundle.putString("downAppId", task.item.id);
		bundle.putLong("startInstall", task.startTime.getTime());
		bundle.putLong("endInstall", task.endTime.getTime());

		bundle.putString("downAppidEncode", task.item.encodedId);

		TaskResult result = new InstallLogRequest(context, bundle).execute();

		// A null result or a non-zero code is only logged; the result is still returned for
		// handleInstall to check.
		if (null == result || 0 != result.code) {

			Logger.log(
					TAG,
					"[InstallReceiver] commitInstallLog() failed! apkid="
							+ task.item.id);

		}
		return result;
	}

}
