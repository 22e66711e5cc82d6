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

					engine.currentTask.run();

					// 清空任务
					synchronized (engine.lock) {
						engine.currentTask = null;
					}
				}
			} catch (Exception e) {
				// 出错的任务不再占用currentTask
				synchronized (engine.lock) {
					engine.currentTask = null;
				}
				continue;
			}

			// 队列为空时在锁内清除running，与startThread互斥
			synchronized (engine.lock) {
				if (engine.taskQueue.isEmpty()) {
					engine.running = false;

					return;
				}
			}
		}
	}
}
