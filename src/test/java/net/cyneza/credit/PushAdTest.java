/*
 * Checks that getPushAd posts a notification for each push ad from AdServer. Opening one passes
 * its link through the service to a web page with trigger type 3. A null restart intent and a push
 * without a link must still work.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import net.cyneza.credit.data.model.PushInfo;
import net.cyneza.credit.push.ad.PushAdCommand;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushAdTest extends SdkTestBase {

	@Test
	public void getPushAdPostsNotificationsThatRouteTheirLinks() throws Exception {
		final CynezaCreditService service = Robolectric.buildService(CynezaCreditService.class).create().get();
		initSdk();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notifications left over from init, so that a count of 2 means only the push
		// ads.
		nm.cancelAll();

		CynezaCredit.getPushAd();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).size() == 2;
			}
		});

		// Push notifications are keyed by the hash of the push id.
		Notification n = shadowOf(nm).getNotification("p1".hashCode());
		assertEquals("意见征集", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent opened = shadowOf(n.contentIntent).getSavedIntent();
		// The service is started by hand with the saved intent; it must open a web page with
		// trigger type 3 and the same URL.
		service.onStartCommand(opened, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(3, page.getIntExtra("activity_triggertype", 0));
		assertEquals(opened.getDataString(), page.getDataString());

		// the system restarts the sticky service with no intent; a push without a link still shows
		service.onStartCommand(null, 0, 2);
		PushInfo bare = new PushInfo();
		bare.id = "p9";
		bare.title = "意见征集";
		new PushAdCommand(app).push(bare);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(nm).getNotification("p9".hashCode()));
	}
}
