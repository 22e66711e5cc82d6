/*
 * Cross-fades two views stacked in one container. The current view fades from opaque to
 * transparent while the next view, drawn on top, fades in over the same duration.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

public class FadeTransition implements ImpressionTracker {
	

	/**
	 * 将两个view放入容器中
	 */
	private void attach(ViewGroup container, View currentView, View nextView) {
		if (currentView == null || nextView == null)
			return;

		container.removeAllViews();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		currentView.setLayoutParams(lp);
		if (currentView.getParent() != null
				&& currentView.getParent() != container)
			((ViewGroup) currentView.getParent()).removeView(currentView);
		if (currentView.getParent() == null) {
			container.addView(currentView);
		}

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		nextView.setLayoutParams(lp);
		if (nextView.getParent() != null && nextView.getParent() != container)
			((ViewGroup) nextView.getParent()).removeView(nextView);
		if (nextView.getParent() == null) {
			container.addView(nextView);
		}
	}

	@Override
	public void transition(ViewGroup container, View currentView,
			View nextView, int duration) {
		if (currentView == null || nextView == null)
			return;

		this.attach(container, currentView, nextView);
		AlphaAnimation dismiss = new AlphaAnimation(1f, 0f);
		AlphaAnimation appear = new AlphaAnimation(0f, 1f);
		dismiss.setDuration(duration);
		dismiss.setInterpolator(new AccelerateDecelerateInterpolator());
		// Fill after keeps the current view at alpha 0 once the fade ends; it stays attached but
		// is no longer visible.
		dismiss.setFillAfter(true);
		currentView.setAnimation(dismiss);
		dismiss.start();
		// Both fades share duration and interpolator, so their alphas add to about 1 throughout.
		// At the midpoint of a 500 ms run, each is at 0.5.
		appear.setDuration(duration);
		appear.setInterpolator(new AccelerateDecelerateInterpolator());
		appear.setFillAfter(true);
		nextView.setAnimation(appear);
		appear.start();

	}
}
