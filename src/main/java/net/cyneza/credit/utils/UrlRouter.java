/*
 * Dispatches a link by its prefix. Web links open through the push Intent, while app-download and
 * app-list links start a background thread for their server calls. The list path fetches on that
 * thread and returns to the main thread through AppState before starting the activity.
 */
package net.cyneza.credit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import net.cyneza.credit.CynezaAppListActivity;
import net.cyneza.credit.api.AppListTask;
import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.CpaAppConfTask;
import net.cyneza.credit.api.IntentFactory;
import net.cyneza.credit.api.MessageCallback;
import net.cyneza.credit.api.TaskDownloadEngine;
import net.cyneza.credit.api.model.AppInfo;

/**
 * 按链接类型分发：网页、mcpa://应用下载、mapplist://应用列表
 */
public class UrlRouter {
	private Context context;

	public UrlRouter(Context context) {
		this.context = context;
	}

	public void route(String url) {
		if (url == null)
			return;
		// Prefixes are case-sensitive, and null or any other scheme does nothing.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			Intent intent = IntentFactory.createPushIntent(context);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} else if (url.startsWith("mcpa://")) {
			new Thread(new AppDownloader(url.substring(7))).start();
		} else if (url.startsWith("mapplist://")) {
			new Thread(new AppListOpener()).start();
		}
	}

	/**
	 * 取得应用信息后加入下载队列
	 */
	private class AppDownloader implements Runnable {
		private String appId;

		AppDownloader(String appId) {
			this.appId = appId;
		}

		public void run() {
			// The app's details are fetched first, and the result's data goes to the download
			// engine as returned.
			AppInfo app = (AppInfo) new CpaAppConfTask(context, appId).execute().data;
			TaskDownloadEngine.getInstance().addTask(app, false);
		}
	}

	/**
	 * 后台取得第一页应用，再在主线程打开应用列表
	 */
	private class AppListOpener extends MessageCallback implements Runnable {

		public void run() {
			// Page 0 is fetched, and with no data nothing opens.
			Object list = new AppListTask(context, 0).execute().data;
			if (list != null)
				AppState.getInstance().postTask(this, list);
		}

		@Override
		public void onMessage(Object list) {
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity; the
			// task id 0 matches the page that was fetched.
			Intent intent = new Intent(context, CynezaAppListActivity.class);
			intent.putExtra("intend_list", (ArrayList) list);
			intent.putExtra("intend_taskid", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
