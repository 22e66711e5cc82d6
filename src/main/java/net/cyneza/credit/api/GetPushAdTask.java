/*
 * Fetches push ads with PushAdTask and posts each one as a notification through PushAdCommand,
 * between the listener's onStart and onFinish.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;

import net.cyneza.credit.data.model.PushAd;
import net.cyneza.credit.push.ad.PushAdCommand;

/**
 * 获取推送广告并显示通知；模式0为api调用，模式1为初始化时推送
 */
public class GetPushAdTask extends TaskCommand {
	private Context context;

	public GetPushAdTask(Context context, Bundle bundle) {
		super(bundle);
		this.context = context;
	}

	@Override
	public void execute() {
		EventListener listener = getListener();
		if (listener != null)
			listener.onStart();

		// A missing mode reads as 0, the API-call mode, since Bundle.getInt defaults to 0; every
		// other mode skips the enable and due checks below.
		int mode = extras.getInt("GetPushAdsMode");
		if (mode == 0) {
			if (!ClientConfig.enableApiPushAd || !ClientConfig.getInstance().isApiPushDue())
				return;
			// The push time is saved before the fetch, so the next due check counts from this
			// attempt even if no ad arrives.
			ClientConfig.getInstance().saveApiPushTime(context);
		}

		TaskResult result = new PushAdTask(context).execute();
		ArrayList ads = (ArrayList) result.data;
		if (result.code == 0 && ads != null && ads.size() > 0) {
			for (int i = 0; i < ads.size(); i++) {
				PushAd ad = (PushAd) ads.get(i);
				// The sound setting is copied onto each ad here because fromJson leaves it false.
				ad.playSound = ClientConfig.pushSound;
				new PushAdCommand(context).push(ad);
			}
			// Time and config are recorded only when at least one ad was pushed.
			ClientConfig.lastPushAdTime = new Date();
			ClientConfig.getInstance().saveConfig(context);
		}

		if (listener != null)
			listener.onFinish();
	}
}
