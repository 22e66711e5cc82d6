/*
 * Demonstrates the SDK from a host screen. onCreate starts the SDK and registers this activity as
 * every listener it uses. It then builds a scrolling column with the banner, one button per SDK
 * call and a log view. Each button passes its label to call(), which maps the label to one SDK
 * method. Most results come back later through the listener methods, which write each line to the
 * log through write(); the two form calls write their direct results the same way.
 */
package host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.cyneza.credit.AdFormMsg;
import net.cyneza.credit.AdView;
import net.cyneza.credit.CynezaCredit;
import net.cyneza.credit.IAdViewNotifier;
import net.cyneza.credit.IAuxiliaryNotifier;
import net.cyneza.credit.IGetAdFormNotifier;
import net.cyneza.credit.IOffersNotifier;

/**
 * The host app's part: starts the SDK, shows an AdView, a button per call, and writes the
 * listeners' callbacks into a TextView.
 */
public class ExampleActivity extends Activity implements IOffersNotifier, IAuxiliaryNotifier,
		IGetAdFormNotifier, IAdViewNotifier {

	/**
	 * Public so ExampleRun can read the logged callbacks and walk the banner's views.
	 */
	public TextView log;
	public AdView adView;
	/**
	 * Holds the id of the form last delivered to onGetFormCb and is null before that, so pressing
	 * clickAdForm first passes null.
	 */
	private String lastFormId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs before the listener setters and before the AdView is built, so the SDK is set
		// up by the time they use it.
		CynezaCredit.init(this, "1001", "example-user", true);
		CynezaCredit.setOffersListener(this);
		CynezaCredit.setAuxiliaryListener(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		adView = new AdView(this);
		adView.setAdViewListener(this);
		layout.addView(adView);
		String[] calls = { "showAppOffers", "showAppFeedback", "getPoints", "spendPoints",
				"awardPoints", "getPushAd", "getAdForm", "clickAdForm" };
		// call is final so each anonymous click listener captures its own label.
		for (final String call : calls) {
			Button button = new Button(this);
			button.setText(call);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					call(call);
				}
			});
			layout.addView(button);
		}
		log = new TextView(this);
		layout.addView(log);
		// The column is wrapped in a ScrollView so the log stays reachable as it grows below the
		// buttons.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
	}

	private void call(String call) {
		// The labels must match the array in onCreate exactly, and an unknown label does nothing;
		// the two point calls use a fixed amount of 10.
		if (call.equals("showAppOffers")) CynezaCredit.showAppOffers();
		else if (call.equals("showAppFeedback")) CynezaCredit.showAppFeedback();
		else if (call.equals("getPoints")) CynezaCredit.getPoints();
		else if (call.equals("spendPoints")) CynezaCredit.spendPoints(10);
		else if (call.equals("awardPoints")) CynezaCredit.awardPoints(10);
		else if (call.equals("getPushAd")) CynezaCredit.getPushAd();
		else if (call.equals("getAdForm")) write("getAdForm: " + CynezaCredit.getAdForm(this));
		else if (call.equals("clickAdForm")) write("clickAdForm: " + CynezaCredit.clickAdForm(lastFormId));
	}

	// the SDK calls some listeners from its own threads
	private void write(final String line) {
		// runOnUiThread runs the append at once when already on the UI thread and otherwise queues
		// it, since only that thread may change the TextView.
		runOnUiThread(new Runnable() {
			public void run() {
				log.append(line + "\n");
			}
		});
	}

	public void onUpdatePointsCb(String title, int points) { write("points: " + points + " " + title); }
	public void onShowAppsFinishCb() { write("offers closed"); }
	public void onChannelIdCb(int channelId) { write("channel id: " + channelId); }
	public void onSdkVersionCb(String sdkVersion) { write("SDK version: " + sdkVersion); }
	/**
	 * The update flag is not written to the log.
	 */
	public void onAppVersionCb(boolean update, String version, String url) { write("app version: " + version + " " + url); }
	/**
	 * Keeping the id lets the clickAdForm button act on the form just received.
	 */
	public void onGetFormCb(AdFormMsg msg) {
		lastFormId = msg.getAdFormId();
		write("form: " + msg.getAdFormId() + " " + msg.getAdFormTitle() + " / " + msg.getAdFormContent());
	}
	public void onFailedGetAdFormCb(String error) { write("form failed: " + error); }
	public void onSwitchAdCb(AdView view) { write("banner switched"); }
	public void onClickedAdCb(AdView view) { write("banner clicked"); }
	public void onFailedAdCb(String error) { write("banner failed: " + error); }
}
