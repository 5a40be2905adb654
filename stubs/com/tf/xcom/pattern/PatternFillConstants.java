// Stands in for the maker's library (com.tf.xcom); written for this viewer from its callers.
package com.tf.xcom.pattern;

/**
 * Spreadsheet fill patterns, numbered as in xls files: 0 none, 1 solid, 2 50% grey, 3 75% grey,
 * 4 25% grey, 5-10 thick stripes and crosshatches, 11-16 thin ones, 17 12.5% grey, 18 6.25% grey.
 */
public interface PatternFillConstants {
    byte PATTERN_NONE = 0;
    byte PATTERN_SOLID = 1;
}
