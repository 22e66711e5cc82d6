/*
 * Loads the next page of apps off the main thread and merges it into the activity's list.
 * doInBackground asks AppListTask for items starting at the adapter's current count. onPostExecute
 * appends them, sorts with the activity's comparator and refreshes the adapter. An empty or failed
 * page marks the activity as fully loaded.
 */
package net.cyneza.credit;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import net.cyneza.credit.api.AppListTask;
import net.cyneza.credit.api.TaskResult;

public class AppListLoadTask extends AsyncTask{
	
	final CynezaAppListActivity activity;
	
	public AppListLoadTask(CynezaAppListActivity activity){
		super();
		this.activity = activity;
	}
	
	protected void onPreExecute(){
		if(activity.items != null)
			activity.loadingBar.setVisibility(View.VISIBLE);
	}
	
	protected ArrayList loadApps(Void[] values){
		// Using the current count as the offset requests the items after those already shown, e.g.
		// 20 shown gives offset 20.
		int currentIndex = activity.adapter.getCount();
		TaskResult result = new AppListTask(activity.getApplicationContext(), currentIndex).execute();
		if(result == null){
			return null;
		}
		
		return (ArrayList )result.data;
	}
	
	protected void showApps(ArrayList appList){
		activity.loadingBar.setVisibility(View.GONE);

		if(appList == null || appList.isEmpty()){
			activity.allLoaded = true;
		}else{
			// The adapter must already hold a list, as items are appended to it.
			activity.adapter.getAppList().addAll(appList);
			activity.refreshList();
			Collections.sort(activity.adapter.getAppList(), activity.comparator);
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	protected void onPostExecute(Object result){
		showApps((ArrayList )result);
	}
	
	protected Object doInBackground(Object[] values){
		return loadApps(null);
	}
}
