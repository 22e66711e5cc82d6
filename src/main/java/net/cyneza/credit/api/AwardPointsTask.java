package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

public class AwardPointsTask extends TaskCommand {

	private Context context;

	public AwardPointsTask(Context context, Bundle bundle) {
		super(bundle);
		this.context = context;
	}

	@Override
	public void execute() {
		EventListener listener = getListener();
		if (listener != null) {
			listener.onStart();
		}

		awardPoints(context);

		if (listener != null) {
			listener.onFinish();
		}
	}

	private void awardPoints(Context context) {
		int points = getPointsValue(context);

		int balance = Prefs.getBalance(context);

		if (balance == 0) {
			try {
				if (AppState.getInstance().offersNotifier != null) {
					AppState.getInstance().offersNotifier.onUpdatePointsCb(
							ClientConfig.creditTitle, points);
				}
			} catch (Exception e) {
			}
			return;
		}

		new AddScoreTask(context, balance).execute();

		int calPoints = getPointsValue(context);

		try {
			if (AppState.getInstance().offersNotifier != null) {
				AppState.getInstance().offersNotifier.onUpdatePointsCb(
						ClientConfig.creditTitle, calPoints);
			}
		} catch (Exception e) {
		}
	}
}
