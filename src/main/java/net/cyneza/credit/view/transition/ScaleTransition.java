/*
 * Shrinks the current view to nothing about its centre, then ScaleListener grows the next view
 * back. A full run takes twice the duration, for example 600 ms for 300.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleTransition extends BaseTransition implements
		ImpressionTracker {
	
	int duration ;
	
	View fromView ;
	
	View toView ;
	
	private Animation.AnimationListener scaleListener = new ScaleListener(this);

	@Override
	public void transition(ViewGroup container, View fromView, View toView,
			int duration) {
		if (fromView == null || toView == null)
			return;

		// Stored before the animation starts because ScaleListener reads these fields from its
		// callbacks.
		this.fromView = fromView ;
		this.toView = toView ;
		this.duration = duration ;
		
		this.attach(container, fromView, toView);
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0, 1.0f, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setFillBefore(true);
		scale.setFillAfter(true);
		scale.setDuration(duration);
		fromView.setAnimation(scale);
		scale.setAnimationListener(scaleListener);

		scale.start();
	}
}
