/*
 * Background service started by CynezaCredit.init. It publishes itself through a static instance
 * and manages the install receiver through EngineUtils: it registers the receiver on create and
 * unregisters it on destroy. The data string of each start intent is routed through UrlRouter, and
 * the service cannot be bound.
 */
package net.cyneza.credit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import net.cyneza.credit.api.AppState;
import net.cyneza.credit.api.EngineUtils;
import net.cyneza.credit.api.TaskEngine;
import net.cyneza.credit.utils.UrlRouter;

/**
 * 后台服务，与主界面Activity分离
 * 
 */
public class CynezaCreditService extends Service {
	private final static String TAG = "------------->" == null ? "CynezaCreditService"
			: "------------->";

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
	 * is not running.
	 */
	private static CynezaCreditService instance = null;

	private TaskEngine offerManager = null;

	private AppState creditManager = null;

	public static CynezaCreditService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		offerManager = TaskEngine.getInstance();
		creditManager = AppState.getInstance();

		// The registration state is checked first so a receiver that is already registered is not
		// registered again.
		if (!EngineUtils.isReceiverRegistered()) {
			EngineUtils.registerInstallReceiver(this);
		}

	}

	@Override
	public void onDestroy() {

		if (EngineUtils.isReceiverRegistered()) {
			EngineUtils.unregisterInstallReceiver();
		}

		super.onDestroy();
		instance = null;
		offerManager = null;

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// 服务被系统重启时intent为null
		String url = intent == null ? null : intent.getDataString();
		// Only start intents that carry a data URI are routed; any other start just keeps the
		// service running.
		if (url != null) {
			UrlRouter router = new UrlRouter(this);
			router.route(url);
		}
	}
}
