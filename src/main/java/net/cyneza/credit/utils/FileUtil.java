/*
 * Static file helpers that share one Context set through setContext, which must run before the
 * rest. Cached images live in the cache directory under names derived from their URL. Downloaded
 * apps live in the files directory under the last path segment of their download URL. imageFile
 * turns a missing context into null, which the download helpers do not.
 */
package net.cyneza.credit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.cyneza.credit.DigestUtil;
import net.cyneza.credit.api.model.AppInfo;

/**
 * 图片缓存和下载文件
 */
public final class FileUtil {
	private static Context context = null;

	public static void setContext(Context pContext) {
		context = pContext;
	}

	/**
	 * 从缓存读取图片，没有时返回null
	 */
	public static Bitmap loadImage(String url) {
		File file = imageFile(url);
		// Also null when nothing has been cached for the URL yet.
		if (file == null || !file.isFile())
			return null;
		return BitmapFactory.decodeFile(file.getPath());
	}

	public static void saveImage(Bitmap bitmap, String url) {
		File file = imageFile(url);
		if (file == null)
			return;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality 100 is ignored; any error is printed, not thrown.
			bitmap.compress(CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static File imageFile(String url) {
		if (url == null || url.length() == 0)
			return null;
		try {
			// The name is the URL's MD5 hex plus ".img", 32 hex characters in all before the
			// suffix, so any URL maps to a fixed, filesystem-safe name; a null or empty URL or a
			// digest failure gives null.
			return new File(context.getCacheDir(), DigestUtil.digest(url) + ".img");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 下载目录，安装前文件改为所有人可读
	 */
	public static File getDownloadDir() {
		return context.getFilesDir();
	}

	public static String getFileName(String url) {
		String name = url;
		int end = name.indexOf('?');
		if (end >= 0)
			name = name.substring(0, end);
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static File getDownloadedFile(AppInfo app) {
		return new File(getDownloadDir(), getFileName(app.downloadUrl));
	}

	public static boolean isDownloadComplete(AppInfo app) {
		File file = getDownloadedFile(app);
		// An empty file never counts; with fileSize 0 any non-empty file does, and with fileSize
		// 1000 the file needs at least 1000 bytes.
		return file.isFile() && file.length() > 0 && file.length() >= app.fileSize;
	}

	/**
	 * 关闭流，出错时忽略
	 */
	public static void close(Closeable stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (IOException e) {
		}
	}

	public static void runCommand(String[] command) {
		try {
			// Waits for the process to exit; any failure is printed, not thrown.
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
