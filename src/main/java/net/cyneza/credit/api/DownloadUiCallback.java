package net.cyneza.credit.api;

class DownloadUiCallback extends MessageCallback {

	final DownloadTask task;

	DownloadUiCallback(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onMessage(Object obj) {
		DownloadNotice notice = (DownloadNotice) obj;
		if (notice == null) {
			Logger.log(TaskQueue.logTag,
					"[MyUiThreadMessage] uiMessageCb() theParam == null");
			return;
		}

		NotificationHelper.showNotificationWithIntent(task.context,
				task.app.id.hashCode(), notice.icon, notice.tickerText,
				notice.title, notice.content, notice.intent);
	}
}
