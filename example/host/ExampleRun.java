/*
 * Runs ExampleActivity under Robolectric against the ad server and prints what it ends up showing.
 * run() starts the server, brings the activity up and pumps the main looper until the expected
 * callbacks appear. It then prints the callback log and the visible view tree under the banner.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * The start: runs ExampleActivity on Robolectric (the phone) against the ad server's stand-in and
 * prints what it shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		AdServer.start();
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Robolectric leaves the window's visibility GONE: make it visible as the system does
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// Up to 300 rounds of 100 ms, about 30 seconds; each round idles the main looper so queued
		// callbacks and write() appends run, and the loop stops once both a points line and a
		// banner switch are logged.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String text = activity.log.getText().toString();
			if (text.contains("points:") && text.contains("banner switched")) break;
			Thread.sleep(100);
		}
		System.out.println("== callbacks ==\n" + activity.log.getText());
		System.out.println("== banner ==");
		print(activity.adView, "");
	}

	/**
	 * Prints one line per visible view, skipping hidden views together with their whole subtree,
	 * and indents children by two spaces; a TextView adds its quoted text and a bitmap background
	 * adds its size, e.g. " image 4x4".
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view.getBackground() instanceof BitmapDrawable) {
			Bitmap image = ((BitmapDrawable) view.getBackground()).getBitmap();
			text += " image " + image.getWidth() + "x" + image.getHeight();
		}
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
