/*
 * Routes links inside the activity's WebView. http and https pages load in place, unless the
 * activity has an androidCallBack and the page is not its own. Other schemes and foreign pages go
 * to UrlRouter. Load errors replace the page with a short network-failure message, and every
 * resource load is logged.
 */
package net.cyneza.credit;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.cyneza.credit.api.Logger;
import net.cyneza.credit.utils.UrlRouter;

class WebClient extends WebViewClient{
	
	final CynezaWebViewActivity activity;
	
	WebClient(CynezaWebViewActivity activity){
		super();
		this.activity = activity;
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		final String LOG_PREFIX = "[shouldOverrideUrlLoading] ";
		Logger.debug(CynezaWebViewActivity.TAG, LOG_PREFIX + "url=" + url);
		
		// Returned in every branch: this client handles each URL itself, by loading, routing or
		// dropping it, so the WebView never loads it on its own.
		boolean result = true;
		
		String[] values = url.split("://", 2);
		String protocol;
		String content;
		// A URL without :// is neither loaded nor routed.
		if(values.length < 2){
			return result;
		}
		protocol = values[0];
		content = values[1];
		// 带androidCallBack的页面中，其他网站的链接交给路由在新页面打开
		if(("http".equals(protocol) || "https".equals(protocol))
				&& (this.activity.androidCallBack == null || CynezaWebViewActivity.isOwnPage(url))){
			if(this.activity.progressBar != null)
				this.activity.progressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			return result;
		}
		
		// Other schemes, and other sites' pages, are handed to the router
		UrlRouter router = new UrlRouter(view.getContext());
		router.route(url);
		
		return result;
	}
	
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
		Logger.error(CynezaWebViewActivity.TAG, "[onReceivedError] failingUrl=" + failingUrl);
		final String message = "网络连接失败，请检查网络!";
		// The message is loaded as HTML with no base URL, replacing the failed page.
		view.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
	}
	
	public void onLoadResource(WebView view, String url){
		Logger.info(CynezaWebViewActivity.TAG, "[onLoadResource] url=" + url);
	}
}
