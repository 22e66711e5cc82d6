/*
 * Fetches the user's points off the main thread and puts them in the app list activity's title. If
 * credits are visible, the title shows the total with the configured credit name. Otherwise a
 * fixed recommended-downloads title is used.
 */
package net.cyneza.credit;

import android.os.AsyncTask;

import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.TaskCommand;

class TitleLoadTask extends AsyncTask{
	
	final CynezaAppListActivity activity;
	
	TitleLoadTask(final CynezaAppListActivity activity){
		super();
		this.activity = activity;
	}
	
	protected Integer loadPoints(Void... value){
		int creditAmount = 0;
		try {
			// Any failure leaves the amount at 0, so the title shows 0 instead of failing.
			creditAmount = TaskCommand.getPointsValue(this.activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return creditAmount;
	}
	
	protected void updateTitle(Integer result){
		String title = ClientConfig.visibleInAppList ? 
				String.format("您的总%s:%d", ClientConfig.creditTitle, result) : "推荐应用下载";
		activity.setTitle(title);
	}
	
	protected void onPostExecute(Object result){
		updateTitle((Integer )result);
	}
	
	protected Object doInBackground(Object... params) {
		return loadPoints();
	}
}
