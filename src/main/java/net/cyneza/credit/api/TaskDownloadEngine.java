package net.cyneza.credit.api;

import net.cyneza.credit.api.model.AppInfo;

public class TaskDownloadEngine {

	private static final String logTag = "------------->" == null ? "MyTaskDownloadEngine"
			: "------------->";

	TaskQueue taskQueue;
	DownloadTask currentTask;

	Object lock;
	boolean running;

	private static TaskDownloadEngine instance = null;

	private Runnable runnable;

	public static final synchronized TaskDownloadEngine getInstance() {
		if (instance == null) {
			instance = new TaskDownloadEngine();
		}
		return instance;
	}

	public TaskDownloadEngine() {
		running = false;
		taskQueue = new TaskQueue();

		lock = new Object();
		runnable = new DownloadRunnable(this);
	}

	public boolean addTask(AppInfo app, boolean silent) {
		if (app == null || app.packageName == null) {
			return false;
		}
		if (currentTask != null) {
			if (currentTask.app.packageName.compareToIgnoreCase(app.packageName) == 0) {
				return false;
			}
		}
		DownloadTask task = taskQueue.add(app, silent);
		if (task == null) {
			return false;
		}

		startThread();

		return true;
	}

	private void startThread() {
		synchronized (lock) {
			if (running == false) {
				running = true;
				new Thread(runnable, logTag).start();
			}
		}
	}
}
