// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.ctrl.filter;

/**
 * A failure of an import filter, with a detail message for the user.
 */
public class FilterError extends Exception {
    /** The message for the user. */
    public String getDetailMessage() {
        return getMessage();
    }
}
