/*
 * Downloads and decodes an image, blocking the calling thread until the stream is read.
 */
package net.cyneza.credit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public final class BitmapUtil {

	/**
	 * 下载图片，失败时返回null
	 */
	public static Bitmap downloadBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
