package com.tf.cvcalc.view.action.selection;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;

/**
 * Replaces the active range of a selection, keeping the active cell.
 */
public class RangeChangeAction {

    private RangeChangeAction() {
    }

    /**
     * Puts range, with its edges in order and grown over every merged area it meets, in place of
     * the active range.
     */
    public static void changeRange(SheetModel sheet, SelectionModel selection, CellRange range) {
        CellRange r = (CellRange) range.clone();
        r.normalize();
        selection.setRange(sheet.getMergedCells().expand(r));
    }
}
