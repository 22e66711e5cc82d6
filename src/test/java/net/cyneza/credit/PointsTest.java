/*
 * Follows the points balance through award, spend and get. It checks that the callback, AdServer's
 * score and the saved values stay equal.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;

import net.cyneza.credit.api.DeviceProfile;
import net.cyneza.credit.api.GetPointsTask;
import net.cyneza.credit.api.Prefs;

import org.junit.Test;

import adserver.AdServer;

public class PointsTest extends SdkTestBase {

	@Test
	public void awardSpendAndGetKeepLocalAndServerInStep() throws Exception {
		initSdk();
		String user = "1001/" + DeviceProfile.getInstance().imei;

		// Each step waits for its points callback before reading the server score, because the
		// request runs off the test thread.
		CynezaCredit.awardPoints(50);
		waitForEvent("points:50:");
		assertEquals(50, AdServer.score(user));

		events.clear();
		CynezaCredit.spendPoints(20);
		waitForEvent("points:30:");
		assertEquals(30, AdServer.score(user));

		events.clear();
		// Spending 100 with only 30 held is refused: there is no points callback and no pending
		// balance, and the server still holds 30.
		CynezaCredit.spendPoints(100);
		Thread.sleep(300);
		assertFalse(has("points:"));
		assertEquals(0, Prefs.getBalance(app));
		assertEquals(30, AdServer.score(user));

		events.clear();
		CynezaCredit.getPoints();
		waitForEvent("points:30:");
		assertEquals(30, Prefs.getScores(app));

		// a pending balance that reaches neither the server nor its score stays pending
		Prefs.setBalance(app, 5);
		offline();
		// Offline, fetchPoints adds the pending 5 to the stored 30 to return 35, and leaves both
		// saved values as they were.
		assertEquals(35, new GetPointsTask(app, null).fetchPoints(app));
		assertEquals(5, Prefs.getBalance(app));
		assertEquals(30, Prefs.getScores(app));
	}
}
