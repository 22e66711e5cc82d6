/*
 * Checks CynezaCredit.init against AdServer: the activation, the saved credit title and each
 * listener callback. It also checks that the public calls do nothing before init.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.DeviceProfile;
import net.cyneza.credit.api.Prefs;

import org.junit.Test;

import adserver.AdServer;

public class InitTest extends SdkTestBase {

	@Test
	public void initActivatesAppliesServerConfigAndCallsListeners() throws Exception {
		// The listeners are set after init. waitForInit then waits for the sdk event followed by a
		// points event.
		CynezaCredit.init(app, "1001", "tester", true);
		CynezaCredit.setOffersListener(this);
		CynezaCredit.setAuxiliaryListener(this);
		waitForInit();

		assertTrue(Prefs.isActived(app));
		assertTrue(AdServer.activated.contains("1001/" + DeviceProfile.getInstance().imei));
		assertEquals("金币", ClientConfig.creditTitle);
		assertEquals("金币", app.getSharedPreferences("ConfigParam", 0).getString("creditTitle", null));
		assertTrue(events.contains("sdk:android_v2.1.4"));
		assertTrue(events.contains("channel:0"));
		assertTrue(events.contains("appver:1.2.0"));
		assertTrue(events.contains("points:0:金币"));
	}

	@Test
	public void callsBeforeInitDoNothing() throws Exception {
		// None of these calls may start an activity, change the balance or reach /appscore4/; the
		// sleep gives any stray thread time to show its effect.
		CynezaCredit.showAppOffers();
		CynezaCredit.awardPoints(10);
		assertFalse(CynezaCredit.getAdForm(this));
		assertFalse(CynezaCredit.clickAdForm("f1"));
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, Prefs.getBalance(app));
		assertEquals(0, AdServer.requestCount.get());
	}
}
