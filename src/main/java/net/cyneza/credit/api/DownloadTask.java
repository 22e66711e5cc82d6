package net.cyneza.credit.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;

import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.api.model.Schedule;
import net.cyneza.credit.utils.FileUtil;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("unused")
class DownloadTask {
	Context context;
	public AppInfo app;
	public boolean silent;

	final TaskQueue owner;
	private DefaultHttpClient httpClient;
	private Date startTime;
	private Date endTime;

	public DownloadTask(TaskQueue owner, AppInfo item, boolean silent) {
		this.owner = owner;
		this.app = item;
		this.silent = silent;

		String content = "准备下载安装...";
		showNotice(android.R.drawable.stat_sys_download, app.name, app.name, content, new Intent());

		context = AppState.getInstance().getContext();
		httpClient = new DefaultHttpClient();
	}

	public void run() {
		if (downloadApk() == true) {
			finishDownload();
		} else {
			failDownload();
			Logger.log(TaskQueue.logTag,
					"[executeThisTask] run() failed:");
		}
	}

	private boolean saveStream(AppInfo item, InputStream in, String fileName,
			long fileSize) {
		BufferedOutputStream out = null;
		try {
			File savePath = new File(FileUtil.getDownloadDir(), "_" + fileName);

			if (savePath.isFile() == false) {
				savePath.createNewFile();
				FileUtil.runCommand(new String[] { "chmod", "604",
						savePath.getPath() });
			}

			out = new BufferedOutputStream(
					new FileOutputStream(savePath));

			int read;
			int total = 0;
			int bytesSinceUpdate = 0;
			long progressStep = fileSize / 100;

			byte[] buf = new byte[1024];

			int progress = 0;
			while ((read = in.read(buf)) != -1) {
				out.write(buf, 0, read);

				total += read;
				bytesSinceUpdate += read;

				if (total < fileSize && bytesSinceUpdate > progressStep) {
					bytesSinceUpdate = 0;
					updateProgress(progress++);
				}
			}

			out.close();

			in.close();

			savePath.renameTo(new File(FileUtil.getDownloadDir(), fileName));

			if (total >= fileSize)
				return true;
			else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtil.close(out);
			FileUtil.close(in);
		}
		return false;
	}

	private void installApp(AppInfo item) {
		File file = FileUtil.getDownloadedFile(item);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		if (!silent) {
			Schedule schedule = new Schedule();
			schedule.item = item;
			schedule.startTime = new Date();
			AppState.getInstance().pendingTasks.put(item.packageName, schedule);
		}
		context.startActivity(intent);
	}

	private void updateProgress(int rate) {
		if (!silent) {
			String content = "当前下载：" + rate + "%";
			showNotice(android.R.drawable.stat_sys_download, app.name, app.name, content, new Intent());
		}
	}

	private boolean downloadApk() {
		startTime = new Date();

		if (FileUtil.isDownloadComplete(app)) {
			return true;
		}

		boolean result = false;
		try {
			HttpGet get = new HttpGet(app.downloadUrl);

			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 180000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 180000);

			HttpContext httpContext = new BasicHttpContext();
			HttpResponse response = httpClient.execute(get, httpContext);
			int statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			case HttpURLConnection.HTTP_OK:
				String currentUrl = "";

				HttpUriRequest currentReq = (HttpUriRequest) httpContext
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				HttpHost currentHost = (HttpHost) httpContext
						.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

				if (currentReq.getURI().isAbsolute()) {
					currentUrl = currentReq.getURI().toString();
				} else {
					currentUrl = currentHost.toURI() + currentReq.getURI();
				}

				app.downloadUrl = currentUrl;

				InputStream is = response.getEntity().getContent();
				long totalSize = response.getEntity().getContentLength();
				if (totalSize < 0) {
					totalSize = app.fileSize;
				}
				String fileName = FileUtil.getFileName(app.downloadUrl);
				result = saveStream(app, is, fileName, totalSize);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(TaskQueue.logTag,
					"[TaskDownload] executeThisTask(),startThisTask failed:"
							+ e);
			return false;
		}
		return result;
	}

	private void finishDownload() {
		if (EngineUtils.isReceiverRegistered() == false) {
			EngineUtils.registerInstallReceiver(context);
		}

		endTime = new Date();

		commitLog();

		if (!silent) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(FileUtil.getDownloadedFile(app));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");

			String content = "下载完毕,点击安装";
			showNotice(android.R.drawable.stat_sys_download_done, "下载完毕", app.name, content, intent);
		}

		installApp(app);
	}

	private void failDownload() {
		if (silent) {
			return;
		}

		String content = "下载失败";
		String title = app.name;
		int notificationId = app.id.hashCode();

		NotificationHelper.showNotification(context, notificationId,
				android.R.drawable.stat_sys_download_done, title, content);
	}

	private void commitLog() {
		Bundle bundle = new Bundle();
		bundle.putString("downAppId", app.id);
		bundle.putString("downAppIdEncode", app.encodedId);
		bundle.putLong("startTime", startTime.getTime());
		bundle.putLong("endTime", endTime.getTime());

		TaskResult result = new DownloadLogTask(context, bundle).execute();
		if (result == null || result.code != 0) {
			Logger.log(TaskQueue.logTag,
					"[TaskDownload]commitLog() commit download log failed! appid ="
							+ app.id);
		}
	}

	private void showNotice(int icon, String tickerText, String title,
			String content, Intent intent) {
		DownloadNotice downloadNotice = new DownloadNotice(this, icon,
				tickerText, title, content, intent);
		AppState.getInstance().postTask(new DownloadUiCallback(this),
				downloadNotice);
	}
}
