/*
 * Orders AppInfo items by ascending priority, then by descending score.
 */
package net.cyneza.credit;

import java.util.Comparator;

import net.cyneza.credit.api.model.AppInfo;

class AppComparator implements Comparator{
	
	final CynezaAppListActivity activity;
	
	AppComparator(final CynezaAppListActivity activity){
		this.activity = activity;
	}
	
	public int compareApps(AppInfo a, AppInfo b){
		int result = 0;
		// A null argument yields 0 (equal). E.g. priorities 1 and 3 give -2, so the first sorts
		// earlier. Equal priorities with scores 10 and 4 give -6, so the higher score comes first.
		if(a != null && b != null){
			if(a.priority != b.priority)
				result = a.priority - b.priority;
			else
				result = -(a.score - b.score);	
		}
		return result;
	}

	public int compare(Object a, Object b){
		return compareApps((AppInfo)a, (AppInfo)b);
	}
}
