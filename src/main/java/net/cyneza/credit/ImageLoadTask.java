/*
 * Loads one icon off the main thread for AppListAdapter. The background step tries the file cache
 * and otherwise downloads and decodes the URL, saving any result to the file cache. On the main
 * thread, a non-null bitmap is set into the target ImageView and added to the shared iconCache.
 * Arguments must be the URL string followed by the ImageView.
 */
package net.cyneza.credit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.utils.FileUtil;

class ImageLoadTask extends AsyncTask{
	
	final AppListAdapter adapter;
	
	private ImageView imageView = null;
	
	private String url = null;
	
	ImageLoadTask(AppListAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	protected Bitmap loadBitmapInBackground(Object... params){
		Bitmap bitmap = null;
		
		// url and imageView are kept in fields so that onBitmapLoaded, which runs afterwards, can
		// use them.
		url = (String )params[0];
		imageView = (ImageView )params[1];
		
		try {
			bitmap = FileUtil.loadImage(url);
			if(bitmap == null) {
				InputStream in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if(bitmap != null)
					FileUtil.saveImage(bitmap, url);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	protected void onBitmapLoaded(Bitmap bitmap){
		super.onPostExecute(bitmap);
		// A failed load leaves the default image in place.
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
			AppState.getInstance().iconCache.put(url, bitmap);
		}
	}
	
	protected void onPostExecute(Object result){
		onBitmapLoaded((Bitmap )result);
	}
	
	protected Object doInBackground(Object... params) {
		return loadBitmapInBackground(params);
	}
}
