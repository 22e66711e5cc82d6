/*
 * Checks the app list screen against the ad server. openList routes a mapplist link and returns
 * the Intent it started, and waitForDownloadLog waits until the server has recorded a given number
 * of download logs. The tests cover sorting, installed marks and starting a download, loading the
 * next page at the bottom, and the path through the detail screen.
 */
package net.cyneza.credit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import net.cyneza.credit.api.AppListTask;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.utils.UrlRouter;
import net.cyneza.credit.view.AppItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

import adserver.AdServer;

public class AppListTest extends SdkTestBase {

	private Intent openList() throws Exception {
		initSdk();
		new UrlRouter(app).route("mapplist://list");
		// The list is fetched on a background thread and started from the main thread, so the test
		// polls until an activity start is queued.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(app).getNextStartedActivity();
	}

	private void waitForDownloadLog(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The check is exact equality, so an extra log also keeps it waiting.
				return AdServer.downloadLogs.size() == count;
			}
		});
	}

	@Test
	public void listShowsTheServersAppsSortedAndMarkedAndInstallStartsADownload() throws Exception {
		Intent intent = openList();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.weather";
		// The package is installed before the activity is built so the rows see it as present.
		shadowOf(app.getPackageManager()).installPackage(installed);
		final CynezaAppListActivity activity = Robolectric.buildActivity(CynezaAppListActivity.class, intent).setup().get();

		assertEquals(5, activity.adapter.getCount());
		for (int i = 1; i < 5; i++) {
			AppInfo a = (AppInfo) activity.adapter.getItem(i - 1), b = (AppInfo) activity.adapter.getItem(i);
			// Apps run by ascending priority with ties by descending score, e.g. (1, 90), (1, 80),
			// (2, 99).
			assertTrue(a.priority < b.priority || a.priority == b.priority && a.score >= b.score);
		}
		AppItemView row = null;
		for (int i = 0; i < 5; i++) {
			AppItemView r = (AppItemView) activity.adapter.getView(i, null, activity.getListView());
			boolean mine = ((AppInfo) r.getTag()).packageName.equals("com.example.weather");
			// The installed app's row hides its install button, and every other row shows it.
			assertEquals(mine ? View.INVISIBLE : View.VISIBLE, r.installButton.getVisibility());
			assertNotNull(r.iconView.getDrawable());
			// The last row whose app is not installed is kept for the click below.
			if (!mine)
				row = r;
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The title carries the user's point total once it has been fetched, 0 here.
				return activity.getTitle().toString().equals("您的总金币:0");
			}
		});

		// Clicking install sends exactly one download log naming that app and hides the button.
		row.installButton.performClick();
		waitForDownloadLog(1);
		assertEquals(((AppInfo) row.getTag()).id, AdServer.downloadLogs.get(0).get("downAppId"));
		assertEquals(View.INVISIBLE, row.installButton.getVisibility());
	}

	@Test
	public void nextPageLoadsAtTheBottom() throws Exception {
		initSdk();
		// Only the first two apps of page 0 are handed in, so the list starts short of the
		// server's five.
		ArrayList first = new ArrayList(((ArrayList) new AppListTask(app, 0).execute().data).subList(0, 2));
		Intent intent = new Intent(app, CynezaAppListActivity.class).putExtra("intend_list", first);
		final CynezaAppListActivity activity = Robolectric.buildActivity(CynezaAppListActivity.class, intent).setup().get();
		ListView list = activity.getListView();
		// The arguments are first visible 0, 3 visible and 3 total, so the last row is in view,
		// and the idle scroll state that follows triggers the next page.
		activity.onScroll(list, 0, 3, 3);
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the list holds five apps after the load.
				return activity.adapter.getCount() == 5;
			}
		});
	}

	@Test
	public void withShowDetailOnClickARowOpensTheDetailWhoseButtonDownloads() throws Exception {
		Intent intent = openList();
		// Set before the activity is built, so an item click opens the detail screen.
		ClientConfig.showDetailOnClick = true;
		CynezaAppListActivity list = Robolectric.buildActivity(CynezaAppListActivity.class, intent).setup().get();
		AppInfo app2 = (AppInfo) list.adapter.getItem(1);
		// Clicks position 1 with a null view; the started Intent must target ApkDetailActivity for
		// that app.
		list.getListView().performItemClick(null, 1, 0);

		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ApkDetailActivity.class.getName(), detail.getComponent().getClassName());
		ApkDetailActivity activity = Robolectric.buildActivity(ApkDetailActivity.class, detail).setup().get();
		assertEquals(app2.id, activity.appInfo.id);
		// The view with this id is the detail's download button; clicking it sends one download
		// log for the app.
		activity.findViewById(0x4005).performClick();
		waitForDownloadLog(1);
		assertEquals(app2.id, AdServer.downloadLogs.get(0).get("downAppId"));
	}
}
