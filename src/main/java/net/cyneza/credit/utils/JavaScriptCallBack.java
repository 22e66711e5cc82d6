/*
 * Keeps only the WebView it was created for and declares no methods.
 */
package net.cyneza.credit.utils;

import android.webkit.WebView;

/**
 * 网页中的androidCallBack对象
 */
public class JavaScriptCallBack {
	private WebView webView;

	public JavaScriptCallBack(WebView webView) {
		this.webView = webView;
	}
}
