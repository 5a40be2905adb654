package com.tf.cvcalc.doc;

/**
 * The content of an embedded-object shape as WorkbookEditor.getContent() names it: a chart
 * (ChartDocument) or an autofilter list (ChartSource).
 */
public interface EmbeddedObject extends ObjectSource {
}
