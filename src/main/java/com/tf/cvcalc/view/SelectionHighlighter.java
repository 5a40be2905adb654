package com.tf.cvcalc.view;

import java.awt.Graphics;
import java.awt.Rectangle;

import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellPosition;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellTextBox;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeGraphic;

/**
 * Highlights the text box attached to the cell under the cursor: the text box
 * is drawn next to its cell and an arrow is drawn from the cell to it.
 */
public class SelectionHighlighter implements Callback {

    /** An instance of this class to be a singleton object. */
    private static SelectionHighlighter instance = null;

    /** The text box to be selected. */
    private CellTextBox selectedShape;

    /**
     * Get an SelectionHighlighter instance.
     * 
     * @return an SelectionHighlighter instance.
     */
    public static SelectionHighlighter getInstance() {
        // Created on the first call, which also registers it with CursorFriend, so it is
        // registered only once.
        if (instance == null) {
            instance = new SelectionHighlighter();
            CursorFriend.getInstance().addListener(instance);
        }
        return instance;
    }

    /**
     * Handles a cursor event.
     * 
     * @param cursorFriend a CursorFriend instance.
     */
    public void handle(CursorFriend cursorFriend) {
        // Nothing changes while printing or while there is no active view.
        if (isViewUnavailable()) {
            return;
        }

        BookWindow viewerContext = FocusWindowTracker.getActiveWindow();

        if (viewerContext == null) {
            return;
        }

        BookView bookView = viewerContext.getBookView();
        SheetModel sheet = bookView.getActiveSheet();

        int row = cursorFriend.getCellRow();
        int col = cursorFriend.getCellColumn();

        // Use the top-left cell of the merged cell which row and col are in.
        CellRange mergedRange = sheet.getMergedCells().getMergedRangeAt(row, col);
        if (mergedRange != null) {
            row = mergedRange.getFirstRow();
            col = mergedRange.getFirstColumn();
        }

        // Remember the old selected text box before the current selected one is changed
        CellTextBox oldSelectedTextBox = selectedShape;

        // Looks up the text box of this cell.
        CellTextBox textBox = sheet.getTextBox(row, col);
        // With no text box the selection is cleared; a text box whose shape is hidden leaves the
        // previous selection as it was.
        if (textBox == null) {
            this.selectedShape = null;
        } else if (textBox.getShape(sheet.getDrawing()) != null && textBox.getShape(sheet.getDrawing()).isVisible()) {
            // A shape in a hidden row / column does not take the selection.
            this.selectedShape = textBox;
        }

        // Compared by identity; the view repaints only when the selected text box actually
        // changed.
        if (oldSelectedTextBox != this.selectedShape) {
            bookView.repaint();
        }
    }

    /**
     * Checks if there is no book view to work with or it is printing.
     * 
     * @return true if the view can not be used, otherwise false.
     */
    private boolean isViewUnavailable() {
        BookWindow viewerContext = FocusWindowTracker.getActiveWindow();

        if (viewerContext == null) {
            return true;
        }

        BookView bookView = viewerContext.getBookView();

        if (bookView == null) {
            return true;
        }

        return bookView.isPrinting();
    }

    /**
     * Paints the current selected text box.
     * 
     * @param aGridView a SheetContainer instance, not null.
     * @param g a graphics2D object for painting.
     */
    public void paintSelection(SheetContainer aGridView, Graphics g) {
        if (selectedShape == null) {
            return;
        }

        SheetModel sheet = aGridView.getSheet();
        DrawingShape textBox = selectedShape
                .getShape(sheet.getDrawing());
        // The text box's shape is gone from the drawing, so the selection is dropped.
        if (textBox == null) {
            selectedShape = null;
            return;
        }

        ShapeGraphic graphic = aGridView.getGraphic(textBox);
        int row = selectedShape.getRow();
        int col = selectedShape.getColumn();
        // -1 when the cell is not part of a merged region.
        int i = sheet.getMergedCells().indexOf(row, col);

        // Get the merged cell's starting row and ending column.
        if (i > -1) {
            CellRange cr = sheet.getMergedCells().getRange(i);
            row = cr.getFirstRow();
            col = cr.getLastColumn();
        }

        // Using col + 1 gives the x of the cell's right edge, so the box sits just right of the
        // cell, level with the top of its row.
        int x = CellMetrics.columnToPixel(aGridView.getColScroll(), col + 1, 0, sheet, sheet
                .getZoom());
        int y = CellMetrics.rowToPixel(aGridView.getRowScroll(), row, 0, sheet, sheet
                .getZoom());
        Rectangle originalBound = graphic.getBounds();

        // Must move the text box to the original position.
        g.translate(-originalBound.x, -originalBound.y);

        // Keeps the box's own size and moves only its origin.
        Rectangle newBound = new Rectangle(x, y, originalBound.width, originalBound.height);
        HiddenStateUpdater.offsetForCellBounds(aGridView.getSheetView(), newBound, new CellPosition(row, col));

        // Translates the graphics to the place where the text box is placed.
        g.translate(newBound.x, newBound.y);
        // The graphic paints at its own bounds; the two translations together shift it from
        // originalBound to newBound.
        graphic.paint(g);

        // Restores the original translation of the graphics.
        g.translate(-newBound.x, -newBound.y);
        // Undone in reverse order so that g ends with the translation it came in with.
        g.translate(originalBound.x, originalBound.y);

        // Drawn after the translation is restored, so both ends are in grid view coordinates, from
        // the box's corner to the cell corner.
        HiddenStateUpdater.drawArrow(g, newBound.x, newBound.y, x, y, 20, 7, true);
    }

    /**
     * Checks if the cts is selected.
     * 
     * @param cts a shape instance.
     * @return true, if the cts is selected, otherwise false.
     */
    public boolean isSelected(DrawingShape cts) {
        // Matches by identity against the shape the text box has in the active window's sheet.
        if (selectedShape == null) {
            return false;
        }

        BookWindow bookWindow = FocusWindowTracker.getActiveWindow();

        if (bookWindow == null) {
            return false;
        }

        BookView bookView = bookWindow.getBookView();
        SheetModel sheet = bookView.getActiveSheet();

        if (selectedShape.getShape(sheet.getDrawing()) == cts) {
            return true;
        }

        return false;
    }

}
