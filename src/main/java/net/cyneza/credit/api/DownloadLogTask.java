/*
 * Sends a download log the same way InstallLogRequest sends an install log, only to the
 * download-log URL.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

/**
 * 提交下载日志
 */
public class DownloadLogTask extends InstallLogRequest {

	public DownloadLogTask(Context context, Bundle bundle) {
		super(context, bundle, "http://api.example:80/appscore4/downloadlog.bin");
	}
}
