// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.ctrl.edit;

import com.tf.calc.ctrl.filter.AutoFillFilter;

/**
 * The auto-fill tool a book context carries; the viewer never fills, so it keeps nothing.
 */
public class AutoFillManipulator {
    public void setFilter(AutoFillFilter filter) {
    }
}
