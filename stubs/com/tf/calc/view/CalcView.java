// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.view;

/**
 * The editor's view of a workbook.
 */
public interface CalcView {
}
