/*
 * Shows one banner at a time in a RelativeLayout sized to the icon height and the minimum screen
 * dimension, and centered horizontally in its parent. showAd turns a Form into a CreditItem,
 * builds a BannerView with a click task, and posts an animation task that uses a transition from a
 * rotator shared by all instances. previousView and currentView hold the outgoing and incoming
 * banners. Window visibility starts or pauses an AdViewSchedule. When the erase switch is on and
 * the stored score reaches its threshold, the view hides itself.
 */
package net.cyneza.credit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.Prefs;
import net.cyneza.credit.api.model.CreditItem;
import net.cyneza.credit.form.DisplayConfig;
import net.cyneza.credit.form.Form;
import net.cyneza.credit.view.BannerView;
import net.cyneza.credit.view.transition.ImpressionTracker;

/*
 * 
 * 显示"小精灵"
 */
public class AdView extends RelativeLayout {
	private static final String TAG = "------------->" == null ? "AdView"
			: "------------->";
	View previousView;

	View currentView;

	IAdViewNotifier adViewListener;

	private AdViewSchedule visibilityController;
	/**
	 * Static, so successive banners across every AdView instance take their transitions from one
	 * shared rotator in turn.
	 */
	private static ViewTypeRotator transitionRotator = new ViewTypeRotator();

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdView(Context context) {
		super(context);
		init(context);
	}

	public int getAdViewWidth() {
		return DisplayConfig.getMinScreenSize();
	}

	public int getAdViewHeight() {
		return DisplayConfig.getIconSize();
	}

	public void setAdViewListener(IAdViewNotifier adListener) {
		this.adViewListener = adListener;
	}

	public IAdViewNotifier getAdViewListener() {
		return adViewListener;
	}

	private void init(Context context) {
		visibilityController = new AdViewSchedule(this);
		// Starts as an empty ImageView, so previousView is non-null even on the first showAd call.
		currentView = new ImageView(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = DisplayConfig.getIconSize();
		int width = DisplayConfig.getMinScreenSize();
		// AT_MOST caps the children at these sizes; with an icon size of 48 and a minimum screen
		// size of 480, no child can measure larger than 480 by 48.
		width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);

		super.onMeasure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int height = DisplayConfig.getIconSize();
		int width = DisplayConfig.getMinScreenSize();

		ViewGroup parent = (ViewGroup) this.getParent();
		/**
		 * 把AdView放到屏幕正中间
		 */
		left = parent.getWidth() - width;
		left /= 2;
		// left is now (parentWidth - width) / 2; a parent 720 wide with a 480-wide view gives left
		// 120. top is kept as passed, and changed is forced to true.
		super.onLayout(true, left, top, left + width, top + height);
	}

	public void showAd(Form form) {
		// Checked before any banner is built, so once hiding applies no BannerView is created and
		// the view goes GONE.
		if (shouldHideAd()) {
			this.setVisibility(GONE);
			return;
		}

		CreditItem adInfo = CreditItem.fromRecord(form);
		// A null item means the form could not be converted, and the banner already shown stays in
		// place.
		if (adInfo == null) {
			return;
		}

		// previousView must take the old banner before currentView is replaced, or the outgoing
		// banner is lost.
		previousView = currentView;
		currentView = BannerView.create(getContext(), adInfo, adViewListener);
		currentView.setEnabled(true);
		currentView.setClickable(true);
		((BannerView) currentView).setClickRunnable(new AdClickTask(this,
				adInfo));// 加一个监听器
		if (currentView != null) {
			final ImpressionTracker transition = transitionRotator.nextTransition();

			// Posting defers the switch to this view's message queue, so it runs on the UI thread
			// after showAd returns.
			post(new ViewAnimTask(this, transition, this));// 把视图加到操作队列中

			// Exceptions from the listener are swallowed, so a failing callback cannot break the
			// banner switch.
			try {
				if (adViewListener != null) {
					adViewListener.onSwitchAdCb(this);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// VISIBLE restarts the schedule, while INVISIBLE and GONE pause it; any other value is
		// ignored.
		switch (visibility) {
		case View.VISIBLE:
			visibilityController.start();
			break;
		case View.INVISIBLE:
		case View.GONE:
			visibilityController.pause();
			break;
		}
	}

	private boolean shouldHideAd() {
		// True only when eraseAdSwitch is on and the stored score is at least eraseAdCount; with a
		// count of 100, a score of 100 hides the ad and 99 does not.
		if (ClientConfig.eraseAdSwitch
				&& Prefs.getScores(getContext()) >= ClientConfig.eraseAdCount) {

			return true;
		} else {

			return false;
		}
	}
}
