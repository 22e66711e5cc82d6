package net.cyneza.credit.api;

class TaskCallback extends MessageCallback {
	
	final TaskEngine engine;

	TaskCallback(TaskEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onMessage(Object obj) {
		TaskCommand taskCommand = (TaskCommand) obj;
		if (taskCommand != null) {
			taskCommand.execute();
		}
	}
}
