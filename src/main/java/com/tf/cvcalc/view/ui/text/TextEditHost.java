package com.tf.cvcalc.view.ui.text;

/**
 * Marks a component that hosts the cell text editor.
 */
public interface TextEditHost {
}
