package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

import net.cyneza.credit.utils.NetworkChecker;

public class GetPointsTask extends TaskCommand {

	private Context context;

	public GetPointsTask(Context context, Bundle bundle) {
		super(bundle);

		this.context = context;
	}

	@Override
	public void execute() {
		if (!new NetworkChecker(context).isNetworkAvailable()) {
			return;
		}

		EventListener listener = getListener();
		if (listener != null) {
			listener.onStart();
		}
		int points = fetchPoints(context);
		if (listener != null) {
			listener.onFinish();
		}

		try {
			if (AppState.getInstance().offersNotifier != null) {
				AppState.getInstance().offersNotifier.onUpdatePointsCb(
						ClientConfig.creditTitle, points);
			}
		} catch (Exception e) {
		}
	}

	public int fetchPoints(Context context) {
		int balance = Prefs.getBalance(context);
		if (balance != 0) {
			TaskResult addR = new AddScoreTask(context, balance).execute();
			if (addR != null) {
				if (addR.code == 0) {
					Prefs.setBalance(context, 0);
				}
			}
		}

		TaskResult returnResult = new ScoreTask(context).execute();

		if (returnResult != null) {
			if (returnResult.code == 0) {
				int score = (Integer) returnResult.data;
				Prefs.setScores(context, score);
				Prefs.setSyncServer(context, true);
				int points = score;
				if (points < 0) {
					points = 0;
				}
				return points;
			}
		}

		// 未同步的余额保留到下次上传
		int points = Prefs.getScores(context) + balance;
		if (points < 0) {
			points = 0;
		}
		return points;
	}
}
