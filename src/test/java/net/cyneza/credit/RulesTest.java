/*
 * Pins down small rules with worked values: the ad view interval buckets, the icon size buckets
 * and the trigger type fallback. It also covers the points value computed from saved data,
 * activation on error 20004, the offline code -2, and AdViewSchedule's states.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;

import android.content.Intent;

import net.cyneza.credit.api.AppConfigTask;
import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.DeviceProfile;
import net.cyneza.credit.api.IntentFactory;
import net.cyneza.credit.api.Prefs;
import net.cyneza.credit.api.ScoreTask;
import net.cyneza.credit.api.TaskCommand;
import net.cyneza.credit.form.DisplayConfig;
import net.cyneza.credit.form.Limits;

import org.junit.Test;
import org.robolectric.Robolectric;

import adserver.AdServer;

public class RulesTest extends SdkTestBase {

	@Test
	public void scheduleIntervalAndIconSizeBuckets() {
		// Configured interval to expected interval: 5 gives 20, 20 and 80 give 30, and 81 gives
		// 80, so values are bucketed and not used as given.
		int[][] intervals = { { 5, 20 }, { 20, 30 }, { 80, 30 }, { 81, 80 } };
		for (int[] c : intervals) {
			ClientConfig.adkViewInterval = c[0];
			assertEquals(c[1], Limits.getAdViewInterval());
		}
		// Screen density to icon size in pixels: 0.75 gives 36, 1.0 gives 50, 1.5 gives 72, and
		// 2.0 gives 100.
		float[][] densities = { { 0.75f, 36 }, { 1.0f, 50 }, { 1.5f, 72 }, { 2.0f, 100 } };
		for (float[] c : densities) {
			DeviceProfile.getInstance().density = c[0];
			assertEquals((int) c[1], DisplayConfig.getIconSize());
		}
	}

	@Test
	public void triggerTypeFallsBackToFeedbackOutsideOneToThree() {
		// Null, 0 and 4 all fall back to 1; only values from 1 to 3 are kept, as the 3 shows.
		assertEquals(1, IntentFactory.getTriggerType(null));
		assertEquals(1, IntentFactory.getTriggerType(new Intent().putExtra("activity_triggertype", 0)));
		assertEquals(1, IntentFactory.getTriggerType(new Intent().putExtra("activity_triggertype", 4)));
		assertEquals(3, IntentFactory.getTriggerType(new Intent().putExtra("activity_triggertype", 3)));
	}

	@Test
	public void pointsValueUsesLocalDataOfflineOrOnceSynced() {
		AppState.getInstance().init(app, "1001", "tester", true);
		// A score of 10 plus a balance of -30 is -20, which is reported as 0. With a balance of 5
		// the value becomes 15.
		Prefs.setScores(app, 10);
		Prefs.setBalance(app, -30);
		Prefs.setSyncServer(app, true);
		assertEquals(0, TaskCommand.getPointsValue(app));
		Prefs.setBalance(app, 5);
		assertEquals(15, TaskCommand.getPointsValue(app));

		// Unsynced and offline, the value still comes from the saved 10 plus 5, and no request
		// reaches /appscore4/.
		Prefs.setSyncServer(app, false);
		offline();
		assertEquals(15, TaskCommand.getPointsValue(app));
		assertEquals(0, AdServer.requestCount.get());
	}

	@Test
	public void unknownDeviceIsActivatedOnError20004AndOfflineGivesMinusTwo() {
		AppState.getInstance().init(app, "1001", "tester", true);
		DeviceProfile.getInstance().imei = "fresh-device";
		// getappconf.bin answers 20004 for an imei it has not seen. The test expects the device to
		// be activated then, so the next call returns 0.
		assertEquals(20004, new AppConfigTask(app).execute().code);
		assertTrue(AdServer.activated.contains("1001/fresh-device"));
		assertEquals(0, new AppConfigTask(app).execute().code);

		offline();
		// With no network, both tasks return -2.
		assertEquals(-2, new AppConfigTask(app).execute().code);
		assertEquals(-2, new ScoreTask(app).execute().code);
	}

	@Test
	public void scheduleStates() {
		AppState.getInstance().init(app, "1001", "tester", true);
		AdView view = new AdView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		AdViewSchedule schedule = new AdViewSchedule(view);
		// start moves the schedule to state 1 and pause to state 3. A form error or a null loaded
		// form while paused leaves it at 3 with no current ad.
		schedule.start();
		assertEquals(1, schedule.state);
		schedule.pause();
		assertEquals(3, schedule.state);
		schedule.adListener.onFormError(1, "none");
		schedule.adListener.onFormLoaded(null);
		assertEquals(3, schedule.state);
		assertNull(schedule.currentAd);
	}
}
