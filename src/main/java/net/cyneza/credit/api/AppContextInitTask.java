/*
 * When it receives a message carrying a Context, registers the install receiver on that context's
 * application context.
 */
package net.cyneza.credit.api;

import android.content.Context;

class AppContextInitTask extends MessageCallback {

	@Override
	public void onMessage(Object param) {
		EngineUtils.registerInstallReceiver(((Context) param).getApplicationContext());
	}
}
