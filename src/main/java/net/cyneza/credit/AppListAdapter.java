/*
 * Feeds a list of AppInfo rows to a list view. Each getView builds a new AppItemView and shows the
 * cached icon, or the default bitmap while an ImageLoadTask fetches the real one. It also wires
 * the install button to one shared AppItemClickListener. The list is supplied from outside via
 * setAppList and is appended to through getAppList.
 */
package net.cyneza.credit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.view.AppItemView;

class AppListAdapter extends BaseAdapter{
	
	private ArrayList appList;
	private Activity activity;
	
	public AppListAdapter(Activity activity){
		this.activity = activity;
	}
	
	public ArrayList getAppList(){
		return appList;
	}
	
	public void setAppList(ArrayList appList){
		this.appList = appList;
	}
	
	public int getCount(){
		return (this.appList != null ? this.appList.size() : 0);
	}
	
	public Object getItem(int position){
		// Positions at or past the end give null instead of throwing.
		return (this.appList == null || this.appList.size() <= position ? null : this.appList.get(position));
	}
	
	public long getItemId(int position){
		long id = 0;
		if(this.appList == null || this.appList.size() <= position)
			return id;
		// Ids are parsed from the string id. A null or non-numeric id gives 0, e.g. "42" gives 42
		// but "a1" gives 0.
		String stringId = ((AppInfo )this.appList.get(position)).id;
		try{
			id = Long.parseLong(stringId);
		}catch(Exception ex){ id = 0;}
		return id;
	}
	
	/**
	 * convertView is never reused for a real item; it is returned only when the list holds null at
	 * this position.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		AppInfo apkVO = (AppInfo )this.appList.get(position);
		AppItemView apv = null;
		if(apkVO != null){
			apv = new AppItemView(this.activity);
			apv.setEnabled(true);
			apv.setApkVO(apkVO);
			
			Bitmap bitmap = (Bitmap) AppState.getInstance().iconCache.get(apkVO.iconUrl); 
			
			// On a cache miss the default image shows until the async load replaces it and stores
			// it in iconCache.
			if(bitmap == null){
				bitmap = MyResourceManager.getInstance().getDefaultBitmap();
				apv.iconView.setImageBitmap(bitmap);
				loadImage(apv.iconView, apkVO.iconUrl);
			}else{
				apv.iconView.setImageBitmap(bitmap);
			}
			
			apv.installButton.setOnClickListener(itemClickListener);
		}else{
			apv = (AppItemView )convertView;
		}
		return apv;
	}
	
	/**
	 * Field initialisers run at construction, so this listener exists before any getView call.
	 */
	private View.OnClickListener itemClickListener = new AppItemClickListener(this);
	
	public void loadImage(ImageView imageView, String url){
		new ImageLoadTask(this).execute(url, imageView);
	}
}
