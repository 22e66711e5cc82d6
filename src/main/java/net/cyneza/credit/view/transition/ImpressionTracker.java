/*
 * Implementations animate from currentView to nextView inside container over duration
 * milliseconds.
 */
package net.cyneza.credit.view.transition;

import android.view.View;
import android.view.ViewGroup;

/**
 * 两个广告视图之间的切换效果
 */
public interface ImpressionTracker {
	void transition(ViewGroup container, View currentView, View nextView, int duration);
}
