/*
 * Gives transitions a shared attach step that puts the current and next view into one container,
 * each filling it, and records all three for subclasses. Its own transition method does nothing.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class BaseTransition implements ImpressionTracker {

	protected ViewGroup container;

	protected View currentView;

	protected View nextView;

	protected Animation.AnimationListener listener = new BaseTransitionListener(this);

	/**
	 * Returns without clearing anything when either view is null. Otherwise the container is
	 * emptied, and each view is detached from any other parent and re-added, current before next,
	 * so next draws on top.
	 */
	protected void attach(ViewGroup container, View currentView, View nextView) {
		if (currentView == null || nextView == null)
			return;

		container.removeAllViews();

		this.container = container;

		this.currentView = currentView;
		this.nextView = nextView;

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

	}
}
