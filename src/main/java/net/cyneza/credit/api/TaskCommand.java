package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.utils.NetworkChecker;

public abstract class TaskCommand {
	protected int taskId;
	protected EventListener listener;
	protected Bundle extras;
	protected volatile boolean running;

	public TaskCommand(Bundle bundle) {
		extras = bundle;
		running = false;
	}

	public abstract void execute();

	public final void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public final void setListener(EventListener listener) {
		this.listener = listener;
	}

	public final EventListener getListener() {
		return listener;
	}

	// 先把本地余额同步到服务器，再取积分；无网络或已同步时按本地数据计算
	public static int getPointsValue(Context context) {
		int balance = Prefs.getBalance(context);
		if (Prefs.isSyncServer(context)
				|| !new NetworkChecker(context).isNetworkAvailable()) {
			int points = Prefs.getScores(context) + balance;
			if (points < 0) {
				points = 0;
			}
			return points;
		}

		if (balance != 0) {
			TaskResult addR = new AddScoreTask(context, balance)
					.execute();
			if (addR != null) {
				if (addR.code == 0) {
					Prefs.setBalance(context, 0);
				}
			}
		}

		if (Prefs.isSyncServer(context)) {
			int p = Prefs.getScores(context) + balance;
			if (p < 0) {
				p = 0;
			}
			ClientConfig.getInstance().setPoints(p);
			return p;
		}

		TaskResult scoreR = new ScoreTask(context).execute();
		if (scoreR != null) {
			if (scoreR.code == 0) {
				int score = (Integer) scoreR.data;
				ClientConfig.getInstance().setPoints(score);
				ClientConfig.getInstance().setSyncServer(true);
				int p = score;
				if (p < 0) {
					p = 0;
				}
				return p;
			}
		}

		int p = Prefs.getScores(context) + balance;
		if (p < 0) {
			p = 0;
		}

		return p;
	}
}
