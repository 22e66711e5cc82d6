/*
 * A Strategy step that, when executed, tells the shared form cache to drop its expired entries.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.api.AppState;

public class ExpiredStrategy extends Strategy {
	private static final String TAG = "------------->" == null ? "MyStrategyExpired" : "------------->";

	@Override
	public void execute() {
		AppState.getInstance().getCache().removeExpired();
	}
}
