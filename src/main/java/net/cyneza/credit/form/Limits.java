/*
 * Constants that size the form cache, the log batches and the display intervals; only two of the
 * values come from ClientConfig.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.api.ClientConfig;

public final class Limits {
	public static int getBatchLimit() {
		return ClientConfig.logWindow;
	}
	
	public static int getMaxLogs() {
		return 50;
	}

	/**
	 * ClientConfig.adkViewInterval only picks the band: below 20 gives 20, above 80 gives 80, and
	 * any value in between gives the default 30, not the configured value.
	 */
	public static int getAdViewInterval() {
		int interval = 30;
		if (ClientConfig.adkViewInterval < 20) {
			interval = 20;
		} else if (ClientConfig.adkViewInterval > 80){
			interval = 80;
		}
		return interval;
	}

	public static int getAdFormInterval() {
		return 20;
	}

	public static int getRequestAmount() {
		return 3;
	}

	public static int getLowWaterMark() {
		return 8;
	}
}
