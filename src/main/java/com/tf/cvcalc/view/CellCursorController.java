package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.CellCommandTarget;
import com.tf.cvcalc.doc.CellPosition;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.NavigationHandler;
import com.tf.cvcalc.doc.RangeHistory;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.action.cursor.CursorMoveAction;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * Moves the cell cursor and changes the selection range of a {@link BookView}
 * in response to keyboard shortcuts.
 */
public class CellCursorController implements SelectionActions, CellCommandTarget, NavigationHandler {

	/**
	 * Shared by every instance and rewritten by each merge lookup below. A value set into it holds
	 * only until the next helper call, so it must not be kept or handed on beyond a single lookup.
	 */
	private static final CellRange scratchRange = new CellRange();
	/**
	 * These are the largest indices used throughout: 65535 for the first coordinate and 255 for
	 * the second.
	 */
	public static final CellRange FULL_RANGE = new CellRange(0, 0, 65535, 255);

	// the sheet view this controller works on
	protected BookView context;

	protected RangeHistory rangeHistory;

	public CellCursorController(BookView context) {
		this.context = context;
	}

	/**
	 * Returns the requested edge index of the merged range at the given cell,
	 * or the cell's own index if the cell is not merged.
	 */
	private int nextCellIndex(int x, int y, boolean column, boolean edgeIndex) {
		// For a merged cell, column selects the row getters of the merged range and edgeIndex
		// picks the last edge over the first. For example, a cell in a merge spanning rows 4 to 7
		// gives 7 when edgeIndex is true. An unmerged cell gives x when column is true, y
		// otherwise.
		SheetModel sheetModel = context.getActiveSheet();
		
		if (sheetModel.isMerged(x, y)) {
			CellRange merge = sheetModel.getCellRange(x, y);
			
			if(column) {
				return edgeIndex ? merge.getLastRow() : merge.getFirstRow();
			} else {
				return edgeIndex ? merge.getLastColumn() : merge.getFirstColumn();
			}
		}
		return column ? x : y;
	}

	/**
	 * Returns the requested edge index of the merged range crossing the given index
	 * inside {@code range}, or the given index if there is no such merged range.
	 */
	private int nextIndexInRange(CellRange range, int x, int y, boolean column, boolean edgeIndex) {

		// Only merged ranges crossing a strip one index wide are considered; the strip spans the
		// whole of range on the other axis. A merged cell anywhere across the selection therefore
		// moves the base index to its edge.
		SheetModel sheetModel = context.getActiveSheet();

		if (column) {
			scratchRange.set(x, range.getFirstColumn(), x, range.getLastColumn());

			CellRange subRange = sheetModel.getMergedCells().findIntersecting(scratchRange);
			if (subRange != null) {
				x = edgeIndex ? subRange.getLastRow() : subRange.getFirstRow();
			}
			return x;

		} else {
			scratchRange.set(range.getFirstRow(), y, range.getLastRow(), y);

			CellRange subRange = sheetModel.getMergedCells().findIntersecting(scratchRange);
			if (subRange != null) {
				y = edgeIndex ? subRange.getLastColumn() : subRange.getFirstColumn();
			}
			return y;
		}
	}

	/**
	 * The Ctrl+arrow target from (row, col) one step (dRow, dCol) at a time over shown rows and
	 * columns: the last filled cell of the block the cell and its neighbour share, else the next
	 * filled cell, else the sheet's edge.
	 */
	private int findEdge(int dRow, int dCol, int row, int col) {
		SheetModel sheet = context.getActiveSheet();
		int index = dRow != 0 ? row : col;
		int last = index;
		int limit = dRow + dCol < 0 ? 0 : dRow != 0 ? 65535 : 255;
		boolean inBlock = sheet.getCellText(row, col).length() > 0;
		while (index != limit) {
			index += dRow + dCol;
			if (dRow != 0 ? sheet.isRowHidden(index) : sheet.isColumnHidden(index)) {
				continue;
			}
			boolean filled = (dRow != 0 ? sheet.getCellText(index, col) : sheet.getCellText(row, index)).length() > 0;
			if (inBlock && !filled) {
				// the end of the block, unless the first neighbour is already empty
				if (last != (dRow != 0 ? row : col)) {
					return last;
				}
				inBlock = false;
			} else if (!inBlock && filled) {
				return index;
			}
			last = index;
		}
		return limit;
	}

	/**
	 * Gets selecion-model.
	 */
	protected SelectionModel getSelection() {
		// The selection is read from the container, whereas the moveSelectionCell handlers use the
		// sheet's own selection model.
		return context.getActiveSheetView().getSelectionModel();
	}

	/**
	 * Handles the shortcut for moving selection to next cell up.
	 */
	@Override
	public void moveUp() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		// Gets the next column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newColumn = nextCellIndex(row, column, true, false);

		// Skip column, if the column is hiding.
		int visibleColumn = prevVisibleRow(newColumn, selection.getActiveRange().getFirstColumn(), selection.getActiveRange().getLastColumn(), sheetModel);
		// Returning here leaves both the selection and the scroll position unchanged.
		if (isMergeBoundary(sheetModel, newColumn, column, visibleColumn, column)) {
			return;
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		CursorMoveAction.moveCursor(selection, visibleColumn, column, false);
		context.getActiveSheetView().scrollToRange(sheetModel.getCellRange(visibleColumn, column));
	}

