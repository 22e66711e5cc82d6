package net.cyneza.credit.api;

import android.os.Bundle;

final class TaskRequest {
	final TaskEngine engine;
	public int requestId;
	public String command;
	public EventListener listener;
	public Bundle bundle;
	public TaskRequest(TaskEngine engine, String command, EventListener listener, Bundle bundle) {
		this.engine = engine;
		this.requestId = engine.requestIdCounter.getAndIncrement();
		this.command = command;
		this.listener = listener;
		this.bundle = bundle;
	}
}
