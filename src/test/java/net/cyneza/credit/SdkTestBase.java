package net.cyneza.credit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.DeviceProfile;
import net.cyneza.credit.api.EngineUtils;
import net.cyneza.credit.api.TaskDownloadEngine;
import net.cyneza.credit.api.TaskEngine;
import net.cyneza.credit.form.FormBucket;
import net.cyneza.credit.form.FormEngine;
import net.cyneza.credit.form.LogCollector;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * Starts the ad server's stand-in, gives every test fresh SDK singletons, and records the
 * listeners' callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements IOffersNotifier, IAuxiliaryNotifier, IGetAdFormNotifier {
	protected Application app;
	protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void freshState() throws Exception {
		// the engines of the test before may still be at work on their threads
		waitForEngines();
		AdServer.start();
		AdServer.reset();
		app = RuntimeEnvironment.getApplication();
		set(CynezaCredit.class, "initialized", false);
		set(CynezaCredit.class, "lastAdFormRequest", null);
		for (Class<?> c : new Class<?>[] { AppState.class, TaskEngine.class, FormBucket.class,
				FormEngine.class, LogCollector.class, TaskDownloadEngine.class, DeviceProfile.class,
				CynezaCreditService.class })
			set(c, "instance", null);
		set(EngineUtils.class, "installReceiver", null);
		set(EngineUtils.class, "appContext", null);
		ClientConfig.getInstance().init(app);
	}

	/** Waits up to 5 s for the engines' threads to finish or wait. */
	static void waitForEngines() throws InterruptedException {
		for (int i = 0; i < 100 && engineBusy(); i++)
			Thread.sleep(50);
	}

	private static boolean engineBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("------------->") && t.getState() != Thread.State.WAITING)
				return true;
		return false;
	}

	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** init as a host app does it, and waits for its points callback. */
	protected void initSdk() throws Exception {
		CynezaCredit.init(app, "1001", "tester", true);
		CynezaCredit.setOffersListener(this);
		CynezaCredit.setAuxiliaryListener(this);
		waitForInit();
		events.clear();
	}

	/** init's last callback is the points after the SDK version; the score query may send points before. */
	protected void waitForInit() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (events) {
					return has("sdk:") && events.get(events.size() - 1).startsWith("points:");
				}
			}
		});
	}

	/** Takes the network away. */
	protected void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected boolean has(String prefix) {
		synchronized (events) {
			for (String e : events)
				if (e.startsWith(prefix))
					return true;
		}
		return false;
	}

	/** Runs the main looper until the condition holds; the engines work on their own threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	protected void waitForEvent(final String prefix) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return has(prefix);
			}
		});
	}

	public void onUpdatePointsCb(String title, int points) { events.add("points:" + points + ":" + title); }
	public void onShowAppsFinishCb() { events.add("closed"); }
	public void onChannelIdCb(int id) { events.add("channel:" + id); }
	public void onSdkVersionCb(String version) { events.add("sdk:" + version); }
	public void onAppVersionCb(boolean update, String version, String url) { events.add("appver:" + version); }
	public void onGetFormCb(AdFormMsg msg) {
		events.add("form:" + msg.getAdFormId() + "|" + msg.getAdFormTitle() + "|" + msg.getAdFormContent());
	}
	public void onFailedGetAdFormCb(String error) { events.add("formfail:" + error); }
}
