/*
 * Shows one app's details inside a scroll view on the light theme, using the serialized AppInfo
 * from the "vo" extra. Clicks on the download button go to ApkDetailClickListener, which is given
 * this activity.
 */
package net.cyneza.credit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import net.cyneza.credit.api.model.AppInfo;
import net.cyneza.credit.view.AppDetailView;

public class ApkDetailActivity extends Activity {

	private ScrollView scrollView;
	private AppDetailView detailView;
	AppInfo appInfo;

	private View.OnClickListener clickListener = new ApkDetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the window that call creates.
		setTheme(android.R.style.Theme_Light);
		super.onCreate(savedInstanceState);
		// appInfo is null if the extra is missing, and it is passed to bindApp as it is.
		appInfo = (AppInfo) getIntent().getSerializableExtra("vo");
		scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		detailView = new AppDetailView(this);
		detailView.bindApp(appInfo);

		// The listener is attached after bindApp, on the button the detail view exposes.
		detailView.downloadButton.setOnClickListener(clickListener);
		scrollView.addView(detailView);
		scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setContentView(scrollView);
	}
}
