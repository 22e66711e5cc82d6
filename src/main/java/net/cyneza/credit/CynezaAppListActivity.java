/*
 * Lists the apps passed in the serialized "intend_list" extra, sorting them once by AppComparator
 * in onCreate. Each onResume reloads the installed packages, builds a new adapter, marks installed
 * apps with status 1 and starts a TitleLoadTask. Scrolling to the end and stopping starts an
 * AppListLoadTask, unless allLoaded is set or the footer progress bar is showing. With
 * showDetailOnClick on, tapping a row opens ApkDetailActivity for that app.
 */
package net.cyneza.credit;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.model.AppInfo;

/**
 * 
 * 任务列表，该类继承了ListActivity基类
 */
public class CynezaAppListActivity extends ListActivity implements
		AbsListView.OnScrollListener {
	private static final String TAG = "------------->" == null ? "CynezaAppListActivity"
			: "------------->";

	/**
	 * 滚动到底部
	 */
	private boolean scrolledToEnd = false;

	ProgressBar loadingBar;

	AppListAdapter adapter;

	/**
	 * Raw list of AppInfo. It is null when the extra is absent, and then onResume sets no adapter
	 * and scrolling starts no load.
	 */
	ArrayList items;

	/**
	 * Once true, reaching the end of the list no longer starts a load.
	 */
	boolean allLoaded = false;

	private int taskId = 0;

	Comparator comparator = new AppComparator(this);

	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Light);
		super.onCreate(savedInstanceState);
		getListView().setOnScrollListener(this);

		loadingBar = new ProgressBar(this);
		// Hidden until a load is running; its isShown() state is what stops a second load from
		// starting during a scroll.
		loadingBar.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		loadingBar.setLayoutParams(layoutParams);

		LinearLayout footerLayout = new LinearLayout(this);
		footerLayout.setGravity(Gravity.CENTER);
		footerLayout.addView(loadingBar);
		getListView().setSelected(true);
		getListView().setClickable(true);
		// The footer is added before any adapter is set, because older ListView versions accept
		// footer views only before setAdapter.
		getListView().addFooterView(footerLayout);

		// taskId is 0 when the extra is absent.
		taskId = getIntent().getIntExtra("intend_taskid", 0);
		items = (ArrayList) getIntent().getSerializableExtra("intend_list");
		if (items != null) {
			Collections.sort(items, comparator);
		}
	}

	final void refreshList() {
		// Needs items to be non-null, which onResume checks before calling this. Any app whose
		// package name is a key in installedVersions gets status 1; the other apps keep their
		// status.
		for (int i = 0; i < items.size(); i++) {
			AppInfo app = (AppInfo) items.get(i);
			if (AppState.getInstance().installedVersions.containsKey(app.packageName)) {
				app.status = 1;
			}
		}
	}

	protected void onResume() {
		super.onResume();

		/**
		 * 先刷新一次本地安装列表
		 */
		AppState.getInstance().loadInstalledPackages(this);

		// The installed-package reload above runs even when there is no list to show.
		if (items == null) {
			return;
		}

		// A new adapter is built on every resume. refreshList runs after setAppList and before
		// setAdapter, so an app installed while this activity was paused shows up as installed.
		adapter = new AppListAdapter(this);

		adapter.setAppList(items);

		refreshList();

		getListView().setAdapter(adapter);

		TitleLoadTask titleLoader = new TitleLoadTask(this);
		titleLoader.execute(null, null, null);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last row is visible: first row 10 with 5 visible and 15 in total gives
		// true, and first row 9 gives 14, which is not 15, so false. The footer row counts toward
		// totalItemCount.
		scrolledToEnd = ((firstVisibleItem + visibleItemCount) == totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrolledToEnd && scrollState == SCROLL_STATE_IDLE) {

			// 仅当加载未完成且加载条不显示才开始加载
			if (!allLoaded && items != null && !loadingBar.isShown()) {
				AppListLoadTask loader = new AppListLoadTask(this);
				loader.execute(null, null, null);
			}
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (ClientConfig.showDetailOnClick) {

			Intent intent = new Intent(this, ApkDetailActivity.class);
			AppInfo app = (AppInfo) adapter.getItem(position);

			if (app != null) {
				intent.putExtra("vo", app);
				// SINGLE_TOP reuses a detail activity already on top instead of stacking a second
				// one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
