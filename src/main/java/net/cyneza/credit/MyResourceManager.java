/*
 * Supplies bitmaps from three sources. A lazily loaded default image is read from the class's
 * images/ resources, and any named image can be loaded from the same place. A static loader serves
 * a URL from the file cache, or downloads and caches it. getInstance uses double-checked locking
 * on a volatile field so one instance is shared.
 */
package net.cyneza.credit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import net.cyneza.credit.utils.BitmapUtil;
import net.cyneza.credit.utils.FileUtil;

public class MyResourceManager {
	
	private Bitmap cachedBitmap = null;
	
	private final String defaultImageName="android.PNG";
	
	private static volatile MyResourceManager instance = null;
	public static MyResourceManager getInstance(){
		if(instance == null){
			synchronized(MyResourceManager.class){
				if(instance == null)
					instance = new MyResourceManager();
			}
		}
		return instance;
	}
	
	
	
	public Bitmap getDefaultBitmap(){
		// Loaded on the first call only; if loading fails the field stays null and the next call
		// retries.
		if (cachedBitmap == null) {
			cachedBitmap = this.loadBitmap(defaultImageName);
		}
		return cachedBitmap;
	}
	
	private URL getImageUrl(String name){
		StringBuffer sb=new StringBuffer();
		sb.append("images/");
		sb.append(name);
		// A relative name resolves against this class's package, e.g. android.PNG becomes
		// images/android.PNG beside MyResourceManager.
		return MyResourceManager.class.getResource(sb.toString());
	}
	
	public Bitmap loadBitmap(String imageName) {
		Bitmap bitmap = null;
		try {
			URL url = this.getImageUrl(imageName);
			// A missing resource gives a null URL; the resulting exception is caught and null is
			// returned.
			InputStream in = url.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/*
	 * Loads the bitmap from the file cache, or downloads it and stores it there.
	 */
	public static Bitmap loadCachedBitmap(String url) {
        Bitmap bitmap = null;
        try {
	        bitmap = FileUtil.loadImage(url);
	        if(bitmap == null) {
	        	bitmap = BitmapUtil.downloadBitmap(url);
	        	if(bitmap != null)
	        		FileUtil.saveImage(bitmap, url);
	        }
        } catch (Exception e) {
			e.printStackTrace();
		}
        return bitmap;
    }
	
	
}
