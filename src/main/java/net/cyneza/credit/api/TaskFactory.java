package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

public final class TaskFactory {

	private static final String logTag = "------------->" == null ? "MyTaskFactory"
			: "------------->";

	public static final TaskCommand create(Context context, String action,
			Bundle bundle) {
		if (action.compareTo("init") == 0) {
			return new InitTask(context, bundle);
		} else if (action.compareTo("showAppOffers") == 0) {
			return new ShowAppsTask(context, bundle);
		} else if (action.compareTo("getPoints") == 0) {
			return new GetPointsTask(context, bundle);
		} else if (action.compareTo("spendPoints") == 0) {
			return new PointsSyncTask(context, bundle);
		} else if (action.compareTo("awardPoints") == 0) {
			return new AwardPointsTask(context, bundle);
		} else if (action.compareTo("getPushAd") == 0) {
			return new GetPushAdTask(context, bundle);
		} else if (action.compareTo("getForms") == 0) {
			return new FormsRequestTask(context, bundle);
		} else if (action.compareTo("commitLogs") == 0) {
			return new CommitLogTask(context, bundle);
		} else if (action.compareTo("showFeedback") == 0) {
			return new ShowFeedbackTask(context, bundle);
		}
		return null;
	}
}
