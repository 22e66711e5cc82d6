package net.cyneza.credit.form;

import net.cyneza.credit.api.TaskCommand;

  /**
   * Runs the engine's queued tasks in order and exits once the queue is empty.
   */
  class WorkerRunnable implements Runnable {
   final FormEngine engine;
  
   // WorkerRunnable
   // 带一个 FormEngine 类型的参数
   WorkerRunnable(FormEngine engine) {
    this.engine = engine;
   }
  
   // 在run中的实现代码
   public void run() {
    // 当请求队列里没有元素时，在锁内清除running并退出，与startWorker互斥
    while (true) {
     synchronized (engine.lock) {
      if (engine.requests.isEmpty()) {
       // running 为线程操作
       engine.running = false;
       return;
      }
     }
     // 创建 TaskCommand 这种类型的对象 request
     TaskCommand request = null;
     // An exception from a task is ignored, current is reset, and the loop moves on to the next one.
     try {
      request = (TaskCommand) engine.requests.take();
      // current is set under the lock so other threads reading it see the running task.
      if (request != null) {
       // lock 为锁
       synchronized (engine.lock) {
        // current 为当前发起请求信息
        engine.current = request;
       }
      // 执行询息请求
       engine.current.execute();
       // Reset after execute, so current is null between tasks.
       synchronized (engine.lock) {
        engine.current = null;
       }
      }
     } catch (Exception ignore) {
      // a failed task does not stay current
      synchronized (engine.lock) {
       engine.current = null;
      }
     }
    }
   }
  }
