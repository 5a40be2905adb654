package com.tf.cvcalc.view.action;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;

/**
 * Adds a range to a selection (Ctrl+click).
 */
public class AddRangeAction {
    public static final AddRangeAction INSTANCE = new AddRangeAction();

    private AddRangeAction() {
    }

    /**
     * Adds range, grown over the merged areas it meets, as the active range with the active
     * cell at its first cell.
     */
    public void add(SheetModel sheet, SelectionModel selection, CellRange range) {
        selection.add(sheet.getMergedCells().expand((CellRange) range.clone()));
        selection.setActiveCell(range.getFirstRow(), range.getFirstColumn());
    }
}
