package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.ctrl.input.InputState;

/**
 * Decides whether the view's controls (such as autofilter lists) take mouse input.
 */
public class ViewController {
    public static final ViewController current = new ViewController();

    /** Interactive when the controller is ready and the window is neither editing nor previewing. */
    public boolean isInteractive() {
        return Controller.instance.isReady() && !InputState.isEditing() && !InputState.isSuspended();
    }
}
