package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ui.ViewAction;

/**
 * Base of the keyboard selection actions: runs one step on the SelectionActions implementation of
 * the sheet view, then repaints it and sends "selction" to its window.
 */
public abstract class SelectionAction extends ViewAction {

    public SelectionAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        BookView view = getView();
        perform(view, (SelectionActions) view.getClientProperty(SelectionActions.SELECTION_MANIPULATION_NAME));
        view.repaint();
        view.fireSelectionChanged(null, view.getActiveSheet().getSelectionModel());
    }

    protected abstract void perform(BookView view, SelectionActions actions);

    /** Whether the selection is more than the active cell: Tab and Enter then step inside it. */
    protected static boolean isMultiCell(BookView view) {
        SheetModel sheet = view.getActiveSheet();
        SelectionModel selection = sheet.getSelectionModel();
        CellRange range = selection.getActiveRange();
        CellRange cell = sheet.getCellRange(selection.getActiveRow(), selection.getActiveColumn());
        return selection.getRangeCount() > 1 || !cell.contains(range.getFirstRow(), range.getFirstColumn())
                || !cell.contains(range.getLastRow(), range.getLastColumn());
    }
}
