package com.tf.cvcalc.ctrl.exception;

import java.io.IOException;

/**
 * A file could not be read; the message says why and is shown to the user.
 */
public class FilterException extends IOException {

    public FilterException(String message) {
        super(message);
    }
}
