/*
 * Drives AdView inside a real activity window. showAdView builds the host, starts the SDK and
 * attaches the view with this test as listener, and its callbacks append the strings that
 * waitForEvent looks for. The tests cover banner rotation and click routing, hiding once the
 * user's points reach eraseAdCount, and the banner parts on their own.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.concurrent.Callable;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.Prefs;
import net.cyneza.credit.form.FormService;
import net.cyneza.credit.form.Limits;
import net.cyneza.credit.form.LogCollector;
import net.cyneza.credit.form.LogEntry;
import net.cyneza.credit.view.BannerView;
import net.cyneza.credit.view.FrameView;
import net.cyneza.credit.view.ImageAdView;
import net.cyneza.credit.view.transition.RotateSlideTransition;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdViewTest extends SdkTestBase implements IAdViewNotifier {
	private AdView adView;

	private AdView showAdView() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		initSdk();
		adView = new AdView(host);
		adView.setAdViewListener(this);
		FrameLayout layout = new FrameLayout(host);
		layout.addView(adView);
		host.setContentView(layout);
		// Robolectric leaves the window's visibility GONE: make it visible as the system does
		host.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return adView;
	}

	@Test
	public void showsBannersInTurnLogsThemAndRoutesClicks() throws Exception {
		showAdView();
		waitForEvent("switched");
		final BannerView first = (BannerView) adView.currentView;
		assertSame(adView, first.getParent());

		// Child 1 is the banner's clickable frame; clicking it routes the ad and reports clicked.
		first.getChildAt(1).performClick();
		waitForEvent("clicked");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(3, page.getIntExtra("activity_triggertype", 0));

		// the form shown first leaves the cache once the refill is in, so the app's banner comes next
		waitForEngines();
		AppState.getInstance().getCache().getForms().remove(FormService.findById("f1"));
		events.clear();
		// Advancing the looper clock by the ad-view interval, in seconds, fires the next scheduled
		// switch without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Limits.getAdViewInterval()));
		waitForEvent("switched");
		// The switch must show a new BannerView, and the first collected log entry must be of type
		// banner.
		assertNotSame(first, adView.currentView);
		LogEntry shown = (LogEntry) LogCollector.getInstance().getLogs().get(0);
		assertEquals("banner", shown.type);

		// the second banner links to an app that is not installed: its download button shows
		ViewGroup frame = (ViewGroup) ((BannerView) adView.currentView).getChildAt(1);
		frame.performClick();
		assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
	}

	@Test
	public void hiddenOncePointsReachEraseAdCount() throws Exception {
		showAdView();
		waitForEvent("switched");
		// With the switch on and the stored points set to exactly eraseAdCount, the hiding
		// condition holds; the test then lets one interval pass and waits for GONE.
		ClientConfig.eraseAdSwitch = true;
		Prefs.setScores(app, ClientConfig.eraseAdCount);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Limits.getAdViewInterval()));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adView.getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void bannerPartsWorkFromALayoutAtZeroSizeAndForTheGivenDuration() {
		// Built with a null AttributeSet, the frame still creates both children, and disabling it
		// must not throw.
		FrameView frame = new FrameView(app, null);
		assertEquals(2, frame.getChildCount());
		frame.setEnabled(false);

		ImageAdView image = new ImageAdView(app);
		image.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Width 0 and height 50: layout must cope with a zero dimension without failing.
		image.layout(0, 0, 0, 50);

		FrameLayout box = new FrameLayout(app);
		View current = new View(app), next = new View(app);
		box.addView(current);
		box.addView(next);
		new RotateSlideTransition().transition(box, current, next, 300);
		// The transition gives the incoming view an animation of exactly the requested 300 ms.
		assertEquals(300, next.getAnimation().getDuration());
	}

	/**
	 * These event strings, e.g. "switched", are what waitForEvent matches.
	 */
	public void onSwitchAdCb(AdView view) { events.add("switched"); }
	public void onClickedAdCb(AdView view) { events.add("clicked"); }
	public void onFailedAdCb(String error) { events.add("failed:" + error); }
}
