package com.tf.cvcalc.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.view.action.AddRangeAction;
import com.tf.cvcalc.view.action.cursor.CursorMoveAction;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * The last used cell (Ctrl+End), the current region (select-all) and selection ranges
 * with an active cell, called as CellCursorController, CellNavigator and the mouse listeners call them.
 */
class SheetSelectionTest {

    private final Workbook book = new Workbook();
    private final SheetModel sheet = book.addSheet("S");

    private void fill(int row, int column) {
        sheet.setCell(row, column, new CellValue(CellValue.NUMBER, row + column, -1), -1);
    }

    private CellRange region(int row, int column) {
        RangeHistory history = new RangeHistory();
        history.setSheet(sheet);
        return history.getCurrentRegion(row, column);
    }

    @Test
    void lastUsedCell() {
        assertEquals(0, sheet.getLastRow(), "empty sheet: A1");
        assertEquals(0, sheet.getLastColumn());
        fill(3, 1);
        fill(1, 4);
        assertEquals(3, sheet.getLastRow(), "last row and last column of different cells");
        assertEquals(4, sheet.getLastColumn());
        sheet.setCell(7, 6, CellValue.BLANK, book.addCellFormat(new com.tf.cvcalc.base.format.CellFormat()));
        assertEquals(7, sheet.getLastRow(), "a formatted empty cell is used");
        assertEquals(6, sheet.getLastColumn());
    }

    @Test
    void currentRegionForSelectAll() {
        for (int r = 1; r <= 3; r++) {
            for (int c = 1; c <= 3; c++) {
                if (r != 2 || c != 2) {
                    fill(r, c);                                  // B2:D4 with a hole at C3
                }
            }
        }
        fill(4, 4);                                              // E5 touches D4 at a corner
        fill(6, 1);                                              // B7: an empty row apart
        sheet.setCell(0, 5, CellValue.BLANK, 0);                 // F1: formatted, no value

        CellRange block = new CellRange(1, 1, 4, 4);
        assertEquals(block, region(2, 2), "from the hole");
        assertEquals(block, region(4, 4), "from the corner cell");
        assertEquals(new CellRange(0, 0, 4, 4), region(0, 0), "an empty cell beside the block joins it");
        assertEquals(new CellRange(6, 1, 6, 1), region(6, 1));
        assertNull(region(10, 10), "nothing around: select-all takes the whole sheet");
        assertNull(region(0, 6), "a formatted empty cell is no value");

        // at the sheet's far corner
        fill(CellRange.MAX_ROW, CellRange.MAX_COLUMN);
        fill(CellRange.MAX_ROW - 1, CellRange.MAX_COLUMN - 1);
        assertEquals(new CellRange(CellRange.MAX_ROW - 1, CellRange.MAX_COLUMN - 1, CellRange.MAX_ROW, CellRange.MAX_COLUMN),
            region(CellRange.MAX_ROW, CellRange.MAX_COLUMN));
    }

    @Test
    void selectionRangesWithAnActiveCell() {
        SelectionModel sel = sheet.getSelectionModel();
        assertEquals(1, sel.getRangeCount(), "a sheet starts with A1");
        assertEquals(new CellRange(0, 0, 0, 0), sel.getActiveRange());
        assertTrue(sel.isHighlightSuppressed());

        // click C3, Shift+click A6: the active cell stays, the lead is the opposite corner
        CursorMoveAction.moveCursor(sel, 2, 2, false);
        RangeChangeAction.changeRange(sheet, sel, new CellRange(2, 2, 5, 0));
        assertEquals(new CellRange(2, 0, 5, 2), sel.getActiveRange());
        assertEquals(2, sel.getActiveRow());
        assertEquals(2, sel.getActiveColumn());
        assertEquals(5, sel.getLeadRow());
        assertEquals(0, sel.getLeadColumn());
        assertFalse(sel.isHighlightSuppressed());

        // the old selection the listeners get is a deep copy
        SelectionModel old = (SelectionModel) sel.clone();

        // Ctrl+click H8: a second range, active, with the active cell in it
        AddRangeAction.INSTANCE.add(sheet, sel, new CellRange(7, 7, 7, 7));
        assertEquals(2, sel.getRangeCount());
        assertEquals(1, sel.getActiveRangeIndex());
        assertEquals(7, sel.getActiveRow());
        assertTrue(sel.isRowSelected(3) && sel.isRowSelected(7) && !sel.isRowSelected(6));
        assertTrue(sel.isColumnSelected(0) && sel.isColumnSelected(7) && !sel.isColumnSelected(5));

        // Enter/Tab inside the selection: the active cell moves, the ranges stay
        sel.setActiveRangeIndex(0);
        CursorMoveAction.moveCursor(sel, 4, 1, true);
        assertEquals(2, sel.getRangeCount());
        assertEquals(new CellRange(2, 0, 5, 2), sel.getActiveRange());

        // header drags: columns/rows of the active range span the active cell and the pointer
        sel.extendTo(6);
        assertEquals(new CellRange(2, 1, 5, 6), sel.getActiveRange());
        sel.extendToRow(0);
        assertEquals(new CellRange(0, 1, 4, 6), sel.getActiveRange());

        assertEquals(1, old.getRangeCount());
        assertEquals(new CellRange(2, 0, 5, 2), old.getActiveRange());
    }

    @Test
    void selectionAndSheetChangesReachTheWindowsUnderTheNamesTheViewCompares() {
        List<PropertyEvent> events = new ArrayList<PropertyEvent>();
        book.addBookWindow(e -> events.add((PropertyEvent) e));
        SheetModel second = book.addSheet("T");
        second.getMergedCells().add(new CellRange(4, 1, 5, 2));

        // a hyperlink to T!B5 (PathResolver): the sheet is activated, the merged cell selected
        book.setCurrentCell(new CellReference(1, 4, 1));
        assertSame(second, book.getActiveSheet());
        assertEquals(new CellRange(4, 1, 5, 2), second.getSelectionModel().getActiveRange());
        assertEquals(4, second.getSelectionModel().getActiveRow());
        assertSame("activeSheet", events.get(0).getPropertyName());
        assertSame("selction", events.get(1).getPropertyName());
        assertSame(book, events.get(1).getSource());

        second.setZoom(2f);
        assertSame("zoom", events.get(2).getPropertyName());
        book.setActiveSheetIndex(1);
        assertEquals(3, events.size(), "no event when the sheet stays");

        // Ctrl+PgUp from the second sheet skips a hidden one
        book.addSheet("U");
        sheet.setHidden(true);
        assertEquals(-1, book.getPreviousVisibleSheetIndex());
        assertEquals(2, book.getNextVisibleSheetIndex(2));
    }
}
