package com.tf.cvcalc.doc;

/**
 * The content of an embedded-object shape (WorkbookEditor.getSource()).
 */
public interface ObjectSource {
}
