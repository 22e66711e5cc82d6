/*
 * Carries the icon, ticker, title, text and Intent of one download notification, together with the
 * DownloadTask it belongs to; only the owner is fixed after construction.
 */
package net.cyneza.credit.api;

import android.content.Intent;

/**
 * 下载进度通知的内容
 */
class DownloadNotice {
	final DownloadTask owner;
	int icon;
	String tickerText;
	String title;
	String content;
	Intent intent;

	DownloadNotice(DownloadTask owner, int icon, String tickerText, String title,
			String content, Intent intent) {
		this.owner = owner;
		this.icon = icon;
		this.tickerText = tickerText;
		this.title = title;
		this.content = content;
		this.intent = intent;
	}
}
