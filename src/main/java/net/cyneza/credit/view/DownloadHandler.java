/*
 * Turns numeric message codes into visibility and text changes on one AppItemView. 1026 shows a
 * downloading state with the progress bar, 1027 and 1030 bring back the install button, and 1281
 * marks the item installed.
 */
package net.cyneza.credit.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DownloadHandler extends Handler {
		final AppItemView appView;
		
		/**
		 * The implicit Handler() super call binds to the creating thread's Looper. Construct this
		 * on the UI thread, since handleMessage runs there and touches views.
		 */
		DownloadHandler(AppItemView av) {
			appView = av;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1026:
				appView.statusView.setVisibility(View.VISIBLE);
				appView.installButton.setVisibility(View.INVISIBLE);
				appView.statusView.setText("正在下载");
				appView.progressBar.setVisibility(View.VISIBLE);
				break;
			case 1027:
			case 1030:
				appView.statusView.setVisibility(View.INVISIBLE);
				appView.installButton.setVisibility(View.VISIBLE);
				appView.progressBar.setVisibility(View.INVISIBLE);
				break;
			// Sets status to 2 and leaves only the installed status visible.
			case 1281:
				appView.apkVO.status = 2;
				appView.statusView.setVisibility(View.VISIBLE);
				appView.statusView.setText("已安装");
				appView.installButton.setVisibility(View.INVISIBLE);
				appView.progressBar.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}
