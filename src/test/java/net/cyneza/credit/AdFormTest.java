/*
 * Checks the ad form flow against the ad server. A form request delivers form f1 with every part
 * set and logs it as a custom entry, and a second request made right after is refused. Clicking f1
 * opens the page with trigger type 3, while an unknown id is refused.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.cyneza.credit.form.LogCollector;
import net.cyneza.credit.form.LogEntry;

import org.junit.Test;

public class AdFormTest extends SdkTestBase {

	@Test
	public void getAdFormHandsTheFormAndClickRoutesIt() throws Exception {
		initSdk();
		assertTrue(CynezaCredit.getAdForm(this));
		waitForEvent("form:");

		String form = events.get(0);
		assertTrue(form, form.startsWith("form:f1|"));
		assertFalse(form.contains("|null"));
		LogEntry log = (LogEntry) LogCollector.getInstance().getLogs().get(0);
		assertEquals("f1", log.name);
		assertEquals("custom", log.type);

		assertFalse(CynezaCredit.getAdForm(this));

		assertTrue(CynezaCredit.clickAdForm("f1"));
		// Idling the main looper runs the posted activity start before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(3, page.getIntExtra("activity_triggertype", 0));
		assertTrue(page.getDataString().endsWith("/appscore4/feedback.jsp"));
		assertFalse(CynezaCredit.clickAdForm("unknown"));
	}
}
