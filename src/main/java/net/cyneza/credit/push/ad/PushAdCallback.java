package net.cyneza.credit.push.ad;

import net.cyneza.credit.api.MessageCallback;

class PushAdCallback extends MessageCallback {
	final PushAdCommand owner;

	PushAdCallback(PushAdCommand command) {
		this.owner = command;
	}

	@Override
	public void onMessage(Object obj) {
		PushAdCommand command = (PushAdCommand) obj;
		if (command == null) {
			return;
		}
		command.showNotification(command.pushInfo);
	}
}
