// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.view;

import com.tf.cvcalc.view.CellView;
import com.tf.cvcalc.view.BookView;

/**
 * The editor's cell view; the viewer uses it as it is.
 */
public class CalcCellView extends CellView {
    public CalcCellView(BookView parent, boolean isActive) {
        super(parent, isActive);
    }
}
