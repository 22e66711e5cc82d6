package net.cyneza.credit.api;

import android.content.Intent;

/**
 * 下载进度通知的内容
 */
class DownloadNotice {
	final DownloadTask owner;
	int icon;
	String title;
	String text;
	String ticker;
	Intent intent;

	DownloadNotice(DownloadTask owner, int icon, String title, String text,
			String ticker, Intent intent) {
		this.owner = owner;
		this.icon = icon;
		this.title = title;
		this.text = text;
		this.ticker = ticker;
		this.intent = intent;
	}
}
