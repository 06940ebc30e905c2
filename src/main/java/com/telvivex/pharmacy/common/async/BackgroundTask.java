/*
 * Wraps a unit of work as a Runnable, so a subclass supplies only doWork, and run calls it between
 * the start and stop hooks.
 */
package com.telvivex.pharmacy.common.async;

public abstract class BackgroundTask implements Runnable {
    private static String tag = "b";
    private long startTime = 0;
    private long endTime = 0;
    
    private void onStart(){
    }
    
    private void onStop(){
    }
    
    protected abstract void doWork();
    
    @Override
    public void run() {
        onStart();
        doWork();
        onStop();
    }
}
