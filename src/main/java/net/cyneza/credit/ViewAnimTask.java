/*
 * Plays the given transition in the container from the AdView's previous view to its current one.
 * The views are read when the task runs, not when it is built.
 */
package net.cyneza.credit;

import android.view.ViewGroup;

import net.cyneza.credit.view.transition.ImpressionTracker;

class ViewAnimTask implements Runnable{
	
	final AdView adView;
	private final ImpressionTracker transition;
	private final ViewGroup container;
	
	ViewAnimTask(final AdView adView, final ImpressionTracker transition, final ViewGroup container){
		this.adView = adView;
		this.transition = transition;
		this.container = container;
	}
	
	public void run(){
		transition.transition(container, adView.previousView, adView.currentView, 1000);
	}
}
