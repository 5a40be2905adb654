/*
 * Keeps one lazily built Timer shared by callers, with at most one pending task and a count of
 * schedules minus releases; at zero the timer is cancelled and the instance cleared.
 */
package com.tf.cvcalc.view;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private static TimerManager instance = null;
    private int refCount = 0;
    private Timer timer;
    private TimerTask pendingTask = null;

    private TimerManager() {
        timer = new Timer();
    }

    public static TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }

        return instance;
    }
    
    public TimerTask getTask() {
        return pendingTask;
    }

    /** Runs task once after delay ms on the shared timer, in place of a task still pending. */
    public void schedule(TimerTask task, long delay) {
        // Counting up before cancelPending keeps a replacement from cancelling the timer: a count
        // of 1 goes to 2 and back to 1 instead of to 0.
        refCount++;
        cancelPending();
        pendingTask = task;
        timer.schedule(task, delay);
    }
    
    public int releaseTask(TimerTask task) {
        task.cancel();
        if (task == pendingTask) {
            pendingTask = null;
        }

        refCount--;

        if (refCount <= 0) {
            timer.cancel();                        
            instance = null;
            
            System.out.println("CVTimer::CVTimer.instance==null");
        }
        
        return refCount;
    }
    
    public void cancelPending() {
        if (pendingTask != null)
            releaseTask(pendingTask);
    }
}
