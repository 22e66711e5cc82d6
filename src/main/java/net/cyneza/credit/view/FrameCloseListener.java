/*
 * Hides the frame's mask and posts its click runnable, but only when that runnable is set.
 */
package net.cyneza.credit.view;

import android.view.View;

class FrameCloseListener implements View.OnClickListener {

	final FrameView frame;

	FrameCloseListener(FrameView frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		if (frame.clickRunnable != null) {
			frame.maskLayout.setVisibility(View.INVISIBLE);
			frame.post(frame.clickRunnable);
		}
	}

}
