/*
 * A lazily created singleton that hands BackgroundTask instances to a cached thread pool. The pool
 * reuses idle threads and creates new ones on demand, so each submitted task runs off the caller's
 * thread.
 */
package com.telvivex.pharmacy.common.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private ExecutorService executor = null;
    private static TaskExecutor instance;
    private TaskExecutor() {
        executor = Executors.newCachedThreadPool();
    }
    
    public static TaskExecutor getInstance() {
        if(instance != null) return instance;
        instance = new TaskExecutor();
        return instance;
    }

    public void execute(BackgroundTask task) {
        executor.execute(task);
    }
    
    public void executeDeferred(final BackgroundTask task){
        executor.execute(task);
    }
}
