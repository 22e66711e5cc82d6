package net.cyneza.credit;

import android.view.ViewGroup;

import net.cyneza.credit.view.transition.ImpressionTracker;

class ViewAnimTask implements Runnable{
	
	final AdView adView;
	private final ImpressionTracker adData;
	private final ViewGroup container;
	
	ViewAnimTask(final AdView adView, final ImpressionTracker adData, final ViewGroup container){
		this.adView = adView;
		this.adData = adData;
		this.container = container;
	}
	
	public void run(){
		adData.transition(container, adView.previousView, adView.currentView, 1000);
	}
}
