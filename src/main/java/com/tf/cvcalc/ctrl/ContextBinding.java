package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.view.BookContext;
import com.tf.cvcalc.view.BookWindow;

/**
 * Holds the book context the controllers work on: the active window's.
 */
public class ContextBinding {
    public static final ContextBinding INSTANCE = new ContextBinding();

    private BookContext context;

    public void bind(BookContext context) {
        this.context = context;
    }

    /** The bound context's window, or null before any binding. */
    public BookWindow getWindow() {
        return context == null ? null : context.getBookWindow();
    }
}
