package com.tf.cvcalc.ctrl.input;

import com.tf.cvcalc.ctrl.ContextBinding;
import com.tf.cvcalc.view.BookWindow;

/**
 * The input state of the bound window.
 */
public class InputState {

    private static int getMode() {
        BookWindow window = ContextBinding.INSTANCE.getWindow();
        return window == null ? BookWindow.MODE_NORMAL : window.getInputMode();
    }

    public static boolean isEditing() {
        return getMode() != BookWindow.MODE_NORMAL;
    }

    /** Input is suspended while the window shows its print preview. */
    public static boolean isSuspended() {
        BookWindow window = ContextBinding.INSTANCE.getWindow();
        return window != null && window.isPreviewMode();
    }

    /** Pointing at cells for a reference while editing. */
    public static boolean isPointing() {
        int mode = getMode();
        return mode == BookWindow.MODE_POINT || mode == BookWindow.MODE_RANGE;
    }
}
