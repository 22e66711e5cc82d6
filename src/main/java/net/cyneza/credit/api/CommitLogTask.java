package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.cyneza.credit.form.LogCollector;
import net.cyneza.credit.utils.NetworkChecker;

public class CommitLogTask extends TaskCommand {

	private static final String logTag = "------------->" == null ? "MyTaskCommitLog"
			: "------------->";

	private Context context;

	public CommitLogTask(Context context, Bundle bundle) {
		super(bundle);
		this.context = context;
	}

	@Override
	public void execute() {
		EventListener listener = getListener();
		if (listener != null) {
			listener.onStart();
		}

		if (!new NetworkChecker(context).isNetworkAvailable()) {
			if (listener != null) {
				listener.onFinish();
			}
			return;
		}

		ArrayList logs = LogCollector.getInstance().getLogs();
		if (logs.size() > 0) {
			TaskResult result = new ShowLogTask(context, logs).execute();
			if (result != null) {
				if (result.code == 0) {
					if (result.data != null) {
						int count = (Integer) result.data;
						if (count > 0) {
							LogCollector.getInstance().removeLogs(count);
						}
					}
				}
			}
		}

		if (listener != null) {
			listener.onFinish();
		}
	}
}
