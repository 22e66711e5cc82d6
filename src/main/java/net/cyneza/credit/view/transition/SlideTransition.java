/*
 * Slides the current view out of its container while the next view slides in from the opposite
 * edge. Both move by one container width or height, along a direction fixed at construction. The
 * four recognised codes choose horizontal or vertical movement. Any other code leaves every offset
 * at zero, so nothing moves and the next view simply covers the current one.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * implement two view's slide
 */
public class SlideTransition implements ImpressionTracker{
	
	/**
	 * Fixed for the life of the instance, and only codes 513 to 516 produce movement.
	 */
	private int direction;
	
	public SlideTransition(int direction){
		this.direction = direction;
	}
	
	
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
 
		// Every offset starts at zero and is a fraction of the parent's size, since both
		// animations use RELATIVE_TO_PARENT.
		float fromXDelta_d1 = 0.0f;
		float fromYDelta_d1 = 0.0f;
		float toXDelta_d1 = 0.0f;
		float toYDelta_d1 = 0.0f;
		float fromXDelta_d2 = 0.0f;
		float fromYDelta_d2 = 0.0f;
		float toXDelta_d2 = 0.0f;
		float toYDelta_d2 = 0.0f;

		switch (direction) {

			case 513 : // left
				// For a 480-pixel-wide container, the current view moves from x 0 to -480 while
				// the next view moves from 480 to 0.
				fromXDelta_d1 = 0.0f;
				toXDelta_d1 = -1.0f;
				fromYDelta_d1 = 0.0f;
				toYDelta_d1 = 0.0f;
				fromXDelta_d2 = 1.0f;
				toXDelta_d2 = 0.0f;
				fromYDelta_d2 = 0.0f;
				toYDelta_d2 = 0.0f;
			break;
			case 514 : // right
				fromXDelta_d1 = 0.0f;
				toXDelta_d1 = 1.0f;
				fromYDelta_d1 = 0.0f;
				toYDelta_d1 = 0.0f;
				fromXDelta_d2 = -1.0f;
				toXDelta_d2 = 0.0f;
				fromYDelta_d2 = 0.0f;
				toYDelta_d2 = 0.0f;
			break;
			case 515 : // up
				fromXDelta_d1 = 0.0f;
				toXDelta_d1 = 0.0f;
				fromYDelta_d1 = 0.0f;
				toYDelta_d1 = -1.0f;
				fromXDelta_d2 = 0.0f;
				toXDelta_d2 = 0.0f;
				fromYDelta_d2 = 1.0f;
				toYDelta_d2 = 0.0f;
			break;
			case 516 ://次view 向下切换
				fromXDelta_d1 = 0.0f;
				toXDelta_d1 = 0.0f;
				fromYDelta_d1 = 0.0f;
				toYDelta_d1 = 1.0f;
				fromXDelta_d2 = 0.0f;
				toXDelta_d2 = 0.0f;
				fromYDelta_d2 = -1.0f;
				toYDelta_d2 = 0.0f;
				break;
			default :
				
				break;

			}
		
				

		// d1 moves the current view, and fill after keeps it at its end offset, outside the
		// container, once the slide ends.
		TranslateAnimation d1 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXDelta_d1,
				Animation.RELATIVE_TO_PARENT, toXDelta_d1,
				Animation.RELATIVE_TO_PARENT, fromYDelta_d1,
				Animation.RELATIVE_TO_PARENT, toYDelta_d1);
		d1.setDuration(duration);
		d1.setInterpolator(new AccelerateDecelerateInterpolator());
		d1.setFillAfter(true);
		currentView.setAnimation(d1);
		d1.start();

		TranslateAnimation d2 = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXDelta_d2,
				Animation.RELATIVE_TO_PARENT, toXDelta_d2,
				Animation.RELATIVE_TO_PARENT, fromYDelta_d2,
				Animation.RELATIVE_TO_PARENT, toYDelta_d2);
		// Same duration and interpolator as d1, so the two views keep touching edges, with no gap
		// or overlap, during the slide.
		d2.setDuration(duration);
		d2.setInterpolator(new AccelerateDecelerateInterpolator());
		d2.setFillAfter(true);
		nextView.setAnimation(d2);
		d2.start();
	}
 
}
