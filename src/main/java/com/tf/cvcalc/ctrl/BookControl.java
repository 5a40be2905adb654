package com.tf.cvcalc.ctrl;

/**
 * A part of a book window that holds resources until it is disposed.
 */
public interface BookControl {
    void dispose();
}
