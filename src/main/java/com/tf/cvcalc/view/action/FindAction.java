/*
 * Searches cell text case-insensitively. It starts just after the active cell and scans row by row
 * through the active sheet's remaining cells, then each later visible sheet, wrapping to the first
 * sheet, and finally the active sheet again from its first cell. The first hit becomes the active
 * cell, its sheet becomes active, and the view scrolls to it and reports the selection change.
 * Without a hit, a message names the text that was not found.
 */
package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.view.HiddenStateUpdater;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.action.cursor.CursorMoveAction;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * Edit > Find (Ctrl+F): asks for text and selects the next cell holding it, row by row from the
 * active cell through the visible sheets, back round to the active cell.
 */
public class FindAction extends ViewAction {
    public static final FindAction INSTANCE = new FindAction("Find...");

    public static final FindAction DEFAULT = INSTANCE;

    /**
     * Remembers the last search text as the default of the next dialog.
     */
    private String text = "";

    public FindAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        BookView view = getView();
        Object input = JOptionPane.showInputDialog(view, "Find what:", "Find", JOptionPane.QUESTION_MESSAGE,
                null, null, text);
        // A cancelled dialog returns null; like an empty entry, it leaves the stored text
        // unchanged and searches nothing.
        if (input == null || input.toString().length() == 0) {
            return;
        }
        text = input.toString();
        // Both the search text and each cell text are lowercased, so "Total" matches "TOTAL".
        if (!findNext(view, text.toLowerCase())) {
            HiddenStateUpdater.showMessage("\"" + text + "\" was not found.", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private static boolean findNext(BookView view, String text) {
        Workbook book = view.getSheetBook();
        int start = book.getActiveSheetIndex();
        SelectionModel sel = book.getSheet(start).getSelectionModel();
        int row = sel.getActiveRow();
        // Starts one column right of the active cell, so the active cell itself is checked only on
        // the final pass.
        int col = sel.getActiveColumn() + 1;
        // One pass over every sheet after the active one, then the active sheet again from A1.
        for (int n = 0; n <= book.getSheetCount(); n++) {
            // With 3 sheets and sheet 1 active, n = 0..3 visits sheets 1, 2, 0 and 1.
            int index = (start + n) % book.getSheetCount();
            SheetModel sheet = book.getSheet(index);
            // Hidden sheets are skipped, but the start position is still reset below.
            if (!sheet.isHidden()) {
                // After the first row, col is reset to 0, so only the starting row begins mid-row.
                for (int r = row; r <= sheet.getLastRow(); r++, col = 0) {
                    for (int c = col; c <= sheet.getLastColumn(); c++) {
                        if (sheet.getCellText(r, c).toLowerCase().contains(text)) {
                            // The sheet is switched only when the hit is on another sheet.
                            if (index != start) {
                                view.setActiveSheet(index);
                            }
                            // Moves the active cell, scrolls the sheet view to it and then reports
                            // the new selection.
                            CursorMoveAction.moveCursor(sheet.getSelectionModel(), r, c, false);
                            view.scrollToRange(view.getActiveSheetView(), sheet.getCellRange(r, c));
                            view.fireSelectionChanged(null, sheet.getSelectionModel());
                            return true;
                        }
                    }
                }
            }
            // Every later sheet is searched from its first cell.
            row = 0;
            col = 0;
        }
        return false;
    }
}
