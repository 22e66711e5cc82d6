/*
 * A Strategy step that asks FormEngine for more forms when the cache holds fewer valid forms than
 * the low-water mark (8). It requests 3 at a time with the current screen and icon sizes and
 * passes on the caller's listener, which may be null.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.api.AppState;

public class LowWaterStrategy extends Strategy {
	private static final String TAG = "------------->" == null ? "MyStrategyLowerWater" : "------------->";
	private FormListener callback;

	public LowWaterStrategy(FormListener callback) {
		this.callback = callback;
	}

	@Override
	public void execute() {
		if (isLowWater()) {
			int amount = Limits.getRequestAmount();
			int minSize = DisplayConfig.getMinScreenSize();
			int iconSize = DisplayConfig.getIconSize();
			FormEngine engine = FormEngine.getInstance();
			engine.requestForms(amount, minSize, iconSize, this.callback);
		}
	}

	private boolean isLowWater() {
		int count = AppState.getInstance().getCache().countValid();
		return count < Limits.getLowWaterMark();
	}
}
