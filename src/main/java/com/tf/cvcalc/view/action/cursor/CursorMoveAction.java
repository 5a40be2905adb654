package com.tf.cvcalc.view.action.cursor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.tf.cvcalc.doc.CellPosition;
import com.tf.cvcalc.doc.SelectionModel;

/**
 * Moves the active cell. As an action it moves the set selection model to the set target cell.
 */
public class CursorMoveAction extends AbstractAction {
    public static final CursorMoveAction INSTANCE = new CursorMoveAction("CursorMoveAction");

    private boolean extendMode;
    private CellPosition targetCell;
    private SelectionModel selectionModel;

    public CursorMoveAction(String name) {
        super(name);
    }

    /**
     * Makes (row, col) the active cell. Unless keepRanges, the selection becomes that one cell;
     * otherwise the ranges stay and the active cell moves inside them.
     */
    public static void moveCursor(SelectionModel selection, int row, int col, boolean keepRanges) {
        if (keepRanges) {
            selection.setActiveCell(row, col);
        } else {
            selection.selectCell(row, col);
        }
    }

    public void setExtendMode(boolean extendMode) {
        this.extendMode = extendMode;
    }

    public void setTargetCell(CellPosition targetCell) {
        this.targetCell = targetCell;
    }

    public void setSelectionModel(SelectionModel selectionModel) {
        this.selectionModel = selectionModel;
    }

    public void actionPerformed(ActionEvent e) {
        moveCursor(selectionModel, targetCell.getRow(), targetCell.getColumn(), extendMode);
    }
}
