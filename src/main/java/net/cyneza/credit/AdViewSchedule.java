/*
 * Drives a banner AdView's rotation on a Handler bound to the constructing thread's Looper. start
 * posts ScheduleRunnable at once for the first ad, or after the configured interval otherwise. The
 * runnable asks FormService for an ad, and ScheduleAdListener shows it and calls scheduleNext
 * again. The state field is shared with those two classes and lets pause stop the loop.
 */
package net.cyneza.credit;

import android.os.Handler;


import net.cyneza.credit.api.Logger;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormListener;
import net.cyneza.credit.form.FormService;
import net.cyneza.credit.form.Limits;
import net.cyneza.credit.form.LogEntry;

public class AdViewSchedule {
	
	private static final String tag = "------------->" == null ? "MyAdViewSchedule" : "------------->";
	
	private LogEntry impressionLog;
	Form currentAd;
	AdView adView;
	// 0 = idle, 1 = scheduled, 2 = fetching, 3 = paused
	int state = 0;
	
	private Handler handler = new Handler();
	
	private Runnable scheduleRunnable = new ScheduleRunnable(this);
	
	FormListener adListener = new ScheduleAdListener(this);
	
	public AdViewSchedule(AdView adView){
		this.adView = adView;
	}
	
	/**
	 * Does nothing while a run is already scheduled (state 1), so repeated calls don't post twice.
	 */
	public void start(){
		if(state == 1)
			return;
		if(currentAd == null)	//第一张广告立即展示
			fetchNow();
		else
			scheduleNext();
	}
	
	public void pause(){
		try{
			// Only a scheduled run can be removed; a fetch already in flight (state 2) is halted
			// by the listener seeing state 3.
			if(state == 1)
				handler.removeCallbacks(scheduleRunnable);
			state = 3;
		}catch(Exception ex){
			ex.printStackTrace();
			Logger.error(tag, "[MyAdViewSchedule] pause() error:" + ex);
		}
	}
	
	/**
	 * Starts an impression record for the ad now on screen; reportImpression submits it when the
	 * next ad arrives.
	 */
	final void prepareImpressionLog(){
		if(currentAd != null){
			impressionLog = new LogEntry(currentAd.id);
			impressionLog.setCreateTime(null);
		}
	}
	
	final void reportImpression(){
		if(impressionLog != null){
			impressionLog.setUpdateTime(null);
			FormService.submitLog(impressionLog.name, "banner", impressionLog.createTime, impressionLog.updateTime);
		}
	}
	
	final void scheduleNext(){
		state = 1;
		// The interval is in seconds, e.g. 30 gives a delay of 30000 ms.
		int delay = Limits.getAdViewInterval() * 1000;
		handler.postDelayed(scheduleRunnable, delay);
	}
	
	private void fetchNow(){
		state = 1;
		handler.post(scheduleRunnable);
	}
}
