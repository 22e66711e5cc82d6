/*
 * Handles clicks on a FrameView's banner. A link with scheme mcpa either launches the
 * already-installed target package or toggles the frame's mask layer; any other scheme posts the
 * frame's click runnable.
 */
package net.cyneza.credit.view;

import android.content.Intent;
import android.view.View;

import net.cyneza.credit.api.AppState;

class FrameClickListener implements View.OnClickListener {

	final FrameView frame;

	FrameClickListener(FrameView frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		if (frame.bannerVO != null) {
			// Limit 2 splits only at the first separator. A link without a separator gives one
			// part, and the click does nothing.
			String[] linkParts = frame.bannerVO.link.split("://", 2);
			if (linkParts.length >= 2) {
				if (linkParts[0].equals("mcpa")) {
					if (frame.bannerVO.packageName != null
							&& frame.bannerVO.packageName.length() > 0
							&& frame.bannerVO.packageName.compareTo("null") != 0) {
						AppState.getInstance().loadInstalledPackages(
								v.getContext());
						if (AppState.getInstance().installedVersions
								.containsKey(frame.bannerVO.packageName)) {
							try {
								Intent intent = v
										.getContext()
										.getPackageManager()
										.getLaunchIntentForPackage(
												frame.bannerVO.packageName);
								// NEW_TASK is required when starting from a non-Activity context.
								// If the package has no launch intent the lookup returns null, the
								// exception is swallowed and the click ends silently.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								v.getContext().startActivity(intent);
							} catch (Exception ex) {
							}
							return;
						}
					}

					if (frame.maskLayout.getVisibility() == View.VISIBLE) {
						frame.maskLayout.setVisibility(View.INVISIBLE);
					} else {
						frame.maskLayout.setVisibility(View.VISIBLE);
					}
				} else if (frame.clickRunnable != null) {
					frame.post(frame.clickRunnable);
				}
			}
		}
	}

}
