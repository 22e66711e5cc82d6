/*
 * Exercises the SDK end to end against AdServer. The first test follows an mcpa link from the
 * app's config through the download, the installer launch, the install broadcast and the point
 * award. The second checks that two notifications keep separate content intents. Both rely on
 * SdkTestBase for fresh singletons, a reset server and the recorded listener events.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import net.cyneza.credit.api.CpaAppConfTask;
import net.cyneza.credit.api.DeviceProfile;
import net.cyneza.credit.api.IntentFactory;
import net.cyneza.credit.api.NotificationHelper;
import net.cyneza.credit.api.Prefs;
import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.utils.FileUtil;
import net.cyneza.credit.utils.UrlRouter;

import org.junit.Test;

import adserver.AdServer;

public class DownloadTest extends SdkTestBase {

	@Test
	public void mcpaLinkDownloadsInstallsLogsAndAwardsPoints() throws Exception {
		initSdk();
		// Reads the app record the link refers to, so the later asserts can compare size, id,
		// package name and points against it.
		AppInfo game = (AppInfo) new CpaAppConfTask(app, "e101").execute().data;
		new UrlRouter(app).route("mcpa://e101");
		// The download finishes on another thread, and the installer view is the first activity
		// started, so polling stops once any started activity is waiting.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});

		// getNextStartedActivity consumes this intent, so the last line of the test reads the
		// activity started after the install instead.
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = FileUtil.getDownloadedFile(game);
		assertEquals(Uri.fromFile(apk), installer.getData());
		// AdServer serves an APK of exactly fileSize zero bytes, so the saved file must have that
		// length.
		assertEquals(game.fileSize, apk.length());
		assertEquals(game.id, AdServer.downloadLogs.get(0).get("downAppId"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is keyed by the hash of the app id; it must exist after the download
		// and be gone after the install.
		assertNotNull(shadowOf(nm).getNotification(game.id.hashCode()));

		ComponentName main = new ComponentName(game.packageName, game.packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a launcher activity under the game's package, so that the install has a Main
		// component to start; the last assert expects it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game.packageName)));
		// The package-added broadcast is delivered through the main looper, so the looper is idled
		// before the install log and the award are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game.id, AdServer.installLogs.get(0).get("downAppId"));
		// AdServer awards points once per device key and app id, so the server score equals the
		// game's points; the saved score and the points callback must match it.
		assertEquals(game.points, AdServer.score("1001/" + DeviceProfile.getInstance().imei));
		assertEquals(game.points, Prefs.getScores(app));
		assertTrue(events.contains("points:" + game.points + ":金币"));
		assertNull(shadowOf(nm).getNotification(game.id.hashCode()));
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void eachNoticeOpensItsOwnIntent() {
		NotificationHelper.showNotificationWithIntent(app, 1, 17301633, "a", "a", "a", IntentFactory.createOffersIntent(app));
		NotificationHelper.showNotificationWithIntent(app, 2, 17301633, "b", "b", "b", IntentFactory.createPushIntent(app));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 2 was built from the push intent, so its saved intent must carry trigger
		// type 3 and not the offers intent's type 2.
		Intent second = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
		assertEquals(3, second.getIntExtra("activity_triggertype", 0));
	}
}
