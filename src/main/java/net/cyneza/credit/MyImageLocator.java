/*
 * Reads a text resource from an "images/" folder beside this class on the class path and returns
 * its lines as a list of strings. getImageResource resolves the name, and readResourceLines opens
 * the resource and reads it.
 */
package net.cyneza.credit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/** *//**
 * 提供对图像资源的定位。
 */
public class MyImageLocator {

	/** *//**
	 * 读取图像资源文件中表达图像的文本文件，将其中的图像内容一行一行的读取并转换成字符串集合。
	 * 
	 * @param imageKey
	 *            图像资源文件名
	 * @return 文本行集合
	 * @throws IOException
	 */
	public ArrayList readResourceLines(String imageKey) throws IOException {
		ArrayList lines = new ArrayList();
		// A missing resource gives a null URL, and openStream then fails with a
		// NullPointerException rather than an IOException.
		URL url = getImageResource(imageKey);

		InputStream is = url.openStream();
		// 由于是text文件，因此可以用下面的读取方式
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		String line = null;

		// readLine strips the line terminators, and the reader decodes with the platform default
		// charset.
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		is.close();
		return lines;
	}

	/** *//**
	 * 定位给定图像资源的URL
	 * 
	 * @param imageKey
	 *            图像资源文件名
	 * @return URL 对象
	 */
	private URL getImageResource(String imageKey) {
		// The name is relative, so with this class in net.cyneza.credit, "logo.txt" resolves to
		// net/cyneza/credit/images/logo.txt.
		String keyName = "images/" + imageKey;

		// MyImageLocator.class代表了装载该类的classloader，因此也决定了当类装载时该类只能用于相对于该类
		// 记载位置作为路径的分辨。
		return MyImageLocator.class.getResource(keyName);
	}
}
