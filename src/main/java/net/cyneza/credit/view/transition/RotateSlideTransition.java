/*
 * Brings the next view in over the current one by dropping it from one height above while it spins
 * half a turn back to upright. The current view is not animated.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class RotateSlideTransition extends BaseTransition {

	private Animation.AnimationListener animationListener = new RotateSlideListener(this);

	@Override
	public void transition(ViewGroup container, View currentView,
			View nextView, int duration) {
		if (currentView == null || nextView == null)
			return;

		this.attach(container, currentView, nextView);

		// The pivot is in pixels, from the next view's current size halved by integer division. A
		// 201 by 100 view turns about (100, 50); an unmeasured view turns about its top-left
		// corner.
		RotateAnimation rotate = new RotateAnimation(-180, 0, nextView
				.getWidth() / 2, nextView.getHeight() / 2);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
				0.0f);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(rotate);
		as.addAnimation(translate);
		as.setFillBefore(true);
		as.setFillAfter(true);
		as.setInterpolator(new AccelerateDecelerateInterpolator());
		as.setDuration(duration);
		nextView.setVisibility(View.VISIBLE);
		nextView.setAnimation(as);
		as.start();
	}
}
