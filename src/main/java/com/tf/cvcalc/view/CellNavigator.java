/*
 * Moves the active cell and resizes the active selection range of the active sheet in response to
 * cursor and selection commands. Each command reads the active row, column and range from the
 * selection model of the active sheet view. It then asks the NavigationHandler for a target cell,
 * an edge or a permission, and applies the result through CursorMoveAction.moveCursor or
 * RangeChangeAction.changeRange before scrolling the view. setDocHandler must be called before any
 * command that uses docHandler, because the field starts as null. The one-step spread methods use
 * private helpers that skip hidden rows or columns and stop at merged cells, and every instance
 * shares the static scratchRange, which each merge lookup overwrites.
 */
package com.tf.cvcalc.view;

/**
 * 시트의 셀 커서와 선택 영역 이동을 처리한다.
 *
 */
public class CellNavigator implements SelectionActions, com.tf.cvcalc.doc.CellCommandTarget {
    /**
     * Source of the active sheet, its view and its selection model. These are fetched again on
     * every call, so commands always act on whichever sheet is active at that moment.
     */
    private BookView owner;
    /**
     * Stays null until setDocHandler runs. Every arrow, chunk, spread, page-spread and selectAll
     * command calls into it, so it must be set before those commands are used.
     */
    private com.tf.cvcalc.doc.NavigationHandler docHandler = null;
    
	/** 연산용 CellRange */
	private static com.tf.cvcalc.doc.CellRange scratchRange = new com.tf.cvcalc.doc.CellRange();

    /**
     * <code>CellNavigator</code>를 새로 생성한다.
     *
     * @param mainView MainView 객체
     */
    public CellNavigator(BookView mainView) {
        owner = mainView;
    }
    
    void setDocHandler(com.tf.cvcalc.doc.NavigationHandler doc)
    {
    	docHandler = doc;
    }

    /**
     * The selection model is looked up on each call rather than cached, so a sheet switch is
     * picked up immediately.
     */
    protected com.tf.cvcalc.doc.SelectionModel getSelection() {
        return owner.getActiveSheetView().getSelectionModel();
    }
    
    /**
     * 병합된 셀 처리를 하는 함수
     * 
     * @param row      선택된 row
     * @param column   선택된 column
     * @param vertical row 방향의 경계를 구할지 여부
     * @param back     끝쪽 경계를 구할지 여부
     * @return         병합된 셀인경우 병합된 셀의 경계 위치, 아니면 row 또는 column
     */
    private int adjustCell (int row, int column, boolean vertical, boolean back) {
        // If the cell is unmerged, the row or column passes through unchanged. If it is merged,
        // the matching edge of its merge range is returned. For example, a merge spanning rows
        // 3..5 returns 5 for vertical=true, back=true, and 3 for vertical=true, back=false.
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();

        if (sheet.isMerged(row, column)) {
            com.tf.cvcalc.doc.CellRange range = sheet.getCellRange(row, column);
            if (vertical) {
                return (back ? range.getLastRow() : range.getFirstRow());
            } else {
                return (back ? range.getLastColumn() : range.getFirstColumn());
            }
        } else {
            return (vertical ? row : column);
        }
    }

    // 병합된 셀의 좌우 테두리에 선택영역을 위치시킬 때 사용됨
    private int snapToRange(com.tf.cvcalc.doc.CellRange range, int row, int col, boolean rows, boolean down) {
    	// Probes a strip through the given row or column and returns the intersecting merge's
    	// edge, or the input when no merge is found.
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	
    // With rows set, the probe is one row tall across the range's columns. For example, range
    // columns 2..4 at row 7, with a merge on rows 6..8 touching column 3, returns 6 when down is
    // false and 8 when down is true.
    if(rows) {
		scratchRange.set(row, range.getFirstColumn(), row, range.getLastColumn());
		com.tf.cvcalc.doc.CellRange rr = sheet.getMergedCells().findIntersecting(scratchRange);
    	if (rr != null) {
    		row = down ? rr.getLastRow() : rr.getFirstRow();
    	}
    	return row;
    }
	// Column case: the probe is one column wide and spans the range's rows, and the result is the
	// merge's first or last column.
	scratchRange.set(range.getFirstRow(), col, range.getLastRow(), col);
	com.tf.cvcalc.doc.CellRange rr = sheet.getMergedCells().findIntersecting(scratchRange);
	if (rr != null) {
		col = down ? rr.getLastColumn() : rr.getFirstColumn();
	}
	return col;
}
    
