/*
 * Drives the second phase of ScaleTransition and reads fromView, toView and duration from its
 * owner. Those fields must therefore be set before the shrink begins.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 旧view缩小结束后，新view放大显示
 */
class ScaleListener implements Animation.AnimationListener {
	final ScaleTransition owner;

	ScaleListener(ScaleTransition owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.fromView.setVisibility (View.INVISIBLE);
		
		// The new view grows from zero to full size about its own centre, over the same duration
		// as the shrink.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setFillAfter(true);
		scale.setDuration(owner.duration);
		owner.toView.setVisibility(View.VISIBLE);
		owner.toView.setAnimation(scale);
		scale.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.fromView.setVisibility(View.VISIBLE);
	}

}
