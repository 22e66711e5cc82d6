/*
 * Hides the activity's progress bar once a page reports 100 percent loaded and ignores earlier
 * values; WebClient shows the bar again when it loads a new page.
 */
package net.cyneza.credit;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient{
	
	final CynezaWebViewActivity activity;
	
	ProgressChromeClient(CynezaWebViewActivity activity){
		super();
		this.activity = activity;
	}
	
	public void onProgressChanged(WebView view, int newProgress){
		if(newProgress >= 100 && activity.progressBar != null){
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
