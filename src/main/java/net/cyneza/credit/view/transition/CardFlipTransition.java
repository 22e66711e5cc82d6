/*
 * Runs the first half of a card flip: both views go into the container with the next one hidden,
 * and the whole container is turned from 0 to 90 by Rotate3dAnimation. When that turn ends,
 * FlipEndListener calls flipBack, which posts FlipBackRunnable to the container. The fields stored
 * in flip are package-private, open to the other classes in this package.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

public class CardFlipTransition implements ImpressionTracker {

	ViewGroup container;

	View currentView;

	View nextView;

	int duration ;

	/**
	 * 将两个view放入容器中，新加入的下一个view先隐藏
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
			nextView.setVisibility(View.INVISIBLE);
			container.addView(nextView);
		}
	}

	@Override
	public void transition(ViewGroup container, View currentView,
			View nextView, int duration) {
		// Needed besides attach's own check, since flip would otherwise dereference the null view.
		if (currentView == null || nextView == null)
			return;

		this.attach(container, currentView, nextView);
		flip(container, currentView, nextView, duration);

	}

	/**
	 * 容器绕中心点旋转90度，结束后继续下一步
	 */
	private void flip(ViewGroup container, View currentView, View nextView,
			int duration) {
		this.container = container;

		this.currentView = currentView;
		this.nextView = nextView;
		this.duration = duration;

		currentView.setVisibility(View.VISIBLE);
		// GONE drops the next view from layout during this half, so only the current view is seen
		// turning with the container.
		nextView.setVisibility(View.GONE);

		RelativeLayout.LayoutParams params_c = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
		RelativeLayout.LayoutParams params_n = (RelativeLayout.LayoutParams) nextView.getLayoutParams();
		
		params_c.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_c.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_n.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_n.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// 计算中心点
		final float centerX = container.getWidth() / 2.0f;
		// If the container has not been laid out yet its size is 0, so the centre falls at its
		// top-left corner.
		final float centerY = container.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX,
				centerY, 310.0f, true);

		// This half gets half the total time, and integer division means a duration of 801 gives
		// 400 ms here.
		rotation.setDuration(duration / 2);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipEndListener(this));
		container.startAnimation(rotation);
	}

	final void flipBack() {
		// Posting defers the next step to a later message-loop pass instead of running it inside
		// the animation-end callback.
		container.post(new FlipBackRunnable(this));
	}

}
