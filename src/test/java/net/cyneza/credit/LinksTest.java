/*
 * Checks UrlRouter and CynezaWebViewActivity together. An http link opens the web page activity,
 * and links clicked in the wall are routed. A page on another host gets no JavaScript callback
 * object, and its links load in the same view.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.Callable;

import net.cyneza.credit.api.IntentFactory;
import net.cyneza.credit.utils.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LinksTest extends SdkTestBase {

	@Test
	public void webLinksOpenThePageAndPageLinksGoThroughTheRouter() throws Exception {
		initSdk();
		new UrlRouter(app).route("http://api.example:80/appscore4/feedback.jsp");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(CynezaWebViewActivity.class.getName(), page.getComponent().getClassName());
		// A routed web link gets trigger type 3 and keeps the full URL as its data.
		assertEquals(3, page.getIntExtra("activity_triggertype", 0));
		assertEquals("http://api.example:80/appscore4/feedback.jsp", page.getDataString());

		// Opening the same URL through the offers intent makes the page the wall, which must
		// expose androidCallBack to its scripts.
		Intent wall = IntentFactory.createOffersIntent(app).setData(page.getData());
		CynezaWebViewActivity activity = Robolectric.buildActivity(CynezaWebViewActivity.class, wall).setup().get();
		WebView webView = findWebView(activity);
		assertNotNull(shadowOf(webView).getJavascriptInterface("androidCallBack"));
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mapplist://list"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		assertEquals(CynezaAppListActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// another site opens on its own page, which the callback object is not handed to
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/"));
		// The foreign URL is started as a page of its own instead of loading inside the wall.
		Intent other = shadowOf(app).getNextStartedActivity();
		assertEquals("http://other.example/", other.getDataString());
		WebView otherView = findWebView(Robolectric.buildActivity(CynezaWebViewActivity.class, other).setup().get());
		assertNull(shadowOf(otherView).getJavascriptInterface("androidCallBack"));
		// Inside the foreign page, a link is consumed and loaded in the same view, and no activity
		// is started.
		assertTrue(shadowOf(otherView).getWebViewClient().shouldOverrideUrlLoading(otherView, "http://other.example/next"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("http://other.example/next", shadowOf(otherView).getLastLoadedUrl());
	}

	/**
	 * Expects the content view's first child to be a container whose first child is the WebView;
	 * any change to that layout breaks these casts.
	 */
	private static WebView findWebView(CynezaWebViewActivity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}
}
