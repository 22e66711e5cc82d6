package net.cyneza.credit;

import android.view.View;

class AppItemClickListener implements View.OnClickListener{
	
	final AppListAdapter adapter;
	
	AppItemClickListener(final AppListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v){
	}
}
