/*
 * Checks the offer wall and feedback entry points. showAppOffers opens the web activity with
 * trigger type 2 and the wall URL, and closing the wall fires the close callback. Offline, a
 * dialog shows instead. showAppFeedback opens the feedback page with trigger type 1.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class OffersTest extends SdkTestBase {

	@Test
	public void showAppOffersOpensTheWallAndClosingItCallsBack() throws Exception {
		initSdk();
		CynezaCredit.showAppOffers();
		// The call posts its work to the main looper, so the looper is idled before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CynezaWebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("activity_triggertype", 0));
		assertTrue(intent.getDataString().startsWith("http://api.appwall.example:80/appscore4/webofferview.bin?"));
		// The query must carry the product id given to init, 1001.
		assertTrue(intent.getDataString().contains("&productId=1001&"));

		// Destroying the activity must send onShowAppsFinishCb, which is recorded as closed.
		Robolectric.buildActivity(CynezaWebViewActivity.class, intent).setup().destroy();
		assertTrue(events.contains("closed"));
	}

	@Test
	public void withoutNetworkTheDialogShowsInstead() throws Exception {
		initSdk();
		offline();
		CynezaCredit.showAppOffers();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(app).getNextStartedActivity());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void showAppFeedbackOpensTheFeedbackPage() throws Exception {
		initSdk();
		CynezaCredit.showAppFeedback();
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("activity_triggertype", 0));
		assertTrue(intent.getDataString().startsWith("http://api.appwall.example:80/appscore4/feedback.jsp?"));
	}
}
