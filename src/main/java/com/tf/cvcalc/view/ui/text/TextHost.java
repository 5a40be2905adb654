package com.tf.cvcalc.view.ui.text;

/**
 * Marks a view that hosts text shapes.
 */
public interface TextHost {
}
