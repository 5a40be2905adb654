// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.ctrl.filter;

/**
 * Decides what an auto-fill may write; one shared instance.
 */
public final class AutoFillFilter {
    private static final AutoFillFilter INSTANCE = new AutoFillFilter();

    private AutoFillFilter() {
    }

    public static AutoFillFilter getInstance() {
        return INSTANCE;
    }
}
