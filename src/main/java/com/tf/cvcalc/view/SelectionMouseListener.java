/*
 * Turns mouse presses and drags on a column header into whole-column selections on the sheet. A
 * press picks the column under the pointer, records it as the drag origin in the header's
 * mouseHandlerHolder and builds a new selection from the modifier keys; each later drag that
 * reaches a different column extends the selection to it, and release ends extending and resets
 * the origin. Results go to the BookView's iteration selection in layout type 2 or through
 * RowHeader.fireSelectionChange otherwise; layout type 1 ignores presses. Column indexes stay
 * within 0 to 255, and a column range spans rows 0 to 65535.
 */
package com.tf.cvcalc.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.AddRangeAction;
import com.tf.cvcalc.view.action.cursor.CursorMoveAction;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * Reads and writes shared state on the header view: its extending flag, drag mode and the origin
 * column in mouseHandlerHolder.
 */
public class SelectionMouseListener extends MouseAdapter implements MouseMotionListener {

    /** The owner view object. */
    private final ColumnHeaderView sheetController;
    
    /** The range for dragging selection. */
    private CellRange dragRange ;

    /**
     * Set through setDragStarted; the next drag that reaches a new column consumes it as
     * forceAnchor and clears it.
     */
    private boolean dragStarted ;

    /**
     * The constructor.
     * 
     * @param headerView The column header view.
     */
    protected SelectionMouseListener(ColumnHeaderView headerView) {
        sheetController = headerView;
        dragRange = new CellRange();
        dragStarted = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent me) {
        // getColumnOffset maps the x coordinate to a column index.
        int size = sheetController.getColumnOffset(me.getX()) ;
        
        // Negative indexes or ones above 255 end the press here, so no origin is recorded and the
        // selection stays as it was.
        if (size < 0 || size > 0xFF) {
            return;
        }
        // Recorded before selecting, so a following drag acts only once the pointer reaches a
        // different column than this one.
        sheetController.mouseHandlerHolder.setOriginX(size);
        applySelection(me, size);
    }
    
    /**
     * Applys the selection change by the mouse event.
     * 
     * @param me The mouse event.
     * @param headerIdx The column index under the mouse.
     */
    protected void applySelection(MouseEvent me, int headerIdx) {

        // The drag mode is reset to 0 on every press, even in layout type 1, which returns right
        // after.
        sheetController.setDragMode((byte) 0);
        int layoutType = sheetController.container.getSheetView().getLayoutModel().getLayoutType();

        // Layout type 1 takes no selection from header presses.
        if (layoutType == 1) {
            return;
        }

        // 현재의 selection을 저장
        SheetModel sheet = sheetController.container.getSheet();
        SelectionModel selection = sheetController.container.getSelectionModel();

        if (layoutType == 2) {
            // Working on a clone keeps the pane's own model unchanged; the result is handed to the
            // BookView below instead.
            selection = (SelectionModel)selection.clone();
        }

        // Snapshot taken before computeSelection, which changes the model it is given in place;
        // listeners receive it as the previous state.
        SelectionModel oldSelection = (SelectionModel)selection.clone();
        // True when the model being changed is not the sheet's own, as with the layout type 2
        // clone.
        boolean newSelection = sheet.getSelectionModel() != selection;

        //create the selection

        selection = computeSelection(me, selection, headerIdx);
        // selection을 sheet에 적용
        sheetController.container.getSheetView().getStatusUpdater().setRepaintSource(sheetController.container.getActiveRegion());
        if (layoutType == 2) {
            BookView headerEditor = sheetController.container.getSheetView();
            headerEditor.setSelectionRange(selection);
            // 항상 selection은 바뀐것으로 처리함.
            headerEditor.fireRowColIterSelectionChanged(oldSelection, selection);
        } else {
            RowHeader.fireSelectionChange(sheetController.container.getSheetView().getBookWindow(),
                    this, oldSelection, selection, newSelection);
        }
    }
    
