package net.cyneza.credit.push.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.cyneza.credit.CynezaCreditService;
import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.IntentFactory;
import net.cyneza.credit.api.Logger;
import net.cyneza.credit.data.model.PushInfo;
import net.cyneza.credit.utils.BitmapUtil;
import net.cyneza.credit.utils.FileUtil;

public class PushAdCommand {
	private static final String TAG = "------------->" == null ? "PushAdCommand"
			: "------------->";

	private Context context;

	private NotificationManager notificationManager;

	public PushAdCommand(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Bitmap bitmap = null;
	protected PushInfo pushInfo;

	public Void push(PushInfo pInfo) {
		pushInfo = pInfo;
		try {
			bitmap = loadBitmap(pInfo.imageUrl);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(TAG, "[PushAdCommand] getbitmap() failed");
		}
		AppState.getInstance().postTask(new PushAdCallback(this), this);
		return null;
	}

	protected Void showNotification(PushInfo pushInfo) {
		try {
			Notification notification = new Notification(
					ClientConfig.iconResId, pushInfo.text, System
							.currentTimeMillis());
			notification.flags = notification.flags
					| Notification.FLAG_AUTO_CANCEL;
			if (pushInfo.playSound) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			String title = pushInfo.title;
			String text = pushInfo.text;
			PendingIntent pendingIntent = null;
			if (CynezaCreditService.getInstance() != null) {
				Intent intent = new Intent(context, CynezaCreditService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (pushInfo.link != null)
					intent.setData(Uri.parse(pushInfo.link));
				pendingIntent = PendingIntent.getService(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				if (pushInfo.link != null) {
					Intent intent = IntentFactory.createPushIntent(context);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setData(Uri.parse(pushInfo.link));
					pendingIntent = PendingIntent.getActivity(context, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					pendingIntent = PendingIntent.getActivity(context, 0,
							new Intent(), 0);
				}
			}
			notification.setLatestEventInfo(context, title, text,
					pendingIntent);
			if (bitmap != null) {
				View view = View.inflate(context,
						notification.contentView.getLayoutId(), null);
				ImageView iv = findImageView(view);
				notification.contentView
						.setImageViewBitmap(iv.getId(), bitmap);
			}
			int notificationID = pushInfo.id.hashCode();
			notificationManager.notify(notificationID, notification);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(TAG, "[PushAdCommand] showNotification() failed: " + e);
		}
		return null;
	}

	private ImageView findImageView(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int count = vg.getChildCount();
			while (count > 0) {
				View child = vg.getChildAt(count - 1);
				ImageView iv = findImageView(child);
				if (iv != null) {
					return iv;
				}
				count--;
			}
		} else {
			if (view instanceof ImageView) {
				return (ImageView) view;
			}
		}
		return null;
	}

	protected Bitmap loadBitmap(String url) {
		Bitmap theBitmap = null;
		try {
			theBitmap = FileUtil.loadImage(url);
			if (theBitmap == null) {
				theBitmap = BitmapUtil.downloadBitmap(url);
				if (theBitmap != null) {
					FileUtil.saveImage(theBitmap, url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return theBitmap;
	}
}
