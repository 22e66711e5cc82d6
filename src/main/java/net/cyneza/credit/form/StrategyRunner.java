/*
 * Runs a Strategy and prints any Exception it throws instead of passing it on; Errors still
 * propagate.
 */
package net.cyneza.credit.form;

public final class StrategyRunner {

	public static void run(Strategy strategy) {
		try {
			strategy.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
