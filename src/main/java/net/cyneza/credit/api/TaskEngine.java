package net.cyneza.credit.api;

import android.os.Bundle;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskEngine {
	private static final String logTag = "------------->" == null ? "MyTaskEngine"
			: "------------->";

	final AtomicInteger requestIdCounter;
	// 保存待处理的任务请求
	BlockingQueue queue;
	//当前正在执行的任务
	TaskCommand currentTask;
	TaskRequest currentRequest;
	
	Object lock;
	//是否处于在执行中
	boolean running;
	
	
	private static TaskEngine instance;
	
	private Runnable runnable;
	public static final synchronized TaskEngine getInstance() {
		if (instance == null) {
			instance = new TaskEngine();
		}

		return instance;
	}
	private TaskEngine() {
		//初始化任务号
		requestIdCounter = new AtomicInteger(1);
		//初始化队列，等待任务
		queue = new ArrayBlockingQueue(128);
		currentTask = null;
		currentRequest = null;
		lock = new Object();
		running = false;
		runnable = new TaskEngineRunnable(this);
	}

	public int init() {
		int taskId = submit("init", null, null);
		if (taskId >= 0) {
			startThread();
		}
		return taskId;
	}

	public int showAppOffers() {
		int taskId = requestIdCounter.getAndIncrement();
		TaskCommand task = createCommand(taskId, null, "showAppOffers", null);
		if (task != null) {
			AppState.getInstance().postTask(new TaskCallback(this), task);
		}
		return taskId;
	}

	public int getPoints() {
		boolean syncServer = Prefs.isSyncServer(AppState.getInstance()
				.getContext());
		if (syncServer) {
			int taskId = requestIdCounter.getAndIncrement();
			TaskCommand task = createCommand(taskId, null, "getPoints", null);
			if (task != null) {
				task.execute();
			}
			return taskId;
		} else {
			int taskId = submit("getPoints", null, null);
			if (taskId >= 0) {
				startThread();
			}
			return taskId;
		}
	}

	public int spendPoints(EventListener listener, int needUsedPoints) {
		int repositoryPoints = Prefs.getScores(AppState.getInstance()
				.getContext());
		int balancePoints = Prefs.getBalance(AppState.getInstance()
				.getContext());
		int totalPoints = repositoryPoints + balancePoints;
		if (needUsedPoints > totalPoints) {
			return -1;
		}

		int newBalance = balancePoints - needUsedPoints;
		Prefs.setBalance(AppState.getInstance().getContext(), newBalance);

		if (newBalance == 0) {
			return -1;
		} else {
			int taskId = submit("spendPoints", listener, null);
			if (taskId >= 0) {
				startThread();
			}
			return taskId;
		}
	}

	public int awardPoints(EventListener listener, int awardPoints) {
		int balancePoints = Prefs.getBalance(AppState.getInstance()
				.getContext());
		balancePoints += awardPoints;
		Prefs.setBalance(AppState.getInstance().getContext(), balancePoints);

		if (balancePoints == 0) {
			return -1;
		} else {
			int taskId = submit("awardPoints", listener, null);
			if (taskId >= 0) {
				startThread();
			}
			return taskId;
		}
	}

	public int getPushAds(int showMode) {
		Bundle bundle = new Bundle();
		bundle.putInt("GetPushAdsMode", showMode);
		int taskId = submit("getPushAd", null, bundle);
		if (taskId >= 0) {
			startThread();
		}
		return taskId;
	}

	public int showFeedback() {
		int requestId = requestIdCounter.getAndIncrement();
		TaskCommand task = createCommand(requestId, null, "showFeedback", null);
		if (task != null) {
			AppState.getInstance().postTask(new TaskCallback(this), task);
		}
		return requestId;
	}

	private int submit(String command, EventListener listener, Bundle bundle) {
		// 入队
		return enqueue(command, listener, bundle);
	}

	private int enqueue(String command, EventListener listener, Bundle bundle) {

		TaskRequest request = new TaskRequest(this, command, listener, bundle);
		if (!queue.offer(request)) {
			return -1;
		}

		return request.requestId;
	}

	private synchronized void startThread() {
		if (running == false) {
			running = true;
			new Thread(runnable, logTag).start();
		}
	}
	
	final TaskCommand createCommand(int requestId, EventListener listener, String command, Bundle bundle) {
		TaskCommand task = TaskFactory.create(AppState.getInstance().getContext(), command, bundle);
		task.setTaskId(requestId);
		task.setListener(listener);
		return task;
	}
}
