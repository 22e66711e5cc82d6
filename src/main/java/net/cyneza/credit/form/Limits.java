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
	 * Returns 20 when adkViewInterval is below 20, 80 when it is above 80, and 30 otherwise.
	 */
	public static int getTargetSize() {
		int size = 30;
		if (ClientConfig.adkViewInterval < 20) {
			size = 20;
		} else if (ClientConfig.adkViewInterval > 80){
			size = 80;
		}
		return size;
	}

	public static int getCommitBatch() {
		return 20;
	}

	public static int getRetryLimit() {
		return 3;
	}

	public static int getLowWaterMark() {
		return 8;
	}
}
