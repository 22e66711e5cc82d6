/*
 * Queues the detail screen's app for download through TaskDownloadEngine when the view is clicked,
 * ignoring whether the task was accepted.
 */
package net.cyneza.credit;

import android.view.View;

import net.cyneza.credit.api.TaskDownloadEngine;

class ApkDetailClickListener implements View.OnClickListener{
	
	final ApkDetailActivity activity;
	
	ApkDetailClickListener(final ApkDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v){
		TaskDownloadEngine.getInstance().addTask(this.activity.appInfo, false);
	}
}
