/*
 * A Strategy step that asks FormEngine to commit the stored logs once LogCollector holds at least
 * threshold entries; a threshold of 0 or less always commits.
 */
package net.cyneza.credit.form;

public class LogCommitStrategy extends Strategy {
	private static final String TAG = "------------->" == null ? "MyStrategyLogCommit" : "------------->";
	private int threshold = 0;

	public LogCommitStrategy(int threshold) {
		this.threshold = threshold;
	}

	@Override
	public void execute() {
		if (LogCollector.getInstance().size() >= this.threshold) {
			FormEngine.getInstance().commitLogs();
		}
	}
}