    /**
     * Computes the selection.
     * 
     * @param me The mouse event.
     * @param oldSelection The old selection.
     * @param cursor The cursor.
     * @return The new selection.
     */
    protected final SelectionModel computeSelection(MouseEvent me, SelectionModel oldSelection, int cursor) {
        // Shift is checked first, so with both Shift and Control down the Control branch never
        // runs.
        boolean isShiftDown = me.isShiftDown();
        boolean isControlDown = me.isControlDown();
        SheetModel sheet = sheetController.container.getSheet();
        // The result is the very object passed in, so the returned model is the argument after its
        // in-place changes.
        SelectionModel result = oldSelection;
        // Read before any change; Shift extends from this column, so with active column 2 and a
        // click on column 5 the range covers columns 2 to 5.
        int anchorColumn = result.getActiveColumn();
        
        if (isShiftDown) { // 쉬프트 다운
            CellRange newRange = new CellRange(0
                            , anchorColumn
                            , 65535
                            , cursor
                            );    
            
            // select the new range
            RangeChangeAction.changeRange(sheet, oldSelection, newRange);
        } else if (isControlDown) {
            // Control builds only the clicked column, rows 0 to 65535, and hands it to
            // AddRangeAction with the current selection.
            CellRange range = new CellRange(0, cursor
                    , 65535, cursor
                    );
            
            AddRangeAction.INSTANCE.add(sheet, oldSelection, range);
        } else {
            // check merged cells
            CellRange[] ranges = sheet.getMergedCells().getRanges();
            CellRange region = null;
            
            if (ranges != null) {
                // The scan does not stop at the first hit, so when several merged ranges contain
                // the column the last one in the array is used.
                for (int i = 0; i < ranges.length; ++i) {
                    if (ranges[i].containsColumn(cursor)) {
                        region = (CellRange)ranges[i].clone();
                    }
                }
            }
            
            // The cursor is moved to row 0 of the clicked column before the range is set.
            CursorMoveAction.moveCursor(
                    oldSelection, 
                    0, 
                    cursor, 
                    false);
            
            // With no merged range on the column the whole column is selected; otherwise only the
            // merged range is.
            if (region == null) {
                oldSelection.setRange(new CellRange(
                        0, 
                        cursor, 
                        65535, 
                        cursor));
            } else {
                oldSelection.setRange(region);
            }
            
            // Applied last so RangeChangeAction sees both the moved cursor and the newly set
            // range.
            RangeChangeAction.changeRange(sheet, 
                oldSelection,
                oldSelection.getActiveRange()
            );
        }
        
        return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent me) {
        // Ends extending, resets the origin to 0 and tells the book window through a
        // selectionDragStarted property event whose new value is FALSE.
        sheetController.setExtending(false);
        BookView topView = sheetController.container.getSheetView(); 
        sheetController.mouseHandlerHolder.setOriginX(0);
        PropertyEvent pe = new PropertyEvent(this, "selectionDragStarted", null, Boolean.FALSE);
        topView.getBookWindow().propertyChange(pe);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseDragged(MouseEvent me) {
        int x = me.getX();
        int c = sheetController.getColumnOffset(x);
        
        // Unlike a press, a drag outside the header is clamped, so dragging past either edge keeps
        // extending to column 0 or 255.
        if (c > 0xFF) {
            c = 0xFF;
        } else if (c < 0) {
            c = 0;
        }
        // The renderer gets every drag event, including ones that stay within the same column.
        sheetController.container.getSheetView().getRenderer().setMouseEvent(me);
        if (sheetController.mouseHandlerHolder.getOriginX() != c) {// do not fired if cursor doesn't move
            boolean forceAnchor = false;
            // Only the first column change after setDragStarted(true) is forced; later changes use
            // the partial repaint path.
            if (dragStarted) {
                forceAnchor = true;
                dragStarted = false;
            }
            extendSelectionTo(c, forceAnchor);
            // Updated after extending, so inside extendSelectionTo getOriginX still returns the
            // previous column.
            sheetController.mouseHandlerHolder.setOriginX(c);
        }
    }

    /**
     * Extends the current selection to column c and notifies listeners per layout in the same way
     * applySelection does.
     */
    void extendSelectionTo(int c, boolean forceAnchor) {
        if (!sheetController.isExtending()) {
            sheetController.setExtending(true);
        }
        SelectionModel selection = sheetController.container.getSelectionModel();
        BookView topView = sheetController.container.getSheetView();
        int tb = topView.getLayoutModel().getLayoutType();
        // Layout type 2 extends the iteration selection instead of the pane's selection.
        if (tb == 2) {
            selection = topView.getSelectionRange();
        }
        // Snapshot and flag taken before extendTo changes the model, mirroring applySelection.
        SelectionModel oldSelection = (SelectionModel)selection.clone();
        boolean newSelection = selection != sheetController.container.getSheet().getSelectionModel();
        CellRange anchor = sheetController.container.getRange();
        // keep the column inside the bound range
        if (sheetController.container.isFrozen(true)) {
            // Only in a frozen pane is a column outside the container's range pulled back to its
            // edge.
            if (!anchor.containsColumn(c)) {
                // Past the last column c becomes last; with last 10 and c 14, 14 - (14 - 10) = 10.
                if (c > anchor.getLastColumn()) {
                    c -= (c - anchor.getLastColumn());
                } else if (c > selection.getActiveRange().getFirstColumn()) {
                    // With range 5 to 10 and c 3, an active first column 2 gives c 5, while an
                    // active first column 4 gives c 4.
                    c = anchor.getFirstColumn();
                } else {
                    c = anchor.getFirstColumn() - 1;
                }
            }
        }
        selection.extendTo(c);
        // A forced or pending anchor sets the whole active region as repaint source; otherwise
        // only the columns between the previous origin and c are used, so origin 3 and c 6 give
        // columns 3 to 6 across rows 0 to 65535.
        if (forceAnchor || dragStarted){
            topView.getStatusUpdater().setRepaintSource(sheetController.container.getActiveRegion());
        } else {
            dragRange.set(0, Math.min(sheetController.mouseHandlerHolder.getOriginX(), c)
                    , 65535, Math.max(sheetController.mouseHandlerHolder.getOriginX(), c));
            topView.getStatusUpdater().setRepaintSource(new SheetView(dragRange));
        }
        // Layout type 2 stores the model back in the BookView, fires the iteration change and
        // repaints; other layouts go through RowHeader.
        if (tb == 2) {
            topView.setSelectionRange(selection);
            topView.fireRowColIterSelectionChanged(oldSelection, selection);
            topView.repaint();
        } else {
            RowHeader.fireSelectionChange(sheetController.container.getSheetView().getBookWindow()
                    , this, oldSelection, selection, newSelection);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void mouseMoved(MouseEvent me) {
    }
    
    /**
     * Arms the flag that makes the next column change in a drag take the forced path in
     * extendSelectionTo.
     */
    public void setDragStarted(boolean listen){
        dragStarted = listen;
    }
}
