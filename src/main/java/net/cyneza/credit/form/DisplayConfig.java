/*
 * Derives layout sizes from the DeviceProfile singleton: the shorter screen side, and an icon size
 * chosen by density band.
 */
package net.cyneza.credit.form;

import net.cyneza.credit.api.DeviceProfile;

public final class DisplayConfig {

	public static int getMinScreenSize() {
		return Math.min(DeviceProfile.getInstance().screenWidth,
				DeviceProfile.getInstance().screenHeight);
	}

	/**
	 * The bands are half-open: below 1.0 gives 36, [1.0, 1.5) gives 50, [1.5, 2.0) gives 72, and
	 * 2.0 or more gives 100. For example, a density of exactly 1.5 falls in the 72 band.
	 */
	public static int getIconSize() {
		int iconSize;
		if (DeviceProfile.getInstance().density < 1.0) {
			iconSize = 36;
		} else if (DeviceProfile.getInstance().density >= 1.0
				&& DeviceProfile.getInstance().density < 1.5) {
			iconSize = 50;
		} else if (DeviceProfile.getInstance().density >= 1.5
				&& DeviceProfile.getInstance().density < 2.0f) {
			iconSize = 72;
		} else {
			iconSize = 100;
		}
		return iconSize;
	}
}