	/**
	 * Returning true blocks the move. It is true when the merged range at the old position also
	 * contains the new position, so the step would stay inside one merged area. The exception is
	 * when both positions sit on the same sheet limit: first indices both 0 or both 65535 with
	 * equal second indices, or second indices both 0 or both 255 with equal first indices. The
	 * result is false when the old position is not merged.
	 */
	private boolean isMergeBoundary(SheetModel sheetModel, int oldColumn, int oldRow, int newColumn, int newRow) {
		CellRange merge = sheetModel.getMergedCells().getMergedRangeAt(oldColumn, oldRow);
		if (merge != null && merge.contains(newColumn, newRow)) {
			// The merged cells is ignored, when

			if (oldRow == newRow) {
				// Scrolling top and bottom.
				if ((oldColumn == 65535 && newColumn == 65535)
						|| (oldColumn == 0 && newColumn == 0)) {
					return false;
				}
			}
			if (oldColumn == newColumn) {
				// Scrolling right and left.
				if ((oldRow == 255 && newRow == 255) ||
					(oldRow == 0 && newRow == 0)) {
					return false;
				}
			}
			// The merged cells is respected.
			return true;
		}
		return false;
	}

	/**
	 * Handles the shortcut for moving selection to next cell to left. 
	 */
	@Override
	public void moveLeft() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		// Gets the next column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newColumn = nextCellIndex(row, column, false, false);

		// Skip row, if the row is hiding.
		int newRow = prevVisibleColumn(row, row, newColumn, sheetModel);
		if (isMergeBoundary(sheetModel, row, newColumn, row, newRow)) {
			return;
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		CursorMoveAction.moveCursor(selection, row, newRow, false);
		context.getActiveSheetView().scrollToRange(sheetModel.getCellRange(row, newRow));
	}

	/**
	 * Handles the shortcut for moving selection to next cell down.
	 */
	@Override
	public void moveDown() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		// Gets the next column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newColumn = nextCellIndex(row, column, true, true);

		// Skip column, if the column is hiding.
		int visibleColumn = nextVisibleRow(newColumn, selection.getActiveRange().getFirstColumn(), selection.getActiveRange().getLastColumn(), sheetModel);

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		SheetContainer container = context.getActiveSheetView();

		// The cursor moves even when the container cannot scroll; only the scrolling is skipped.
		CursorMoveAction.moveCursor(selection, visibleColumn, column, false);
		
		if (container.isFrozen(false)) {
			return;
		}

