/*
 * Animation callbacks bound to a RotateSlideTransition owner. Every body is empty, so attaching
 * one leaves an animation's behaviour unchanged.
 */
package net.cyneza.credit.view.transition;

import android.view.animation.Animation;

class RotateSlideListener implements Animation.AnimationListener {
	final RotateSlideTransition owner;

	RotateSlideListener(RotateSlideTransition owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
