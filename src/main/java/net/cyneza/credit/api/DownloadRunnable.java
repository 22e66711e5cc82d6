package net.cyneza.credit.api;

class DownloadRunnable implements Runnable {

	final TaskDownloadEngine engine;

	DownloadRunnable(TaskDownloadEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {

		DownloadTask task;
		while (true) {
			try {
				while ((task = engine.taskQueue.poll()) != null) {
					synchronized (engine.lock) {
						engine.currentTask = task;
					}

					engine.currentTask.run2();

					// 清空任务
					synchronized (engine.lock) {
						engine.currentTask = null;
					}
				}
			} catch (Exception e) {
				continue;
			}

			engine.running = false;

			return;
		}
	}
}
