/*
 * Receives ad results for AdViewSchedule. A loaded ad reports the previous impression, becomes the
 * current ad, and is shown with a new impression record before the next fetch is scheduled. An
 * error notifies the view's listener and schedules a retry. Both callbacks do nothing once the
 * schedule is paused (state 3).
 */
package net.cyneza.credit;

import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormListener;

class ScheduleAdListener implements FormListener{
	
	final AdViewSchedule owner;
	
	ScheduleAdListener(AdViewSchedule owner){
		this.owner = owner;
	}
	
	@Override
	public void onFormLoaded(Form form){
		if(owner.state == 3)
			return;
		
		// 上次展示已经完成了
		owner.reportImpression();
		
		// 展示广告
		owner.currentAd = form;
		if(owner.state != 3){
			owner.prepareImpressionLog();
			owner.adView.showAd(owner.currentAd);
			owner.scheduleNext();
		}
	}
	
	@Override
	public void onFormError(int errorCode, String errorMessage){
		// 广告展示失败
		if(owner.state == 3)
			return;
		try{
			if(owner.adView.getAdViewListener() != null)
				owner.adView.getAdViewListener().onFailedAdCb(errorMessage);
		}catch(Exception ex){}
		owner.scheduleNext();
	}
}
