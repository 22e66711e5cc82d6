/*
 * Runs the second half of a CardFlipTransition. It swaps which view is visible while the container
 * is edge-on, then turns the container from 90 degrees back to flat.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 翻转的后半段：显示下一个view，容器从90度转回平面
 */
class FlipBackRunnable implements Runnable {
	final CardFlipTransition owner;

	FlipBackRunnable(CardFlipTransition owner) {
		this.owner = owner;
	}

	public void run() {
		owner.currentView.setVisibility(View.GONE);
		owner.nextView.setVisibility(View.VISIBLE);

		Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0,
				owner.container.getWidth() / 2.0f, owner.container.getHeight() / 2.0f,
				310.0f, false);
		// The duration is half the owner's, integer-divided, so 601 gives 300 ms; fillAfter keeps
		// the flat end state.
		rotation.setDuration(owner.duration / 2);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		owner.container.startAnimation(rotation);
	}
}
