/*
 * Queues ad-related commands and runs them one at a time on a background thread. requestForms and
 * commitLogs put their arguments in a Bundle, build a TaskCommand through TaskFactory under a
 * fresh request id, and enqueue it. enqueue starts a WorkerRunnable thread when none is running,
 * and that worker takes commands until the queue is empty. running, current and the worker's empty
 * check are all guarded by lock, which the worker shares.
 */
package net.cyneza.credit.form;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.EventListener;
import net.cyneza.credit.api.TaskCommand;
import net.cyneza.credit.api.TaskFactory;

public class FormEngine
{
	private static final String TAG = "------------->" == null ? "MyFormEngine"
		: "------------->";

	/**
	 * Holds at most 32 pending commands. enqueue refuses a new one when the queue is full rather
	 * than waiting.
	 */
	BlockingQueue requests;

	/**
	 * The command the worker is running, or null between commands.
	 */
	TaskCommand current;

	Object lock;

	/** true if working thread is running */
	boolean running;

	// request ids start at 100000
	private final AtomicInteger requestId = new AtomicInteger(
		100000);

	private static FormEngine instance = null;

	private Runnable worker = new WorkerRunnable(this);


	public static final synchronized FormEngine getInstance ()
	{
		if (instance == null)
			instance = new FormEngine();
		return instance;
	}

	public FormEngine ()
	{
		this.requests = new ArrayBlockingQueue(32);
		this.lock = new Object();
		this.running = false;
	}

	/**
	 * 异步的命令提交接口
	 * 
	 * @param amount
	 * @param width
	 *            广告的宽
	 * @param height
	 *            广告的高
	 * @param listener
	 *            回调对象
	 * @return 请求id，创建请求失败时为 -1
	 */
	public int requestForms ( int amount, int width, int height,
		FormListener listener )
	{
		Bundle args = new Bundle();
		args.putInt("amount", amount);
		args.putInt("width", width);
		args.putInt("height", height);
		// The listener goes in wrapped in a one-element ArrayList so that putSerializable can
		// store it.
		if (listener != null)
		{
			ArrayList observer = new ArrayList();
			observer.add(listener);
			args.putSerializable("observer", observer);
		}
		// An id is used up even when building the request fails, so returned ids can skip values.
		int taskId = requestId.getAndIncrement();
		TaskCommand request = buildRequest(
			taskId,
			null,
			"getForms",
			args);
		if (request != null)
			enqueue(request);
		else
			taskId = -1;
		return taskId;
	}

	public int commitLogs ()
	{
		int id = requestId.getAndIncrement();
		TaskCommand request = buildRequest(
			id,
			null,
			"commitLogs",
			null);
		if (request != null)
		{
			enqueue(request);
		} else
		{
			id = -1;
		}
		return id;
	}

	public boolean enqueue ( TaskCommand request )
	{
		if (request == null)
			return false;

		if (requests.remainingCapacity() <= 0)
			return false;

		try
		{
			requests.put(request);

			// The worker starts after put. A worker that finds the queue empty clears running
			// under the lock, so either it takes this command or a new thread is started for it.
			startWorker();
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void startWorker ()
	{
		// Only one worker thread runs at a time. It clears running, under the same lock, when it
		// finds the queue empty.
		synchronized (lock)
		{
			if (!running)
			{
				running = true;
				new Thread(worker, TAG).start();
			}
		}
	}

	private TaskCommand buildRequest ( int taskId, EventListener listener,
		String action, Bundle params )
	{
		TaskCommand request = TaskFactory.create(AppState.getInstance()
			.getContext(),
			action,
			params);
		request.setTaskId(taskId);
		// Both public callers pass null here; the FormListener travels in the Bundle instead.
		request.setListener(listener);
		return request;
	}
}
