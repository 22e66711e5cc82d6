package net.cyneza.credit.push.ad;

import net.cyneza.credit.api.MessageCallback;

class PushAdCallback extends MessageCallback {
	final PushAdCommand owner;

	PushAdCallback(PushAdCommand command) {
		this.owner = command;
	}

	@Override
	public void onMessage(Object obj) {
		PushAdCommand theCmd = (PushAdCommand) obj;
		if (theCmd == null) {
			return;
		}
		theCmd.showNotification(theCmd.pushInfo);
	}
}
