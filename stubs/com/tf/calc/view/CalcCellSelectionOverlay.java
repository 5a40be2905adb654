// Stands in for the maker's spreadsheet editor (com.tf.calc); written for this viewer from its callers.
package com.tf.calc.view;

import com.tf.cvcalc.view.CellSelectionOverlay;
import com.tf.cvcalc.view.BookView;

/**
 * The editor's selection overlay; the viewer uses it as it is.
 */
public class CalcCellSelectionOverlay extends CellSelectionOverlay {
    public CalcCellSelectionOverlay(BookView parent, boolean isActive, boolean changePageBreak) {
        super(parent, isActive, changePageBreak);
    }
}