		if (!container.getRange().contains(visibleColumn, column)) {
			context.getActiveSheetView().scrollToRange(sheetModel.getCellRange(visibleColumn, column));

		} else {
			// Scrolls until the new cell fits into the height of the view.
			int firstVisible = container.getRange().getFirstRow();
			if (!isMergeBoundary(sheetModel, newColumn, column, visibleColumn, column)) {

				// This is the total height of the rows from the first visible one to the target.
				// When it exceeds the view height, the loop finds the smallest top-row offset at
				// which they fit.
				int extra = container.getSheet().getRowsHeight(firstVisible, visibleColumn);
				int acceptableWidth = 1;
				int margin = 200;
				// When the target is more than 200 rows below the top, the search starts close to
				// it to save layout calls. For example, firstVisible 10 and target 500 start the
				// offset at 290.
				if (visibleColumn - firstVisible > margin) {
					acceptableWidth = visibleColumn - firstVisible - margin;
				}
				if (extra > container.getHeight()) {
					while (container.getSheet().getRowsHeight(firstVisible + acceptableWidth, visibleColumn) >= container.getHeight()) {
						acceptableWidth++;
					}
					container.scrollToRow(firstVisible + acceptableWidth);
				}
			}
		}
	}

	/**
	 * Handles the shortcut for moving selection to next cell to right.
	 */
	@Override
	public void moveRight() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		// Gets the next column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int edge = nextCellIndex(row, column, false, true);
		int newRow = edge;
		
		boolean skipHidingCell = false;
		// Skips indices isColumnHidden reports, but stops at 255 even if that index is hidden.
		// When edge is already 255 or more, newRow stays at edge. For example, edge 3 with 4
		// hidden and 5 shown gives 5.
		while (newRow < 255 && skipHidingCell == false) {
			// Skip row, if the row is hiding.
			newRow++;
			skipHidingCell = !sheetModel.isColumnHidden(newRow);
		}
		
		// The check starts from edge, the far side of the current merged area, rather than from
		// the active cell.
		if (isMergeBoundary(sheetModel, row, edge, row, newRow)) {
			return;
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		CursorMoveAction.moveCursor(selection, row, newRow, false);
		context.getActiveSheetView().scrollToRange(sheetModel.getCellRange(row, newRow));
	}
	
	/**
	 * Scrolls the viewport one page up and moves the selection up by as many rows.
	 */
	public void movePageUp() {
		CellRange current = context.getActiveSheetView().getRange();

		SelectionModel selection = getSelection();

		// Gets the next column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newColumn = nextCellIndex(row, column, true, false);

		// The minimum range we want to show.
		int visibleRange = current.getLastRow() - current.getFirstRow();

		// Calculates the position.
		SheetContainer container = context.getActiveSheetView();
		// Scrolls back by one viewport length, clamped at 0. For example, a viewport from 100 to
		// 130 has length 30 and scrolls to 70. The scroll happens in every edit mode.
		container.scrollToRow(Math.max(current.getFirstRow() - visibleRange, 0)); // Scroll the view itself.

		// When the cursor is closer to 0 than one viewport length, it goes to the old viewport's
		// first index instead of a page back. If that first index is 0, the cursor index is left
		// as it was.
		if (newColumn - visibleRange < 0) {
			if (current.getFirstRow() != 0) {
				// Stops at the first index of the previous viewport.
				newColumn = current.getFirstRow();
			}
		} else {
			newColumn = Math.max(newColumn - visibleRange, 0);
		}

		// Updates a domain-model(set a new selection range) if needed.
		if (!context.isInEditMode()) {
			CursorMoveAction.moveCursor(selection, newColumn, column, false);
		}
	}

	/**
	 * Scrolls the viewport one page down and moves the selection down by as many rows.
	 */
	public void movePageDown() {
		CellRange current = context.getActiveSheetView().getRange();

		SelectionModel selection = getSelection();

		// Gets the next column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newColumn = nextCellIndex(row, column, true, true);

		// The minimum range we want to show.
		int visibleRange = current.getLastRow() - current.getFirstRow();

		// Nothing happens when one more page would pass 65535.
		if (current.getFirstRow() + visibleRange > 65535) {
			return;
		}

		// Scroll the view itself.
		SheetContainer container = context.getActiveSheetView();
		container.scrollToRow(current.getFirstRow() + visibleRange);

		if (!context.isInEditMode()) {
			// The cursor target is clamped to 65535 even though the scroll target is not.
			CursorMoveAction.moveCursor(selection, Math.min(newColumn + visibleRange, 65535), column, false);
		}
	}

	/**
	 * Handles the shortcut for moving selection to the first column (or the first column
	 * after the frozen panes) in this row.
	 */
	@Override
	public void moveToHorHome() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		// Gets the top row index in the column.
		int row = selection.getActiveRow();
		SheetContainer container = context.getActiveSheetView();
		int column = 0;
		// With frozen panes, the frozen column index is used instead of 0.
		if (sheetModel.isFrozen()) {
			column = sheetModel.getFrozenColumn();
		}
		
		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		CursorMoveAction.moveCursor(selection, row, column, false);
		container.scrollToRange(sheetModel.getCellRange(row, column));
	}

	/**
	 * Handles the shortcut for moving selection to top-left cell.
	 */
	@Override
	public void moveToHorVerHome() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int row = 0;
		int column = 0;
		if (sheetModel.isFrozen()) {
			row = sheetModel.getFrozenRow();
			column = sheetModel.getFrozenColumn();
		}
		CursorMoveAction.moveCursor(selection, row, column, false);
		context.getActiveSheetView().scrollToRange(sheetModel.getCellRange(row, column));
	}

	/**
	 * Handles the shortcut for moving selection to the last used cell.
	 */
	@Override
	public void moveToLastRowCol() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).		
		int row = sheetModel.getLastRow();
		int column = sheetModel.getLastColumn();
		CursorMoveAction.moveCursor(selection, row, column, false);
		
		SheetContainer container = context.getActiveSheetView();
		container.scrollToRange(selection.getActiveRange());
	}

	/**
	 * Handles the shortcut for moving selection to the edge of the data block above.
	 */
	@Override
	public void moveUpChunk() {

		SelectionModel selection = getSelection();
		SheetContainer container = context.getActiveSheetView();

		// Gets the most left column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newColumn = nextCellIndex(row, column, true, false);

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		newColumn = findEdge(-1, 0, newColumn, column);
		CursorMoveAction.moveCursor(selection, newColumn, column, false);
		container.scrollToRange(selection.getActiveRange());
	}

	/**
	 * Handles the shortcut for moving selection to the edge of the data block to left.
	 */
	@Override
	public void moveLeftChunk() {

		SelectionModel selection = getSelection();
		SheetContainer container = context.getActiveSheetView();

		// Gets the most bottom row index in the column.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newRow = nextCellIndex(row, column, false, false);

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		int bottomColumn = findEdge(0, -1, row, newRow);
		CursorMoveAction.moveCursor(selection, row, bottomColumn, false);
		container.scrollToRange(selection.getActiveRange()); 
	}

	/**
	 * Handles the shortcut for moving selection to the edge of the data block below.
	 */
	@Override
	public void moveDownChunk() {
		SelectionModel selection = getSelection();

		// Gets the most left column index in the row.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int newColumn = nextCellIndex(row, column, true, true);

		// Updates a domain-model(set a new selection range, and scroll) and a view-model(scroll the range in the screen).
		SheetContainer container = context.getActiveSheetView();
		int bottomColumn = findEdge(1, 0, newColumn, column);
		CursorMoveAction.moveCursor(selection, bottomColumn, column, false);
		container.scrollToRange(selection.getActiveRange());
	}

	/**
	 * Handles the shortcut for moving selection to the edge of the data block to right.
	 */
	@Override
	public void moveRightChunk() {
		SelectionModel selection = getSelection();
				
		// Gets the most top row index in the column.
		SheetContainer container = context.getActiveSheetView();
		int row = selection.getActiveRow();
		int column = findEdge(0, 1, row, nextCellIndex(row, selection.getActiveColumn(), false, true));
		
		CursorMoveAction.moveCursor(selection, row, column, false);
		container.scrollToRange(selection.getActiveRange());
	}

	/**
	 * Handles the shortcut for extending the current selection range one cell up.
	 */
	@Override
	public void spreadUp() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		CellRange oldRange = selection.getActiveRange();
		int oldBaseIndex = nextIndexInRange(oldRange, row, column, true, false);

		CellRange newRange = (CellRange) oldRange.clone();

		// The edge equal to the base index stays fixed and the other edge moves. For example, a
		// range from 2 to 6 with base 2 moves the last edge; with base 6 it moves the first edge.
		boolean flip = newRange.getFirstRow() != oldBaseIndex; // Flips the changeable side, regarding selection base cell index.
		int newEdge = prevVisibleRow(flip ? newRange.getFirstRow() : newRange.getLastRow(), oldRange.getFirstColumn(), oldRange.getLastColumn(), sheetModel);
		if (flip) {
			newRange.setFirstRow(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setLastRow(newEdge);
		}

		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		context.getActiveSheetView().scrollToRange(sheetModel.getCellRange(selection.getLeadRow(), selection.getLeadColumn()));
	}

	/**
	 * Handles the shortcut for extending the current selection range one cell to left.
	 */
	@Override
	public void spreadLeft() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		CellRange oldRange = selection.getActiveRange();
		int oldBaseIndex = nextIndexInRange(oldRange, row, column, false, false);

		CellRange newRange = (CellRange) oldRange.clone();

		boolean flip = newRange.getFirstColumn() != oldBaseIndex; // Flips the changeable side, regarding selection base cell index.
		int newEdge =  flip ? newRange.getFirstColumn() : newRange.getLastColumn();
		newEdge = prevVisibleColumn(oldRange.getFirstRow(), oldRange.getLastRow(), newEdge, sheetModel);
		if (flip) {
			newRange.setFirstColumn(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setLastColumn(newEdge);
		}

		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		context.getActiveSheetView().scrollToRange(sheetModel.getCellRange(selection.getLeadRow(), selection.getLeadColumn()));
	}

	/**
	 * Handles the shortcut for extending the current selection range one cell down.
	 */
	@Override
	public void spreadDown() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		CellRange oldRange = selection.getActiveRange();
		int oldBaseIndex = nextIndexInRange(oldRange, row, column, true, true);

		CellRange newRange = (CellRange) oldRange.clone();

		boolean flip = oldRange.getLastRow() != oldBaseIndex; // Flips the changeable side, regarding selection base cell index.
		int newEdge = nextVisibleRow(flip ? newRange.getLastRow() : newRange.getFirstRow(), oldRange.getFirstColumn(), oldRange.getLastColumn(), sheetModel);
		if (flip) {
			newRange.setLastRow(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setFirstRow(newEdge);
		}

		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		SheetContainer container = context.getActiveSheetView();
		
		// Checks if the column is over first column in the screen. We need to scroll the view itself.
		int startColumn = container.getRange().getFirstRow();
		// endColumn starts one past the last visible index. A merged range crossing that index
		// pushes endColumn past the merged range, so a selection ending at the merged range still
		// triggers scrolling.
		int endColumn = container.getRange().getLastRow() + 1; // 'endColumn' includes the last column.
		scratchRange.set(endColumn, oldRange.getFirstColumn(), endColumn, oldRange.getLastColumn());
		CellRange mergedRange = sheetModel.getMergedCells().findIntersecting(scratchRange);
		if (mergedRange != null) {
			endColumn = mergedRange.getLastRow() + 1;
		}
		
		// Scrolls only when the moved edge is exactly that index and the rows up to it no longer
		// fit the view height. The loop then finds the smallest top-row offset at which they fit.
		if (newEdge == endColumn  && container.getSheet().getRowsHeight(startColumn, newEdge + 1) > container.getHeight()) {
			int widthAcceptance = 1;
			while (container.getSheet().getRowsHeight(startColumn + widthAcceptance, newEdge + 1) >= container.getHeight()) {
				widthAcceptance++;
			}
			container.scrollToRow(startColumn + widthAcceptance);
		}
	}

	/**
	 * Handles the shortcut for extending the current selection range one cell to right.
	 */
	@Override
	public void spreadRight() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		CellRange oldRange = selection.getActiveRange();
		int oldBaseIndex = nextIndexInRange(oldRange, row, column, false, true);

		CellRange newRange = (CellRange) oldRange.clone();

		boolean flip = newRange.getLastColumn() != oldBaseIndex; // Flips the changeable side, regarding selection base cell index.
		int newEdge = flip ? newRange.getLastColumn() : newRange.getFirstColumn();
		newEdge = nextVisibleColumn(oldRange.getFirstRow(), oldRange.getLastRow(), newEdge, sheetModel);
		if (flip) {
			newRange.setLastColumn(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setFirstColumn(newEdge);
		}

		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		
		SheetContainer container = context.getActiveSheetView();
		
		// Checks if the row is over first column in the screen. We need to scroll the view itself.
		int startRow = container.getRange().getFirstColumn();
		int endRow = container.getRange().getLastColumn() + 1;// 'endRow' includes the last row.
		scratchRange.set(oldRange.getFirstRow(), endRow, oldRange.getLastRow(), endRow);
		CellRange mergedRange = sheetModel.getMergedCells().findIntersecting(scratchRange);
		if (mergedRange !=  null) {
			endRow = mergedRange.getLastColumn() + 1;
		}
		
		// Same rule as the edge check in shiftRangeLeft, using column widths against the view
		// width.
		if (newEdge == endRow && container.getSheet().getColumnsWidth(startRow, newEdge + 1) > container.getWidth()) {
			
			int heightAcceptance = 1;
			while (container.getSheet().getColumnsWidth(startRow + heightAcceptance, newEdge + 1) >= container.getWidth()) {
				heightAcceptance++;
			}
			container.scrollToColumn(startRow + heightAcceptance);
		}
	}

	/**
	 * Handles the shortcut for extending the current selection range to the
	 * first column (or the first column after the frozen panes).
	 */
	@Override
	public void spreadToHorHome() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int column = selection.getActiveColumn();
		CellRange oldRange = selection.getActiveRange();

		// Gets new rectangle.
		CellRange newRange = (CellRange) oldRange.clone();
		boolean flip = newRange.getFirstColumn() != column; // check changeable side, regarding startColumn.

		// With frozen panes, the edge goes to the frozen column index instead of 0.
		int newEdge = sheetModel.isFrozen() ? sheetModel.getFrozenColumn() : 0;
		if (flip) {
			newRange.setFirstColumn(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setLastColumn(newEdge);
		}
		
		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		context.getActiveSheetView().scrollToRange(newRange);
	}

	/**
	 * Handles the shortcut for extending the current selection range to the
	 * top-left cell (or the first cell after the frozen panes).
	 */
	@Override
	public void spreadToHorVerHome() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		CellRange oldRange = selection.getActiveRange();

		// Gets new rectangle.
		CellRange newRange = (CellRange) oldRange.clone();
		int width = 0;
		int height = 0;
		if (sheetModel.isFrozen()) {
			width = sheetModel.getFrozenRow();
			height = sheetModel.getFrozenColumn();
		}

		// Only the first edges move; the last edges of the old range stay where they were.
		newRange.setFirstRow(width);
		newRange.setFirstColumn(height);

		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		context.getActiveSheetView().scrollToRange(newRange);
	}

	/**
	 * Handles the shortcut for extending the current selection range to the
	 * last used cell.
	 */
	@Override
	public void spreadToLastRowCol() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();		
		CellRange oldRange = selection.getActiveRange();
		
		CellRange newRange = (CellRange) oldRange.clone();
		int startIndex = sheetModel.getLastRow();
		int endIndex = sheetModel.getLastColumn();

		// Only the last edges move, to the sheet's last used indices; the first edges stay.
		newRange.setLastRow(startIndex);
		newRange.setLastColumn(endIndex);
		
		RangeChangeAction.changeRange(sheetModel, selection, newRange);	
		context.getActiveSheetView().scrollToRange(newRange);
	}
	
	/**
	 * Handles the shortcut for extending the current selection range to the edge of the
	 * data block above.
	 */
	@Override
	public void spreadUpChunk() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();
		SheetContainer container = context.getActiveSheetView();

		// Gets new rectangle.
		CellRange oldRange = selection.getActiveRange();
		CellRange newRange = (CellRange) oldRange.clone();

		// Sets base cell index.
		int column = selection.getActiveColumn();
		int baseIndex = selection.getActiveRow();

		// If base cell index is left, changes right index. And the otherwise.
		boolean flip = false;
		int newEdge = oldRange.getLastRow();
		// A single-index range always takes this branch, so extending from one cell moves its
		// first edge.
		if ((newRange.getLastRow() == baseIndex || newRange.isSingleRow())) {
			flip = true;
			newEdge = oldRange.getFirstRow();
		}
		newEdge = findEdge(-1, 0, newEdge, column);

		if (flip) {
			newRange.setFirstRow(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setLastRow(newEdge);
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		// When the range covers every row, showRange is skipped. Otherwise showRange brings the
		// single cell at the new edge into view.
		if (!newRange.coversAllRows()) {
			CellRange newSelection = new CellRange(newEdge, newRange.getFirstColumn(), newEdge, newRange.getFirstColumn());
			context.scrollToRange(context.getActiveSheetView(), newSelection);
		}
	}
	
	/**
	 * Handles the shortcut for extending the current selection range to the edge of the
	 * data block to left.
	 */
	@Override
	public void spreadLeftChunk() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();
		SheetContainer container = context.getActiveSheetView();

		// Gets new rectangle.
		CellRange oldRange = selection.getActiveRange();
		CellRange newRange = (CellRange) oldRange.clone();

		// Sets base cell index.
		int row = selection.getActiveRow();
		int baseIndex = selection.getActiveColumn();

		// If base cell index is up, changes bottom index. And the otherwise.
		boolean flip = false;
		int newEdge = oldRange.getLastColumn();
		if ((newRange.getLastColumn() == baseIndex || newRange.isSingleColumn())) {
			flip = true;
			newEdge = oldRange.getFirstColumn();
		}
		newEdge = findEdge(0, -1, row, newEdge);

		if (flip) {
			newRange.setFirstColumn(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setLastColumn(newEdge);
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		if (!newRange.coversAllColumns()) {
			CellRange newSelection = new CellRange(newRange.getFirstRow(), newEdge, newRange.getFirstRow(), newEdge);
			context.scrollToRange(context.getActiveSheetView(), newSelection);
		}
	}
	
	/**
	 * Handles the shortcut for extending the current selection range to the edge of the
	 * data block below.
	 */
	@Override
	public void spreadDownChunk() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();
		SheetContainer container = context.getActiveSheetView();

		// Gets new rectangle.
		CellRange oldRange = selection.getActiveRange();
		CellRange newRange = (CellRange) oldRange.clone();

		// Sets base cell index.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		// The last edge of the active cell's merged area serves as the base index.
		int columnOnRightSelection = nextCellIndex(row, column, true, true);
		int baseIndex = columnOnRightSelection;

		// If base cell index is left, changes right index. And the otherwise.
		boolean flip = false;
		int newEdge = oldRange.getFirstRow();
		if (newRange.getFirstRow() == baseIndex || newRange.isSingleRow()) {
			flip = true;
			newEdge = oldRange.getLastRow();
		}
		newEdge = findEdge(1, 0, newEdge, column);

		if (flip) {
			newRange.setLastRow(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setFirstRow(newEdge);
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		if (!newRange.coversAllRows()) {
			CellRange newSelection = new CellRange(newEdge, newRange.getFirstColumn(), newEdge, newRange.getFirstColumn());
			context.scrollToRange(context.getActiveSheetView(), newSelection);
		}
	}

	/**
	 * Handles the shortcut for extending the current selection range to the edge of the
	 * data block to right.
	 */
	@Override
	public void spreadRightChunk() {
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();
		SheetContainer container = context.getActiveSheetView();

		// Gets new rectangle.
		CellRange oldRange = selection.getActiveRange();
		CellRange newRange = (CellRange) oldRange.clone();

		// Sets base cell index.
		int row = selection.getActiveRow();
		int column = selection.getActiveColumn();
		int rowOnBottomSelection = nextCellIndex(row, column, false, true);
		int baseIndex = rowOnBottomSelection;

		// If base cell index is left, changes right index. And the otherwise.
		boolean flip = false;
		int newEdge = oldRange.getFirstColumn();
		if ((newRange.getFirstColumn() == baseIndex || newRange.isSingleColumn())) {
			flip = true;
			newEdge = oldRange.getLastColumn();
		}
		newEdge = findEdge(0, 1, row, newEdge);

		if (flip) {
			newRange.setLastColumn(newEdge); // Changes an arbitrary edge of the range.
		} else {
			newRange.setFirstColumn(newEdge);
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		RangeChangeAction.changeRange(sheetModel, selection, newRange);
		if (!newRange.coversAllColumns()) {
			CellRange newSelection = new CellRange(newRange.getFirstRow(), newEdge, newRange.getFirstRow(), newEdge);
			context.scrollToRange(context.getActiveSheetView(), newSelection);
		}
	}

	@Override
	public void selectAll() {
		
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();
		CellRange oldRange = selection.getActiveRange();
		CellRange newRange = null;

		// Assumes that we have no history, if the selection is multiple selection.
		if (selection.getRangeCount() == 1) {
			if (rangeHistory == null) {
				rangeHistory = new RangeHistory();
			}
			// Set on every call so the history follows the current sheet.
			rangeHistory.setSheet(context.getActiveSheet());

			newRange = rangeHistory.getCurrentRegion(selection.getActiveRow(), selection.getActiveColumn());
		}

		// If new rectangle is same as old one, sets to full-range.
		if (newRange == null || newRange.equals(oldRange)) {
			newRange = new CellRange(0, 0, 65535, 255);
		}

		// Updates a domain-model(set a new selection range) and a view-model(scroll the range in the screen).
		RangeChangeAction.changeRange(sheetModel, selection, newRange);
	}

	@Override
	public void spreadPageUp() {
		CellRange current = context.getActiveSheetView().getRange();
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int row = selection.getActiveRow();

		// the minimum range we want to show
		int visibleRange = current.getLastRow() - current.getFirstRow();

		// get new range
		CellRange newRange = (CellRange) selection.getActiveRange().clone();
		boolean flip = newRange.getFirstRow() != row; // check changeable side, regarding selection base cell index.
		// Clamped at 0; for example, edge 20 with a page length of 30 gives 0. The scroll below
		// uses the viewport start, not the new edge.
		int newEdge = Math.max(0, (flip ? newRange.getFirstRow() : newRange.getLastRow()) - visibleRange);
		if (flip) {
			newRange.setFirstRow(newEdge); // changes arbitrary edge of the range
		} else {
			newRange.setLastRow(newEdge);
		}
		RangeChangeAction.changeRange(sheetModel, selection, newRange);

		// scroll the view itself
		context.getActiveSheetView().scrollToRow(Math.max(current.getFirstRow() - visibleRange, 0));
	}

	@Override
	public void spreadPageDown() {
		CellRange current = context.getActiveSheetView().getRange();
		SheetModel sheetModel = context.getActiveSheet();
		SelectionModel selection = getSelection();

		int row = selection.getActiveRow();
		
		// the minimum range we want to show
		int visibleRange = current.getLastRow() - current.getFirstRow();

		// get new range
		CellRange newRange = (CellRange) selection.getActiveRange().clone();
		boolean flip = newRange.getLastRow() != row; // check changeable side, regarding selection base cell index.
		// Clamped at 65535. The scroll below is not clamped.
		int newEdge = Math.min(65535, (flip ? newRange.getLastRow() : newRange.getFirstRow()) + visibleRange);
		if (flip) {
			newRange.setLastRow(newEdge); // changes arbitrary edge of the range
		} else {
			newRange.setFirstRow(newEdge);
		}
		RangeChangeAction.changeRange(sheetModel, selection, newRange);

		// scroll the view itself
		context.getActiveSheetView().scrollToRow(current.getFirstRow() + visibleRange);
	}
	
	/**
	 * Returns the nearest non-hidden index before the given one (or before the
	 * merged range covering it), or 0 if there is none.
	 */
	private static int prevVisibleRow(int x, int a, int b, SheetModel sheetModel) {
		
		// Starting from the first index of a merged range crossing x skips the merged block as a
		// whole. The loop never tests index 0; 0 is the fallback when every index above it is
		// reported hidden, whether or not 0 is hidden itself. For example, x = 5 with 4 and 3
		// hidden gives 2.
		scratchRange.set(x, a, x, b);

		CellRange rangeModel = sheetModel.getMergedCells().findIntersecting(scratchRange);
		if (rangeModel != null && rangeModel.getFirstRow() >= 0) {
			x = rangeModel.getFirstRow();
		}

		// finds the next non-hidden row.
		while (--x > 0) {
			if (!sheetModel.isRowHidden(x)) {
				return x;
			}
		}
		return 0;
	}

	/**
	 * Same walk on the other axis: steps back from the start of any merged range covering y, skips
	 * indices isColumnHidden reports, and falls back to 0.
	 */
	private static int prevVisibleColumn(int a, int b, int y, SheetModel sheetModel) {
		
		scratchRange.set(a, y, b, y);
		
		CellRange mergedRange = sheetModel.getMergedCells().findIntersecting(scratchRange);
		if (mergedRange != null && mergedRange.getFirstColumn() >= 0) {
			y = mergedRange.getFirstColumn();
		}
		
		// finds the next non-hidden column.
		while (--y > 0 ) {
			if (!sheetModel.isColumnHidden(y)) {
				return y;
			}
		}
		return 0;
	}
	
	/**
	 * Forward counterpart: jumps to the last index of a merged range covering x, then returns the
	 * first later index not reported hidden. 65535 is returned untested when nothing before it
	 * qualifies.
	 */
	private static int nextVisibleRow(int x, int a, int b, SheetModel sheetModel) {
		
		scratchRange.set(x, a, x, b);

		CellRange mergedRange = sheetModel.getMergedCells().findIntersecting(scratchRange);
		if (mergedRange != null && mergedRange.getFirstRow() >= 0) {
			x = mergedRange.getLastRow();
		}

		// finds the next non-hidden row.
		while (++x < 65535) {
			if (!sheetModel.isRowHidden(x)) {
				return x;
			}
		}
		return 65535;
	}

	/**
	 * Forward counterpart on the other axis, with 255 as the untested fallback.
	 */
	private static int nextVisibleColumn(int a, int b, int y, SheetModel sheetModel) {
		
		scratchRange.set(a, y, b, y);
		
		CellRange mergedRange = sheetModel.getMergedCells().findIntersecting(scratchRange);
		if (mergedRange != null && mergedRange.getLastColumn() >= 0) {
			y = mergedRange.getLastColumn();
		}

		// finds the next non-hidden column.
		while (++y < 255) {
			if (!sheetModel.isColumnHidden(y)) {
				return y;
			}
		}
		return 255;
	}
	
	/**
	 * Moves selection cell to next cell referring to given edges.
	 * And then resizes current selection-range to include it.
	 */
	private void moveSelection(SheetModel sheetModel, SelectionModel selection, boolean column, boolean edgeModel) {
		
		// Steps the active cell inside the current selection without calling changeRange.
		// edgeModel true steps toward the last edges and false toward the first edges. At the end
		// of a line it wraps to the next line, and after the final corner it moves on to the next
		// range.
		CellRange currentSelectRange = selection.getRanges()[selection.getActiveRangeIndex()];
		
		CellRange mergedRange = sheetModel.getCellRange(selection.getActiveRow(), selection.getActiveColumn());
		// Negative means the active cell, with its whole merged area, already touches the range
		// edge in the step direction, so no step is possible on this axis.
		int newBaseIndex = findNextEdge(mergedRange, currentSelectRange, column, edgeModel);
		
		// init for 1. expanding the current range or 2-1.resetting to new range(if it doesn't intersects)
		int x = column ? selection.getActiveRow() : selection.getActiveColumn();
		if (newBaseIndex < 0) {
			// The primary axis is exhausted, so the walk steps on the other axis and restarts the
			// primary axis at its opposite edge. For example, stepping forward in a range with
			// first edges 2 and last edges 4 from the end of a line restarts at 2 on the next
			// line.
			x = findNextEdge(mergedRange, currentSelectRange, !column, edgeModel);// 2-1.
			newBaseIndex = edgeOf(currentSelectRange, column, !edgeModel);// 1.

			// Both axes are exhausted, so the active cell is at the final corner; the walk passes
			// to the neighbouring range, wrapping round the range list.
			if (x < 0) {// if new range doesn't intersects current range(NOT expanding).
				
				selection.setActiveRangeIndex(nextSelectionIndex(selection, edgeModel));// select a next shifted range

				// get NOT inclusive edges to adjust new selection-cell
				int rightSel =  edgeOf(selection.getActiveRange(), column, !edgeModel);
				int leftSel =  edgeOf(selection.getActiveRange(), !column, !edgeModel);
				selection.setActiveCell(column ? leftSel : rightSel, column ? rightSel : leftSel);
				
				int y = column ? leftSel : rightSel;
				x = column ? rightSel : leftSel;

				CursorMoveAction.moveCursor(selection, y, x, true);
				sheetModel.setSelectionModel(selection);
				return;
			}
		}

		int y = column ? x : newBaseIndex;
		x = column ? newBaseIndex : x;

		CursorMoveAction.moveCursor(selection, y, x, true);

		x = selection.getActiveRow();
		y = selection.getActiveColumn();

		mergedRange = sheetModel.getCellRange(x, y);
		
		// Stops when the active cell is the first row and first column of the range getCellRange
		// reports for it. Otherwise it landed inside a merged area: stepping backward it stops at
		// the area's first cell, stepping forward the recursion steps again from there.
		if (!edgeModel) {
			CursorMoveAction.moveCursor(selection, mergedRange.getFirstRow(), mergedRange.getFirstColumn(), true);
		}
		if (!edgeModel || mergedRange.getFirstRow() == x && mergedRange.getFirstColumn() == y) {
			sheetModel.setSelectionModel(selection);
			return;
		}

		// keep boundary at one-cell/edge and goes forward
		moveSelection(sheetModel, selection, column, edgeModel);
	}
	
	/**
	 * Neighbouring range index with wrap-around. For example, with 3 ranges, forward from 2 gives
	 * 0 and backward from 0 gives 2.
	 */
	private static int nextSelectionIndex(SelectionModel selection, boolean edgeModel) {
		
		int selectionCount = selection.getRangeCount();
		int activeSelection = selection.getActiveRangeIndex();

		int newSelection = edgeModel ? ++activeSelection : --activeSelection;
		if (newSelection < 0) {
			newSelection = selectionCount - 1;
		} else if (newSelection >= selectionCount) {
			newSelection = 0;
		}

		return newSelection;
	}
	
	/**
	 * Returns the index one past the merged area's edge in the step direction, or -1 once that
	 * edge has reached the rectangle's edge.
	 */
	private static int findNextEdge(CellRange mergedRange, CellRange rectangle, boolean base, boolean location) {

		if (reachedEdge(mergedRange, rectangle, base, location)) {
			return -1;
		}
		
		// changes selection cell while rectangle exceeds.
		int newEdge = edgeOf(mergedRange, base, location);
		newEdge = stepIndex(newEdge, location);
		
		return newEdge;
	}
	
	private static int stepIndex(int pos, boolean increase) {
		
		return increase ? ++pos : --pos;
	}
	
	/**
	 * Picks one of four edges: location chooses the last edge over the first, and base chooses the
	 * column getters over the row getters.
	 */
	private static int edgeOf(CellRange mergedRange, boolean base, boolean location) {
		
		if (location) {
			return base ? mergedRange.getLastColumn() : mergedRange.getLastRow();
		}
		
		return base ? mergedRange.getFirstColumn() : mergedRange.getFirstRow();
	}
	
	/**
	 * True when the merged area's edge is at or past the rectangle's last edge (stepping forward),
	 * or at or before its first edge (stepping backward).
	 */
	private static boolean reachedEdge(CellRange mergedRange, CellRange rectangle, boolean column, boolean location) {
		int maxEdge = edgeOf(rectangle, column, location);
		int newEdge = edgeOf(mergedRange, column, location);

		if (location) {
			return newEdge >= maxEdge;
		}
		
		return newEdge <= maxEdge;
	}

	@Override
	public void moveSelectionCellRight() {
		SheetModel sheetModel = context.getActiveSheet();
		// Uses the sheet's selection model and steps forward along the axis of the column getters.
		moveSelection(sheetModel, sheetModel.getSelectionModel(), true, true);
	}

	@Override
	public void moveSelectionCellDown() {
		SheetModel sheetModel = context.getActiveSheet();
		moveSelection(sheetModel, sheetModel.getSelectionModel(), false, true);
	}

	@Override
	public void moveSelectionCellLeft() {
		SheetModel sheetModel = context.getActiveSheet();
		moveSelection(sheetModel, sheetModel.getSelectionModel(), true, false);
	}

	@Override
	public void moveSelectionCellUp() {
		SheetModel sheetModel = context.getActiveSheet();
		moveSelection(sheetModel, sheetModel.getSelectionModel(), false, false);
	}

	// -------- NavigationHandler: the moves CellNavigator asks for while pointing --------

	public CellPosition nextCell(boolean forward, boolean horizontal, int row, int col) {
		SheetModel sheetModel = context.getActiveSheet();
		if (horizontal) {
			return new CellPosition(row, forward ? nextVisibleColumn(row, row, col, sheetModel) : prevVisibleColumn(row, row, col, sheetModel));
		}
		return new CellPosition(forward ? nextVisibleRow(row, col, col, sheetModel) : prevVisibleRow(row, col, col, sheetModel), col);
	}

	public int findEdge(boolean vertical, boolean forward, int row, int col) {
		int step = forward ? 1 : -1;
		return vertical ? findEdge(step, 0, row, col) : findEdge(0, step, row, col);
	}

	public int findExtendEdge(boolean vertical, boolean forward, int row, int col, CellRange range) {
		return findEdge(vertical, forward, row, col);
	}

	public CellPosition getLastCell() {
		return new CellPosition(context.getActiveSheet().getLastRow(), context.getActiveSheet().getLastColumn());
	}

	public CellPosition getLimits() {
		return new CellPosition(CellRange.MAX_ROW + 1, CellRange.MAX_COLUMN + 1);
	}

	/** A range reaching outside the sheet is restricted. */
	public boolean isRestricted(CellRange range) {
		return !FULL_RANGE.contains(range.getFirstRow(), range.getFirstColumn())
				|| !FULL_RANGE.contains(range.getLastRow(), range.getLastColumn());
	}

	public boolean canExtendToRowStart(int firstColumn, int firstRow, int lastRow) {
		return !isRestricted(new CellRange(firstRow, 0, lastRow, firstColumn));
	}

	public boolean canExtendToOrigin(int lastRow, int lastColumn) {
		return !isRestricted(new CellRange(0, 0, lastRow, lastColumn));
	}

	public boolean canExtendToEnd(int firstRow, int firstColumn) {
		return !isRestricted(new CellRange(firstRow, firstColumn, CellRange.MAX_ROW, CellRange.MAX_COLUMN));
	}

	/** The current region of the cell, or null. */
	public CellRange getSelectableRange(int row, int col) {
		RangeHistory history = new RangeHistory();
		history.setSheet(context.getActiveSheet());
		return history.getCurrentRegion(row, col);
	}
}
