package net.cyneza.credit.api;

class TaskEngineRunnable implements Runnable {
	final TaskEngine engine;
	TaskEngineRunnable(TaskEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {

		while (true) {
			try {
				//阻塞至新元素到达
				while((engine.currentRequest = ((TaskRequest) engine.queue.take())) != null) {
					//按请求创建任务命令并记录为当前任务
					synchronized (engine.lock) {
						engine.currentTask = engine.createCommand(
								engine.currentRequest.requestId, 
								engine.currentRequest.listener, 
								engine.currentRequest.command, 
								engine.currentRequest.bundle
						);
					}
					engine.currentTask.execute();
					//清空任务
					synchronized (engine.lock) {
						engine.currentTask = null;
					}	
				}
			} catch (Exception e) {
				continue;
			}

			engine.running = false;
			
			return;
		}
	}
}
