/*
 * Handles a row's install-button click. The clicked view's parent must be an AppItemView whose tag
 * holds the AppInfo. Message 1026 is sent to the row's handler only when TaskDownloadEngine
 * accepts the task.
 */
package net.cyneza.credit;

import android.view.View;

import net.cyneza.credit.api.TaskDownloadEngine;
import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.view.AppItemView;

class AppItemClickListener implements View.OnClickListener{
	
	final AppListAdapter adapter;
	
	AppItemClickListener(final AppListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v){
		AppItemView row = (AppItemView )v.getParent();
		if(TaskDownloadEngine.getInstance().addTask((AppInfo )row.getTag(), false))
			row.handler.sendEmptyMessage(1026);
	}
}
