package com.tf.cvcalc.view;

import java.util.TimerTask;

/**
 * used to "extend" a TimerTask to do nothing.
 * 
*/
class NoOpTimerTask extends TimerTask {
    /** Constructs a NoOpTimerTask */
    private NoOpTimerTask(){}

    /** Runs the timer task */
    public void run(){}

}
