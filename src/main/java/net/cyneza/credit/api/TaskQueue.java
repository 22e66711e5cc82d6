/*
 * Holds pending DownloadTasks in arrival order. Every method is synchronized on the queue, so the
 * duplicate check and append in add cannot interleave with other calls.
 */
package net.cyneza.credit.api;

import java.util.Iterator;
import java.util.LinkedList;

import net.cyneza.credit.api.model.AppInfo;

/**
 * 等待下载的任务队列，同一个包只排队一次
 */
class TaskQueue {
	static final String logTag = "------------->" == null ? "MyTaskQueue"
			: "------------->";

	private LinkedList tasks = new LinkedList();

	public synchronized DownloadTask add(AppInfo app, boolean silent) {
		for (Iterator i = tasks.iterator(); i.hasNext();) {
			DownloadTask task = (DownloadTask) i.next();
			// Package names compare case-insensitively, so a queued "com.a.B" blocks "com.A.b",
			// and the caller gets null instead of a task.
			if (task.app.packageName.compareToIgnoreCase(app.packageName) == 0) {
				return null;
			}
		}
		DownloadTask task = new DownloadTask(this, app, silent);
		tasks.add(task);
		return task;
	}

	public synchronized DownloadTask poll() {
		// Returns the oldest task, or null when the queue is empty.
		return (DownloadTask) tasks.poll();
	}

	public synchronized boolean isEmpty() {
		return tasks.isEmpty();
	}
}