    /**
     * Single-step move; the handler decides the next cell, so it can skip hidden or merged cells.
     * Across the four arrow moves, moveDown and moveRight pass true as the first nextCell flag,
     * and moveRight and moveLeft pass true as the second.
     */
    public void moveUp() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        int row = sm.getActiveRow();
        int col = sm.getActiveColumn();

        //方向键移动时通过Handler选择
        com.tf.cvcalc.doc.CellPosition p = docHandler.nextCell(false, false, row, col);
        // Both coordinates come from the handler's answer, so a vertical move may also change the
        // column.
        row = p.getRow();
        col = p.getColumn();

        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, row, col, false);

        SheetContainer sheetView = owner.getActiveSheetView();
        // getCellRange supplies the area to scroll to; for a merged target this is the whole merge
        // range, the same range adjustCell reads its edges from.
        sheetView.scrollToRange(sheet.getCellRange(row, col));
    }

    public void moveDown() {
        int row, col;
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();

        row = sm.getActiveRow();
        col = sm.getActiveColumn();

        //方向键移动时通过Handler选择
        com.tf.cvcalc.doc.CellPosition p = docHandler.nextCell(true, false, row, col);
        row = p.getRow();
        col = p.getColumn();

        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, row, col, false);

        SheetContainer sheetView = owner.getActiveSheetView();
        sheetView.scrollToRange(sheet.getCellRange(row, col));
    }

    public void moveRight() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        int row = sm.getActiveRow();
        int col= sm.getActiveColumn();

        //方向键移动时通过Handler选择
        com.tf.cvcalc.doc.CellPosition p = docHandler.nextCell(true, true, row, col);
        row = p.getRow();
        col = p.getColumn();

        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, row, col, false);
        SheetContainer sheetView = owner.getActiveSheetView();
        sheetView.scrollToRange(sheet.getCellRange(row, col));
    }
    
    public void moveLeft() {
        int row, col;
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        row = sm.getActiveRow();
        col = sm.getActiveColumn();
        
      //方向键移动时通过Handler选择
        com.tf.cvcalc.doc.CellPosition p = docHandler.nextCell(false, true, row, col);
        row = p.getRow();
        col = p.getColumn();
        
        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, row, col, false);
        SheetContainer sheetView = owner.getActiveSheetView();
        sheetView.scrollToRange(sheet.getCellRange(row, col));
    }
    
    /**
     * Scrolls up one screen without moving the active cell. For visible rows 20..45, width is 25,
     * and the view scrolls to max(20-25, 0) = 0.
     */
    public void movePageUp() {
        com.tf.cvcalc.doc.CellRange range = owner.getActiveSheetView().getRange();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        int row = sm.getActiveRow();
        int col = sm.getActiveColumn();
        
        adjustCell(row, col, true, false);
        // Width is the last visible row minus the first, so it is one less than the number of
        // visible rows.
        int width = range.getLastRow() - range.getFirstRow();
        
        SheetContainer sheetView = owner.getActiveSheetView();
        sheetView.scrollToRow(Math.max(range.getFirstRow() - width, 0));
        
    }
    
    public void movePageDown() {
        com.tf.cvcalc.doc.CellRange range = owner.getActiveSheetView().getRange();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        int row = sm.getActiveRow();
        int col = sm.getActiveColumn();

        adjustCell(row, col, true, true);
        int width = range.getLastRow() - range.getFirstRow();

        SheetContainer sheetView = owner.getActiveSheetView();
        // Scrolls so the old last visible row becomes the new first row. For visible rows 20..45,
        // it scrolls to row 20+25 = 45. The active cell does not move.
        sheetView.scrollToRow(range.getFirstRow() + width);   
    }

    /**
     * 편집창 화면상에서 가장 마지막 셀로 이동하는 함수
     */
    public void moveToLastCell() {
    	// The handler chooses the target cell; the cursor moves there and the view scrolls to that
    	// cell's range.
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();
    	
    	com.tf.cvcalc.doc.CellPosition p = docHandler.getLastCell();
    	com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, p.getRow(), p.getColumn(), false); 
    	
    	SheetContainer sheetView = owner.getActiveSheetView();
    	sheetView.scrollToRange(sheet.getCellRange(p.getRow(), p.getColumn()));
    } 

    public void moveToHorVerHome() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();

        // Moves to row 0, column 0, whatever the current position.
        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, 0, 0, false);
        SheetContainer sheetView = owner.getActiveSheetView();
        sheetView.scrollToRange(sheet.getCellRange(0, 0));
    }

    public void moveToHorHome() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        int row = sm.getActiveRow();

        // Keeps the active row and moves only to column 0.
        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, row, 0, false);
        owner.getActiveSheetView().scrollToRange(sheet.getCellRange(row, 0));
    }

    public void moveToLastRowCol() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();

        // The target is the sheet's last row and last column, not a value from the handler.
        int r  = sheet.getLastRow();
        int c  = sheet.getLastColumn();
        com.tf.cvcalc.doc.CellPosition p = docHandler.getLimits();
        
        // The move happens only when both values are strictly below the handler limits minus one.
        // For limits (100, 50), row 98 passes because 98 < 99, but row 99 does not. When the test
        // fails, neither the cursor nor the view changes.
        if (r < p.getRow() - 1 && c < p.getColumn() - 1)
        {
            com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, r, c, false);

            SheetContainer sheetView = owner.getActiveSheetView();
            sheetView.scrollToRange(sm.getActiveRange());
        }
    }

    /**
     * the function moves the cursor to the edge found by the handler in the given direction.
     */
    public void moveUpChunk() {
        // Across the four chunk moves, the findEdge flags are ordered as vertical first and
        // forward second: up is (true, false), left (false, false), down (true, true), right
        // (false, true). This is not the order nextCell uses.
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        SheetContainer view = owner.getActiveSheetView();
        int row = sm.getActiveRow();
        int column = sm.getActiveColumn();

        int r = docHandler.findEdge(true, false, row, column);
        
        // Only the row changes; the column stays the same. The active range is read again after
        // moveCursor, so the scroll follows the new position.
        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, r, column, false);
        
        view.scrollToRange(sm.getActiveRange());
    }

    public void moveLeftChunk() {
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        SheetContainer view = owner.getActiveSheetView();
        int row = sm.getActiveRow();
        int column = sm.getActiveColumn();

        //方向键移动时通过handler选择
        int c = docHandler.findEdge(false, false, row, column);

        // Only the column changes; the row is kept.
        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, row, c, false);

        view.scrollToRange(sm.getActiveRange());    
    }

    public void moveDownChunk() {
    	 com.tf.cvcalc.doc.SelectionModel sm = getSelection();
    	 int row = sm.getActiveRow();
    	 int column = sm.getActiveColumn();

    	 SheetContainer view = owner.getActiveSheetView();

    	//方向键移动时通过handler选择
    	int r = docHandler.findEdge(true, true, row, column);

    	// Same as moveUpChunk but searching forward. The row from findEdge replaces the active
    	// row, and the column is unchanged.
    	com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, r, column, false);

    	view.scrollToRange(sm.getActiveRange());
    }

    public void moveRightChunk() {
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        SheetContainer view = owner.getActiveSheetView();
        int row = sm.getActiveRow();
        int column = sm.getActiveColumn();

        //方向键移动时通过hadler选择
        int c = docHandler.findEdge(false, true, row, column);

        // The column from findEdge replaces the active column, and the row is unchanged.
        com.tf.cvcalc.view.action.cursor.CursorMoveAction.moveCursor(sm, row, c, false);
        view.scrollToRange(sm.getActiveRange());
    }

    /**
     * resizes range to the nearest blank field to the top of range, i.e. range
     * top gets aligned with blank - 1.
     */
    public void spreadUp() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();
    	int row = sm.getActiveRow(); // active cell row
    	int col = sm.getActiveColumn(); // active cell col

    	com.tf.cvcalc.doc.CellRange range = sm.getActiveRange();

    	// active cell is top or bottom edge of range?
    	int y = snapToRange(range, row, col, true, false);
    	// The range is cloned so the active range is not changed before the handler accepts the
    	// result.
    	com.tf.cvcalc.doc.CellRange newRange = (com.tf.cvcalc.doc.CellRange) range.clone();
    	// If the range's first row differs from the snapped active row, the active cell sits on
    	// the bottom edge and the top edge grows upward; otherwise the bottom edge shrinks. For
    	// range 5..9 with the active row at 9, r is 5, and a visible row 4 gives 4..9. With the
    	// active row at 5, r is 9, and row 8 gives 5..8.
    	boolean top = newRange.getFirstRow() != y;
        int r = top ? newRange.getFirstRow() : newRange.getLastRow();
        // The step skips hidden rows; prevVisibleRow checks merges against the range's first
        // column only.
        int blankAt = prevVisibleRow(r, range.getFirstColumn(), range.getLastColumn(), sheet);

		if (top) {
			newRange.setFirstRow(blankAt);
		} else {
			newRange.setLastRow(blankAt);
		}
		
    	// A range the handler restricts is dropped silently, with no change and no scroll.
    	if (!docHandler.isRestricted(newRange)) {
    		com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, newRange);
    		SheetContainer sv = owner.getActiveSheetView();
    		// The scroll targets the active cell, not the whole new range.
    		sv.scrollToRange(sheet.getCellRange(sm.getActiveRow(), sm.getActiveColumn()));
    	}
    }

    public void spreadLeft() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();

    	int row = sm.getActiveRow();
    	int col = sm.getActiveColumn();
    	com.tf.cvcalc.doc.CellRange range = sm.getActiveRange();

    	// Column form of spreadUp: the active column is snapped past merges lying on the range's
    	// left edge.
    	int x = snapToRange(range, row, col, false, false);
    	com.tf.cvcalc.doc.CellRange newRange = (com.tf.cvcalc.doc.CellRange) range.clone();

    	// When the active cell is on the right edge, the first column moves left; otherwise the
    	// last column moves left.
    	boolean left = newRange.getFirstColumn() != x;
    	int c = left ? newRange.getFirstColumn() : newRange.getLastColumn();
    	int blankAt = prevVisibleColumn(range.getFirstRow(), range.getLastRow(), c, sheet);

		if (left) {
			newRange.setFirstColumn(blankAt);
		} else {
			newRange.setLastColumn(blankAt);
		}

		// The change is applied and scrolled to only when the handler does not restrict it.
		if (!docHandler.isRestricted(newRange)) {
			com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, newRange);
			SheetContainer sv = owner.getActiveSheetView();
			sv.scrollToRange(sheet.getCellRange(sm.getActiveRow(), sm.getActiveColumn()));
		}
    }

    public void spreadDown() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();
    	int row = sm.getActiveRow();
    	int col = sm.getActiveColumn();
    	com.tf.cvcalc.doc.CellRange range = sm.getActiveRange();

    	// The active row is snapped to the bottom edge of any merge crossing it within the range's
    	// columns.
    	int y = snapToRange(range, row, col, true, true);
    	com.tf.cvcalc.doc.CellRange newRange = (com.tf.cvcalc.doc.CellRange) range.clone();

    	// Here top is true when the active cell is not on the bottom edge, so the last row grows
    	// downward. Otherwise the first row moves down, shrinking the range.
    	boolean top = range.getLastRow() != y;
    	int r = top ? newRange.getLastRow() : newRange.getFirstRow();
    	int blankAt = nextVisibleRow(r, range.getFirstColumn(), range.getLastColumn(), sheet);
    	if (top) {
    		newRange.setLastRow(blankAt);
    	} else {
    		newRange.setFirstRow(blankAt);
    	}

    	if (!docHandler.isRestricted(newRange)) {
    		com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, newRange);
    		SheetContainer sv = owner.getActiveSheetView();

    		// f is the first visible row. lf is the row just past the view, or, when a merge
    		// touches that row within the old range's columns, the row after that merge.
    		int f = sv.getRange().getFirstRow();
    		int lf = sv.getRange().getLastRow() + 1;

    		scratchRange.set(lf, range.getFirstColumn(), lf, range.getLastColumn());
    		com.tf.cvcalc.doc.CellRange r3 = sheet.getMergedCells().findIntersecting(scratchRange);
    		if (r3 != null) {
    			lf = r3.getLastRow() + 1;
    		}

    		// scroll down until the new last row fits into the view
    		if (blankAt == lf && sv.getSheet().getRowsHeight(f, blankAt + 1) > sv.getHeight()) {
    			int count = 1;
    			while (sv.getSheet().getRowsHeight(f + count, blankAt + 1) >= sv.getHeight()) {
    				count++;
    			}
    			sv.scrollToRow(f + count);
    		}
    	}
    }

    public void spreadRight() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();

    	int row = sm.getActiveRow();
    	int col = sm.getActiveColumn();
    	com.tf.cvcalc.doc.CellRange range = sm.getActiveRange();

    	// Column form of spreadDown: the active column is snapped to the right edge of a crossing
    	// merge.
    	int x = snapToRange(range, row, col, false, true);
    	com.tf.cvcalc.doc.CellRange newRange = (com.tf.cvcalc.doc.CellRange) range.clone();

    	// When the active column is not the snapped right edge, the last column grows right;
    	// otherwise the first column moves right.
    	boolean right = newRange.getLastColumn() != x;
    	int c = right ? newRange.getLastColumn() : newRange.getFirstColumn();
    	int blankAt = nextVisibleColumn(range.getFirstRow(), range.getLastRow(), c, sheet);

    	if (right) {
    		newRange.setLastColumn(blankAt);
    	} else {
    		newRange.setFirstColumn(blankAt);
    	}

    	if (!docHandler.isRestricted(newRange)) {
    		com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, newRange);
    		SheetContainer sv = owner.getActiveSheetView();

    		// f is the first visible column, and lf is the column just past the view, pushed past
    		// any merge touching it within the old range's rows.
    		int f = sv.getRange().getFirstColumn();
    		int lf = sv.getRange().getLastColumn() + 1;

    		scratchRange.set(range.getFirstRow(), lf, range.getLastRow(), lf);
    		com.tf.cvcalc.doc.CellRange r3 = sheet.getMergedCells().findIntersecting(scratchRange);
    		if (r3 != null) {
    			lf = r3.getLastColumn() + 1;
    		}

    		// scroll right until the new last column fits into the view
    		if (blankAt == lf && sv.getSheet().getColumnsWidth(f, blankAt + 1) > sv.getWidth()) {
    			int count = 1;
    			while (sv.getSheet().getColumnsWidth(f + count, blankAt + 1) >= sv.getWidth()) {
    				count++;
    			}
    			sv.scrollToColumn(f + count);
    		}
    	}
    }

    public void spreadToHorHome() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();
    	int col = sm.getActiveColumn();

    	com.tf.cvcalc.doc.CellRange oldRange = sm.getActiveRange();
    	com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) oldRange.clone();

    	// The handler is asked with the old range's first column and row span, and a refusal
    	// leaves everything unchanged.
    	if (!docHandler.canExtendToRowStart(oldRange.getFirstColumn(), oldRange.getFirstRow(), oldRange.getLastRow())) {
    		return;
    	}

    	// When the active column is not the first column, the first column becomes 0; for columns
    	// 3..7 with the active column at 7, the result is 0..7. When the active column is the
    	// first column, the last column is set to 0 instead.
    	boolean left = range.getFirstColumn() != col;
    	int c = 0;
    	if (left) {
    		range.setFirstColumn(c);
    	} else {
    		range.setLastColumn(c);
    	}

    	com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
    	SheetContainer sv = owner.getActiveSheetView();
    	sv.scrollToRange(range);
    }

    public void spreadToHorVerHome() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();

    	com.tf.cvcalc.doc.CellRange oldRange = sm.getActiveRange();
    	com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) oldRange.clone();

         // The handler is consulted with the old range's last row and last column.
         if (!docHandler.canExtendToOrigin(oldRange.getLastRow(), oldRange.getLastColumn())) {
             return;
         }

    	int r = 0;
    	int c = 0;
    	// Only the first row and first column are reset, so rows 4..9 and columns 2..5 become 0..9
    	// and 0..5, whatever the active cell.
    	range.setFirstRow(r);
    	range.setFirstColumn(c);

    	com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
    	SheetContainer sv = owner.getActiveSheetView();
    	sv.scrollToRange(range);
    }
    
    public void spreadToLastRowCol() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();

    	com.tf.cvcalc.doc.CellRange oldRange = sm.getActiveRange();
    	com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) oldRange.clone();

         // The handler is consulted with the old range's first row and column, and a refusal
         // leaves the selection unchanged.
         if (!docHandler.canExtendToEnd(oldRange.getFirstRow(), oldRange.getFirstColumn())) {
             return;
         }

    	// The new far corner is the sheet's last row and column, while the first row and column
    	// are kept.
    	int r = sheet.getLastRow();
    	int c = sheet.getLastColumn();

    	range.setLastRow(r);
    	range.setLastColumn(c);

    	com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
    	SheetContainer sv = owner.getActiveSheetView();
    	sv.scrollToRange(range);
     }

    /**
     * Extents range to the nearest last blank field at the anchor the column
     * range. Anchor meaning it is the top or bottom edge the range corner
     * closed to the active cell.
     */
    public void spreadUpChunk() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();

        com.tf.cvcalc.doc.CellRange oldRange = sm.getActiveRange();
        com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) oldRange.clone();

        int r = sm.getActiveRow();
        int c = sm.getActiveColumn();

        boolean up = false;
        // The default is to move the bottom edge, starting from the last row.
        int ri = oldRange.getLastRow();;
        // When the active row is the range's last row, or the range is a single row, the top edge
        // extends upward instead. For range 5..9 with the active row at 9, the search starts at 5
        // and the result becomes the first row. With the active row at 5, it starts at 9 and the
        // result becomes the last row.
        if (range.getLastRow() == r || range.isSingleRow()) {
            up = true;
            ri = oldRange.getFirstRow(); // top edge
        }

        //方向键移动时通过Handler选择
        ri = docHandler.findExtendEdge(true, false, ri, c, oldRange);

        if (up) {
            range.setFirstRow(ri);
        } else {
            range.setLastRow(ri);
        }

        com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
        
        SheetContainer sv = owner.getActiveSheetView();
        sv.scrollToRange(range);
    }

    public void spreadLeftChunk() {
    	com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
    	com.tf.cvcalc.doc.SelectionModel sm = getSelection();

    	com.tf.cvcalc.doc.CellRange oldRange = sm.getActiveRange();
    	com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) oldRange.clone();

    	int r = sm.getActiveRow();
    	int c = sm.getActiveColumn();

    	boolean left = false;
    	// The default is to move the right edge, starting from the last column.
    	int ri = oldRange.getLastColumn();
    	// When the active column is the range's last column, or the range is a single column, the
    	// left edge extends leftward instead.
    	if (range.getLastColumn() == c || range.isSingleColumn()) {
    		left = true;
    		ri = oldRange.getFirstColumn(); // left edge
    	}

    	//方向键移动时通过handler选择
    	ri = docHandler.findExtendEdge(false, false, r, ri, oldRange);

    	if (left) {
    		range.setFirstColumn(ri);
    	} else {
    		range.setLastColumn(ri);
    	}

        com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
        
        SheetContainer sv = owner.getActiveSheetView();
        sv.scrollToRange(range);
    }

    /**
     * Extents range to the nearest last blank field at the anchor the column
     * range. Anchor meaning it is the top or bottom edge the range corner
     * closed to the active cell.
     */
    public void spreadDownChunk() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        SheetContainer sv = owner.getActiveSheetView();
        
        com.tf.cvcalc.doc.CellRange oldRange = sm.getActiveRange();
        com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) oldRange.clone();

        int r = sm.getActiveRow();
        int c = sm.getActiveColumn();
        // If the active cell is merged, r becomes that merge's last row before the edge test.
        r = adjustCell(r, c, true, true);

        boolean up = false;
        int ri = oldRange.getFirstRow();;
        // When r equals the range's first row, or the range is a single row, up is set and the
        // search starts from the last row, which then becomes the result. For range 5..9 with the
        // active row at 5, the bottom edge moves down from 9. Otherwise the first row is replaced.
        if (range.getFirstRow() == r || range.isSingleRow()) {
            up = true;
            ri = oldRange.getLastRow(); // bottom edge
        }

        //方向键移动时通过Handler选择
        ri = docHandler.findExtendEdge(true, true, ri, c, oldRange);

        if (up) {
            range.setLastRow(ri);
        } else {
            range.setFirstRow(ri);
        }

        com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
 
        // The active range is read again after changeRange, so the scroll uses the range as the
        // selection model now holds it.
        sv.scrollToRange(sm.getActiveRange());
    }

    public void spreadRightChunk() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();

        com.tf.cvcalc.doc.CellRange oldRange = sm.getActiveRange();
        com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) oldRange.clone();

        int r = sm.getActiveRow();
        int c = sm.getActiveColumn();
        
        // If the active cell is merged, c becomes that merge's last column.
        c = adjustCell(r, c, false, true);

        boolean left = false;
        int ci = oldRange.getFirstColumn();;
        // When c is the first column, or the range is a single column, the right edge moves from
        // the last column; otherwise the first column moves.
        if (range.getFirstColumn() == c || range.isSingleColumn()) {
            left = true;
            ci = oldRange.getLastColumn(); // right edge
        }

        //方向键移动时通过Handler人为选择
        ci = docHandler.findExtendEdge(false, true, r, ci, oldRange);

        if (left) {
            range.setLastColumn(ci);
        } else {
            range.setFirstColumn(ci);
        }

        com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
 
        SheetContainer sv = owner.getActiveSheetView();
        sv.scrollToRange(range);
    }

    /**
     * selects the whole sheet, or the range given by the handler for selection type 1,
     * unless the handler rejects it.
     */
    public void selectAll() {
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        com.tf.cvcalc.doc.CellRange range = sm.getActiveRange();

        com.tf.cvcalc.doc.CellRange newRange = null;
        // The handler is asked only when exactly one range is selected.
        if (sm.getRangeCount() == 1) {
            newRange = docHandler.getSelectableRange(sm.getActiveRow(), sm.getActiveColumn());
        }
        
        // A null answer, or one equal to the current range, falls back to the fixed full range. A
        // first press can therefore pick the handler's range, and a second press, now equal to it,
        // selects everything.
        if (newRange == null || newRange.equals(range)) {
            newRange = new com.tf.cvcalc.doc.CellRange(0,0, 65535, 255);
        }
        
        if (newRange != null) {
            // If the handler restricts the candidate, the current range is reapplied unchanged.
            if (docHandler.isRestricted(newRange)) { 
                newRange = range; 
            }
        }

        com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, newRange);
    }

    public void spreadPageUp() {
        com.tf.cvcalc.doc.CellRange next = owner.getActiveSheetView().getRange();
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        int row = sm.getActiveRow();

        // The step size is the visible row span minus one, as in movePageUp.
        int width = next.getLastRow() - next.getFirstRow();
        
        com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) sm.getActiveRange().clone();
        // If the active row is not the first row, the first row moves up; otherwise the last row
        // does. For visible rows 20..45 (width 25) and range 30..40 with the active row at 40, the
        // first row becomes max(0, 30-25) = 5, giving 5..40.
        boolean left = range.getFirstRow() != row;
        int c = left ? range.getFirstRow() : range.getLastRow();
        c = Math.max(0, (c - width));
        if (left) {
            range.setFirstRow(c);
        } else {
            range.setLastRow(c);
        }
        
        if (!docHandler.isRestricted(range)) {
            com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
        }
        
        SheetContainer sv = owner.getActiveSheetView();
        // The view scrolls up one screen whether or not the handler accepted the range.
        sv.scrollToRow(Math.max(next.getFirstRow() - width, 0));
    }
    
    public void spreadPageDown() {
        com.tf.cvcalc.doc.CellRange next = owner.getActiveSheetView().getRange();
        com.tf.cvcalc.doc.SheetModel sheet = owner.getActiveSheet();
        com.tf.cvcalc.doc.SelectionModel sm = getSelection();
        int row = sm.getActiveRow();

        int width = next.getLastRow() - next.getFirstRow();
        
        com.tf.cvcalc.doc.CellRange range = (com.tf.cvcalc.doc.CellRange) sm.getActiveRange().clone();
        // If the active row is not the last row, the last row moves down by width, capped at
        // 65535; otherwise the first row moves down.
        boolean left = range.getLastRow() != row;
        int c = left ? range.getLastRow() : range.getFirstRow();
        c = Math.min(65535, (c + width));
        if (left) {
            range.setLastRow(c);
        } else {
            range.setFirstRow(c);
        }
        
        if (!docHandler.isRestricted(range)) {
            com.tf.cvcalc.view.action.selection.RangeChangeAction.changeRange(sheet, sm, range);
        }
        
        SheetContainer sv = owner.getActiveSheetView();
        // The view scrolls down one screen even when the range change was rejected.
        sv.scrollToRow(next.getFirstRow() + width);
    }

	// the four searches below step away from the given edge, stopping at a cell
	// covered by a merge or at a row/column that is not hidden
	private static int prevVisibleRow(int r, int colIndex, int otherEnd, com.tf.cvcalc.doc.SheetModel sheet) {
		// The probe row spans colIndex..otherEnd. If a merge touches it, the search restarts from
		// that merge's first row, so it steps out of the merge before moving up.
		scratchRange.set(r, colIndex, r, otherEnd);
		com.tf.cvcalc.doc.CellRange r2 = sheet.getMergedCells().findIntersecting(scratchRange);
		if (r2 != null && r2.getFirstRow() >= 0) {
			r = r2.getFirstRow();
		}
		// Row 0 is never tested in the loop and is returned when the loop runs out. For r=5 with
		// rows 4 and 3 hidden and row 2 visible, the result is 2. A merged cell in column colIndex
		// returns the row just below it, so the edge stops short of the merge.
		while (--r > 0) {
			if (sheet.isMerged(r, colIndex)) {
				return r + 1;
			}
			if (!sheet.isRowHidden(r)) {
				return r;
			}
		}
		return 0;
	}

	private static int prevVisibleColumn(int rowIndex, int otherEnd, int c, com.tf.cvcalc.doc.SheetModel sheet) {
		// The column form of prevVisibleRow. At a merge-covered cell it returns the column right of
		// it; if nothing stops the search, it returns 0.
		scratchRange.set(rowIndex, c, otherEnd, c);
		// The probe column spans the range's rows, rowIndex..otherEnd, and a touching merge moves
		// the start to its first column.
		com.tf.cvcalc.doc.CellRange r2 = sheet.getMergedCells().findIntersecting(scratchRange);
		if (r2 != null && r2.getFirstColumn() >= 0) {
			c = r2.getFirstColumn();
		}
		// Merges inside the loop are tested only in row rowIndex.
		while (--c > 0) {
			if (sheet.isMerged(rowIndex, c)) {
				return c + 1;
			}
			if (!sheet.isColumnHidden(c)) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * The search starts from the last row of any merge on the probe row, so the step lands below
	 * the merge.
	 */
	private static int nextVisibleRow(int r, int colIndex, int otherEnd, com.tf.cvcalc.doc.SheetModel sheet) {
		scratchRange.set(r, colIndex, r, otherEnd);
		com.tf.cvcalc.doc.CellRange r2 = sheet.getMergedCells().findIntersecting(scratchRange);
		if (r2 != null && r2.getFirstRow() >= 0) {
			r = r2.getLastRow();
		}
		// For r=9 with row 10 hidden and row 11 visible, the result is 11. A merged cell in column
		// colIndex returns the row just above it. If nothing stops the search, the result is
		// 65535.
		while (++r < 65535) {
			if (sheet.isMerged(r, colIndex)) {
				return r - 1;
			}
			if (!sheet.isRowHidden(r)) {
				return r;
			}
		}
		return 65535;
	}

	private static int nextVisibleColumn(int rowIndex, int otherEnd, int c,
			com.tf.cvcalc.doc.SheetModel sheet) {
		// Column form of nextVisibleRow: the search starts after the last column of a merge
		// touching column c within the given rows.
		scratchRange.set(rowIndex, c, otherEnd, c);
		com.tf.cvcalc.doc.CellRange r2 = sheet.getMergedCells().findIntersecting(scratchRange);
		if (r2 != null && r2.getLastColumn() >= 0) {
			c = r2.getLastColumn();
		}
		// The loop returns the first visible column after c. A merged cell in row rowIndex returns
		// the column just left of it. If nothing stops the search, the result is 255.
		while (++c < 255) {
			if (sheet.isMerged(rowIndex, c)) {
				return c - 1;
			}
			if (!sheet.isColumnHidden(c)) {
				return c;
			}
		}
		return 255;
	}
    
	/**
	 * These four one-line commands delegate to the arrow moves, so they depend on docHandler in
	 * the same way.
	 */
	public void moveSelectionCellLeft() {
		moveLeft();
	}

	public void moveSelectionCellRight() {
		this.moveRight();
	}

	public void moveSelectionCellDown() {
		this.moveDown();
	}
	
	public void moveSelectionCellUp() {
		this.moveUp();
	}
}
