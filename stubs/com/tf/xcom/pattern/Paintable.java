// Stands in for the maker's library (com.tf.xcom); written for this viewer from its callers.
package com.tf.xcom.pattern;

/**
 * Marks a class that paints cell backgrounds with PatternFill.
 */
public interface Paintable {
}
