/*
 * Animation callbacks tied to a BaseTransition owner. All three bodies are empty, so attaching
 * this listener changes nothing about an animation.
 */
package net.cyneza.credit.view.transition;

import android.view.animation.Animation;

class BaseTransitionListener implements Animation.AnimationListener {
	final BaseTransition owner;

	BaseTransitionListener(BaseTransition owner) {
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
