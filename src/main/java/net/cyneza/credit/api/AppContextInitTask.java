package net.cyneza.credit.api;

import android.content.Context;

class AppContextInitTask extends MessageCallback {

	@Override
	public void run(Object param) {
		ReceiverHelper.registerInstallReceiver(((Context) param).getApplicationContext());
	}
}
