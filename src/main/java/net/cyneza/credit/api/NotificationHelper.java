/*
 * Posts notifications through NotificationManager, either with an empty intent or with an intent
 * supplied by the caller that opens when the notification is tapped. Both methods use the legacy
 * setLatestEventInfo API and pass the given id to notify, so a second call with the same id
 * replaces the earlier notification.
 */
package net.cyneza.credit.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

	private static final String TAG = "------------->" == null ? "MyNotificationMgr" : "------------->";
	
	public static void showNotification(Context context, int id, int icon, 
			String title, String content) {
		Notification notification = new Notification();
		notification.icon = icon;
		notification.tickerText = content;
		notification.when = System.currentTimeMillis();
		// With auto-cancel set, the notification is removed once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 
				0, intent, 
				PendingIntent.FLAG_CANCEL_CURRENT | 
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(context, title, content, contentIntent);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}

	public static void showNotificationWithIntent(Context context, int id, int icon, String tickerText,
			String title, String content, Intent intent) {
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		// The notification id doubles as the request code, so different ids keep separate
		// PendingIntents, while a repeat id updates the extras of the existing one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, content, contentIntent);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(id, notification);
	}

}
