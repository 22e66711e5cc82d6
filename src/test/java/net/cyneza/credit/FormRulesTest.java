/*
 * Checks the ad form rules. It covers how isBetterThan ranks two forms, and how FormBucket picks,
 * prunes and reloads its forms. It also covers how an expiry given in seconds becomes a date, when
 * LogCollector sends show logs to AdServer, and how many logs it keeps.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.DeviceProfile;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.form.FormBucket;
import net.cyneza.credit.form.FormImage;
import net.cyneza.credit.form.FormService;
import net.cyneza.credit.form.LogCollector;
import net.cyneza.credit.form.LogEntry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import adserver.AdServer;

public class FormRulesTest extends SdkTestBase {

	@Before
	public void context() {
		// SdkTestBase nulls the AppState singleton before each test, so it is set up again here
		// for product 1001 and user tester.
		AppState.getInstance().init(app, "1001", "tester", true);
	}

	/**
	 * Builds a type-2 form with the given id, priority and show count, leaving its expiry as
	 * Form.create sets it.
	 */
	private static Form form(String id, int priority, int shows) {
		Form f = Form.create(2);
		f.setId(id);
		f.priority = priority;
		f.showCount = shows;
		return f;
	}

	@Test
	public void isBetterThanComparesValidityPriorityExpiryThenShows() {
		Form old = form("a", 1, 0);
		// A form beats a bare FormImage. It also beats an expired form even though its priority 5
		// ranks below priority 1.
		assertTrue(form("b", 5, 9).isBetterThan(new FormImage()));
		old.expireTime = new Date(System.currentTimeMillis() - 1000);
		assertTrue(form("b", 5, 9).isBetterThan(old));

		// A lower priority value wins: 1 beats 2, but 3 does not.
		old = form("a", 2, 0);
		assertTrue(form("b", 1, 9).isBetterThan(old));
		assertFalse(form("b", 3, 0).isBetterThan(old));

		// With equal priority 2, the form expiring on a Monday a year ahead beats the one expiring
		// a day later, so the earlier expiry ranks higher.
		Calendar monday = Calendar.getInstance();
		monday.add(Calendar.YEAR, 1);
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		old.expireTime = monday.getTime();
		Form later = form("b", 2, 0);
		later.expireTime = new Date(monday.getTimeInMillis() + 24 * 3600 * 1000L);
		assertFalse(later.isBetterThan(old));
		assertTrue(old.isBetterThan(later));

		// With the same priority and expiry, the form shown fewer times wins: 0 shows beats 1.
		later.expireTime = old.expireTime;
		later.showCount = 1;
		assertFalse(later.isBetterThan(old));
		assertTrue(old.isBetterThan(later));
	}

	@Test
	public void bucketPicksTheBestDropsExpiredAndInvalidAndReloads() throws Exception {
		FormBucket bucket = FormBucket.getInstance();
		Form expired = form("x", 0, 0);
		ArrayList forms = new ArrayList();
		forms.add(form("a", 3, 0));
		forms.add(form("b", 1, 0));
		forms.add(expired);
		// The forms a, b and x have priorities 3, 1 and 0, so x is picked while it has not
		// expired.
		assertTrue(bucket.addForms(forms));
		assertEquals("x", bucket.pickBest().id);

		// An expiry at the epoch makes x expired. removeExpired leaves a and b, and b, with
		// priority 1, is then the best.
		expired.expireTime = new Date(0);
		bucket.removeExpired();
		assertEquals(2, bucket.getForms().size());
		assertEquals("b", bucket.pickBest().id);

		// A FormImage added straight into the list is dropped by removeInvalid, which leaves two
		// forms again.
		bucket.getForms().add(new FormImage());
		bucket.removeInvalid();
		assertEquals(2, bucket.getForms().size());

		set(FormBucket.class, "instance", null);
		// Dropping the singleton makes getInstance build a new bucket, which must still hold a and
		// b with their priorities, so the forms outlive the instance.
		FormBucket reloaded = FormBucket.getInstance();
		assertEquals(2, reloaded.getForms().size());
		assertEquals("b", reloaded.pickBest().id);
		assertEquals(1, reloaded.pickBest().priority);

		// an expired form that is shown is then dropped
		Form stale = form("s", 0, 0);
		stale.expireTime = new Date(0);
		reloaded.getForms().clear();
		reloaded.getForms().add(stale);
		// processFirst is called with null; an expired form that it shows must afterwards be gone
		// from the bucket.
		FormService.processFirst(null);
		assertFalse(reloaded.getForms().contains(stale));
	}

	@Test
	public void expiryIsGivenInSecondsFromTheUpdate() throws Exception {
		Form f = Form.create(2);
		// expireTime in the JSON counts seconds: 30 days is 2,592,000 s, so the parsed date must
		// be updateTime plus 2,592,000,000 ms.
		f.parse(new JSONObject().put("id", "m").put("expireTime", 30 * 24 * 3600));
		assertEquals(f.updateTime.getTime() + 30 * 24 * 3600 * 1000L, f.expireTime.getTime());
	}

	@Test
	public void showLogsAreCommittedOnceLogWindowIsReached() throws Exception {
		DeviceProfile.getInstance().collect(app);
		FormService.submitLog("f1", "banner", new Date(), new Date());
		FormService.submitLog("f2", "banner", new Date(), new Date());
		// Two logs are below the batch size, so after 300 ms AdServer must still have counted
		// none.
		Thread.sleep(300);
		assertEquals(0, AdServer.showLogCount.get());
		// The third log reaches ClientConfig.logWindow. The collector then sends the batch and
		// empties itself. showlog.bin counts every entry of bannerShowLogs, so the server count
		// equals the window.
		FormService.submitLog("f3", "banner", new Date(), new Date());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return LogCollector.getInstance().size() == 0;
			}
		});
		assertEquals(ClientConfig.logWindow, AdServer.showLogCount.get());
	}

	@Test
	public void logCollectorKeepsFiftyAndRemovesTheOldestFirst() throws Exception {
		LogCollector logs = LogCollector.getInstance();
		// Of 52 adds, only the first 50 succeed. removeLogs(20) then drops the oldest twenty,
		// leaving 30 with l20 first.
		for (int i = 0; i < 52; i++)
			assertEquals(i < 50, logs.addLog(new LogEntry("l" + i)));
		logs.removeLogs(20);
		assertEquals(30, logs.size());
		assertEquals("l20", ((LogEntry) logs.getLogs().get(0)).name);

		set(LogCollector.class, "instance", null);
		// A new instance must still see the 30 logs, and removing 99, more than remain, empties it
		// without an error.
		assertEquals(30, LogCollector.getInstance().size());
		LogCollector.getInstance().removeLogs(99);
		assertEquals(0, LogCollector.getInstance().size());
	}
}
