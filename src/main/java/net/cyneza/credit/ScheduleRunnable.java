/*
 * Marks the schedule as fetching and asks FormService for one ad, delivered to the schedule's
 * ScheduleAdListener.
 */
package net.cyneza.credit;

import net.cyneza.credit.form.FormService;

class ScheduleRunnable implements Runnable{
	
	final AdViewSchedule owner;
	
	ScheduleRunnable(AdViewSchedule owner){
		this.owner = owner;
	}
	
	@Override
	public void run(){
		owner.state = 2;
		FormService.processFirst(owner.adListener);
	}
	
}
