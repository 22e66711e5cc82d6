package net.cyneza.credit;

import android.os.Handler;

import java.util.Date;

import net.cyneza.credit.api.Logger;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormListener;
import net.cyneza.credit.form.FormService;
import net.cyneza.credit.form.Limits;
import net.cyneza.credit.form.LogEntry;

public class AdViewSchedule {
	
	private static final String tag = "------------->" == null ? "MyAdViewSchedule" : "------------->";
	
	private LogEntry adLoader;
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
	
	public void start(){
		if(state == 1)
			return;
		if(currentAd == null)	//第一张广告立即展示
			fetchNow();
		else
			scheduleNext();
	}
	
	public void pause2(){
		try{
			if(state == 1)
				handler.removeCallbacks(scheduleRunnable);
			state = 3;
		}catch(Exception ex){
			ex.printStackTrace();
			Logger.error(tag, "[MyAdViewSchedule] pause() error:" + ex);
		}
	}
	
	final void prepareLoader(){
		if(currentAd != null){
			adLoader = null;
			adLoader = new LogEntry(currentAd.id);
			adLoader.setCreateTime((Date) null);
		}
	}
	
	final void reportImpression(){
		if(adLoader != null){
			adLoader.setUpdateTime(null);
			FormService.submitLog(adLoader.name, "banner", adLoader.createTime, adLoader.updateTime);
		}
	}
	
	final void scheduleNext(){
		state = 1;
		int delay = Limits.getTargetSize() * 1000;
		handler.postDelayed(scheduleRunnable, delay);
	}
	
	private void fetchNow(){
		state = 1;
		handler.post(scheduleRunnable);
	}
}
