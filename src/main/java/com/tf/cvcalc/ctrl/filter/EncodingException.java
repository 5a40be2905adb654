package com.tf.cvcalc.ctrl.filter;

import java.io.IOException;

/**
 * The bytes of a text file do not decode in the chosen encoding.
 */
public class EncodingException extends IOException {

    public EncodingException(String message) {
        super(message);
    }
}
