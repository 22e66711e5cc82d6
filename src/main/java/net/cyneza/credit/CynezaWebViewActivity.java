/*
 * Full-screen WebView activity with no title bar. IntentFactory.getTriggerType selects one of
 * three loaders. Each loader builds the same layout, a white RelativeLayout with the WebView and a
 * centered large progress bar, and loads the intent's data string; any other type finishes the
 * activity. The "androidCallBack" JavaScript bridge is attached only when isOwnPage accepts the
 * URL's host. The current URL is saved and reloaded when state is restored, Back steps through the
 * WebView history first, and closing a type 2 page notifies the offers listener.
 */
package net.cyneza.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.IntentFactory;
import net.cyneza.credit.utils.JavaScriptCallBack;

public class CynezaWebViewActivity extends Activity {
	static final String TAG = "------------->" == null ? "CynezaWebViewActivity"
			: "------------->";
	private WebView webView;

	/**
	 * Created only for pages on the two hosts isOwnPage accepts; it stays null otherwise.
	 */
	JavaScriptCallBack androidCallBack;

	/**
	 * Both clients are shared by all three loaders and are given this activity.
	 */
	private WebViewClient webViewClient = new WebClient(this);

	private WebChromeClient webChromeClient = new ProgressChromeClient(this);

	private String url;

	/**
	 * Kept so onDestroy can tell whether this activity was started as type 2.
	 */
	private int launchType;
	
	/**
	 * Package-visible, and replaced each time a loader runs.
	 */
	ProgressBar progressBar=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, which the loaders call; requesting a window feature
		// after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
		 * 根据activity的启动方式选择加载不同的内容
		 */
		launchType = IntentFactory.getTriggerType(getIntent());

		// Values 1, 2 and 3 select the three loaders, whose bodies are the same; only type 2
		// triggers the callback in onDestroy.
		switch (launchType) {
		case 1:
			loadTaskPage(getIntent());

			break;
		case 2:
			loadAppsPage(getIntent());

			break;
		case 3:

			loadUrlPage(getIntent());

			break;

		default:
			this.finish();
			break;
		}

	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Runs after onCreate, so the saved URL replaces the page that was loaded from the intent.
		String url=savedInstanceState.getString("url");
		if(url!=null){
			
			webView.loadUrl(url);
		}
		
		
		
	}
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		// Only a non-null URL is saved, so a restore reloads only when a page had a URL.
		if(webView.getUrl()!=null){
			
			savedInstanceState.putString("url", webView.getUrl());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while history exists; only when there is none does the
		// default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Only type 2 calls onShowAppsFinishCb. Listener exceptions are swallowed so
		// super.onDestroy still runs.
		if (launchType == 2) {
			/**
			 * 回调接口
			 */
			try {
				if (AppState.getInstance().offersNotifier != null) {
					AppState.getInstance().offersNotifier
							.onShowAppsFinishCb();
				}
			} catch (Exception e) {
			}

		}

		super.onDestroy();
	}

	private void loadAppsPage(Intent i) {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);

		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		WebSettings webviewSettings = webView.getSettings();
		// JavaScript is on for every page; only the bridge added further down depends on the host.
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setBuiltInZoomControls(false);
		webviewSettings.setSupportMultipleWindows(true);
		
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		mainLayout.addView(webView);
		
		//进度条
		progressBar =new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
		progressBar.setId(5000);
		progressBar.setMax(100); // 最大值  
		progressBar.setProgress(0); // 初始值  
		progressBar.setSecondaryProgress(0);  // 第二进度条的初始值  
		
		RelativeLayout.LayoutParams lp=  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);  
		// Added after the WebView, so the bar draws on top of it, centered.
		mainLayout.addView(progressBar, lp);  
		
		setContentView(mainLayout);

		// url is null when the intent has no data; isOwnPage then returns false and no bridge is
		// added.
		url = i.getDataString();
		if (isOwnPage(url)) {
			androidCallBack = new JavaScriptCallBack(webView);
			// The bridge is added before loadUrl so the first page loaded can already call it.
			webView.addJavascriptInterface(androidCallBack, "androidCallBack");
		}

		webView.loadUrl(url);

	}

	/**
	 * 加载任务界面
	 * 
	 */
	private void loadTaskPage(Intent i) {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);

		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		WebSettings webviewSettings = webView.getSettings();
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setBuiltInZoomControls(false);
		webviewSettings.setSupportMultipleWindows(true);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		mainLayout.addView(webView);
		
		//进度条
		progressBar =new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
		progressBar.setId(5000);
		progressBar.setMax(100); // 最大值  
		progressBar.setProgress(0); // 初始值  
		progressBar.setSecondaryProgress(0);  // 第二进度条的初始值  
		
		RelativeLayout.LayoutParams lp=  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);  
		mainLayout.addView(progressBar, lp);  
		
		setContentView(mainLayout);

		url = i.getDataString();
		// Same host rule as in loadAppsPage: the bridge is added only for an accepted host.
		if (isOwnPage(url)) {
			androidCallBack = new JavaScriptCallBack(webView);
			webView.addJavascriptInterface(androidCallBack, "androidCallBack");
		}

		webView.loadUrl(url);

	}

	/**
	 * 加载网页
	 * 
	 * @param i
	 */
	private void loadUrlPage(Intent i) {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);

		webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		WebSettings webviewSettings = webView.getSettings();
		webviewSettings.setJavaScriptEnabled(true);
		webviewSettings.setBuiltInZoomControls(false);
		webviewSettings.setSupportMultipleWindows(true);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		mainLayout.addView(webView);
		
		//进度条
		progressBar =new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
		progressBar.setId(5000);
		progressBar.setMax(100); // 最大值  
		progressBar.setProgress(0); // 初始值  
		progressBar.setSecondaryProgress(0);  // 第二进度条的初始值  
		
		RelativeLayout.LayoutParams lp=  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);  
		mainLayout.addView(progressBar, lp);  
		
		setContentView(mainLayout);

		url = i.getDataString();
		// Same host rule again, so a plain URL page from any other host gets no bridge.
		if (isOwnPage(url)) {
			androidCallBack = new JavaScriptCallBack(webView);
			webView.addJavascriptInterface(androidCallBack, "androidCallBack");
		}
		webView.loadUrl(url);
	}

	/**
	 * androidCallBack只交给SDK服务器上的页面
	 */
	static boolean isOwnPage(String url) {
		// Only the host is compared, by exact string equality. A null URL, or one in which
		// Uri.parse finds no host, gives a null host and so false.
		String host = url == null ? null : Uri.parse(url).getHost();
		return "api.appwall.example".equals(host) || "api.example".equals(host);
	}
}
