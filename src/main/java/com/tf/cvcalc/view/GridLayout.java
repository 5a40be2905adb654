package com.tf.cvcalc.view;

import java.awt.Rectangle;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.text.TextPainter;
import com.tf.cvcalc.doc.CellCommandTarget;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.doc.SheetModel;

/**
 * Caches the visible columns and rows with their pixel offsets, and lays out the merged cells that
 * fall within them.
 */
public class GridLayout implements CellCommandTarget {

	/** Initial capacity of the row cache. */
	public static final int DEFAULT_ROW_HEIGHT = 30;

	/** Initial capacity of the column cache. */
	public static final int DEFAULT_COLUMN_WIDTH = 15;

	/** Growth step of the row cache. */
	public static final int MAX_COLUMNS_CACHE = 10;

	/** Growth step of the column cache. */
	public static final int MAX_ROWS_CACHE = 5;
	
	/** The first row index. */
	int firstRow;
	
	/** The first column index. */
	int firstColumn;
	
	/** The offset of the first column. */
	int startY;
	
	/** The offset of the first row. */
	int startX;
	
	/** The maximum X position for the grid. */
	int maxX;

	/** The maximum Y position for the grid. */
	int maxY;

	int paddingX;

	int paddingY;

	int gridWidth;

	int gridHeight;
	
	/** The current zoom. */
	float zoom;
	
	double zoomRatio;
	
	int offsetX;

	int offsetY;

	boolean scrollable;

	/** Whether the cell area reaches one row and column further on each side. */
	boolean fullSelection;	
	
	/** The worksheet. */
	SheetModel sheet = null;
	
	/** The owning sheet view. */
	BookView book = null;

	/** The bounds. */
	Rectangle bounds = null;
	
	/** The color palette. */
	ColorPalette palette = null;
	
	/** Paints the cells. */
	CellPainter cellRenderer = null;
	
	/** The text renderer. */
	TextPainter textRenderer;
	
	/** The text layout. */
	CellTextLayout editor;

	/** The cached columns. */
	ColumnInfo[] columnSpans = new ColumnInfo[DEFAULT_COLUMN_WIDTH];

	/** The cached rows. */
	RowPainter[] rowSpans = new RowPainter[DEFAULT_ROW_HEIGHT];

	/** The number of cached rows. */
	int rowCount = 0;
	
	/** The number of cached columns. */
	int columnCount = 0;
	
	/** The cell an in-place editor paints itself; the viewer has none. */
	int activeRow = -1, activeColumn = -1;

	/** The layout mode, 1 or 2. */
	int mode;
	
	/** The zoom used for rows and cell spans in mode 2. */
	float printZoom = 0;
	
	/**
	 * Initializes the layout and lays out the columns and rows.
	 */
	public GridLayout(Rectangle bounds, int rowIndex, int colIndex, int rowPos,
			int colPos, int rowMax, int colMax, int hMarginWidth, int hMarginHeight,
			int gridWidth, int gridHeight, float zoom, int xRatio, int yRatio,
			boolean zoomable, boolean useFullRange, double zoomRatio,
			BookView sheetView, SheetModel sheet, CellTextLayout editor, int mode, double printZoom) {
		// Init some values
		this.bounds = bounds;
		this.mode = mode;
		this.firstRow = rowIndex;
		this.firstColumn = colIndex;
		this.startY = rowPos;
		this.startX = colPos;
		this.maxX = rowMax;
		this.maxY = colMax;
		this.paddingX = hMarginWidth;
		this.paddingY = hMarginHeight;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		this.zoom = zoom;
		this.printZoom = (float) printZoom;
		this.zoomRatio = zoomRatio;
		this.offsetX = xRatio;
		this.offsetY = yRatio;
		this.scrollable = zoomable;
		this.fullSelection = useFullRange;
		this.book = sheetView;

		// At this point palette still holds its previous value, null on first construction.
		// setPalette below supplies the sheet view's palette.
		textRenderer = new TextPainter(this.bounds, palette);
		this.editor = editor;
		
		//Create cell renderer
		cellRenderer = new CellPainter(this);
		
		// Init some instance variables
		this.sheet = sheet;
		this.palette = this.book.getSheetBook().getColorPalette();
		// editor must not be null. It is rebound to the sheet and the zoom on every layout.
		this.editor.setModel(this.sheet);
		this.editor.setScale(zoom);
		textRenderer.setPalette(palette);
		textRenderer.setBounds(this.bounds);

		// Lay out the columns and rows
		layoutColumns();
		layoutRows();
	}

	/**
	 * Re-initializes the layout and lays out the columns and rows again.
	 */
	public void update(Rectangle bounds, int rowIndex, int colIndex, int rowPos,
			int colPos, int rowMax, int colMax, int hMarginWidth, int hMarginHeight,
			int gridWidth, int gridHeight, float zoom, int xRatio, int yRatio,
			boolean zoomable, boolean useFullRange, double zoomRatio,
			BookView sheetView, SheetModel sheet, CellTextLayout editor, int mode, double printZoom) {
		// Init some values
		this.bounds = bounds;
		this.mode = mode;
		this.firstRow = rowIndex;
		this.firstColumn = colIndex;
		this.startY = rowPos;
		this.startX = colPos;
		this.maxX = rowMax;
		this.maxY = colMax;
		this.paddingX = hMarginWidth;
		this.paddingY = hMarginHeight;
		this.gridWidth = gridWidth;
		this.gridHeight = gridHeight;
		this.zoom = zoom;
		this.printZoom = (float) printZoom;
		this.zoomRatio = zoomRatio;
		this.offsetX = xRatio;
		this.offsetY = yRatio;
		this.scrollable = zoomable;
		this.fullSelection = useFullRange;
		this.book = sheetView;
		
		// Each update creates a new text renderer and cell renderer. The column and row slot
		// arrays are kept and overwritten.
		textRenderer = new TextPainter(this.bounds, palette);
		this.editor = editor;
		
		//Create cell renderer
		cellRenderer = new CellPainter(this);

		// Init some instance variables
		this.sheet = sheet;
		this.palette = this.book.getSheetBook().getColorPalette();
		this.editor.setModel(this.sheet);
		this.editor.setScale(zoom);
		textRenderer.setPalette(palette);
		textRenderer.setBounds(this.bounds);

		// Lay out the columns and rows
		layoutColumns();
		layoutRows();
	}
	
	/**
	 * Reports the text renderer.
	 * 
	 * @return the text renderer.
	 */
	public final TextPainter getTextRenderer() {
		return textRenderer;
	}

	/**
	 * Reports the text layout.
	 * 
	 * @return the text layout.
	 */
	public final CellTextLayout getEditor() {
		return editor;
	}
	
	/**
	 * Looks up the position of a column index among the cached columns.
	 * 
	 * @param index
	 *            a column index to search for.
	 * @return the position, or -1 if not found.
	 */
	public final int columnIndexOf(int index) {
		return findColumnIndex(index, 0);
	}

	/**
	 * This is a linear scan that relies on the slots holding ascending indexes, as layoutColumns
	 * stores them. Passing start lets a caller resume after an earlier hit.
	 */
	public final int findColumnIndex(int index, int start) {
		for (int i = start; i < columnCount; i += 1) {
			int current = columnSpans[i].index;
			if (current == index) {
				// found it
				return i;
			} else if (current > index) {
				// the list is ascending, so if we've passed it, it isn't there.
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Looks up the position of a row index among the cached rows.
	 * 
	 * @param index
	 *            a row index to search for.
	 * @return the position, or -1 if not found.
	 */
	public final int rowIndexOf(int index) {
		return findRowIndex(index, 0);
	}
		/**
		 * Works like findColumnIndex, over the row slots, which layoutRows stores in ascending
		 * order.
		 */
		public final int findRowIndex(int index, int start) {
		for (int i = start; i < rowCount; i += 1) {
			int current = rowSpans[i].bounds.index;
			if (current == index) {
				// found it
				return i;
			} else if (current > index) {
				// the list is ascending, so if we've passed it, it isn't there.
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Lays out the merged cell ranges of the visible area.
	 */
	public void layoutCells() {
		// Needs at least one cached row and column; with a count of 0, the index -1 throws.
		cellRenderer.clear();
		
		int row1, row2, col1, col2;
		// Full selection widens the search by one cell on each side, clamped to rows 0..65535 and
		// columns 0..255. For example, firstRow 0 keeps row1 at 0.
		if (fullSelection) {
			// One more row and column on each side
			row1 = Math.max(0, firstRow - 1);
			col1 = Math.max(0, firstColumn - 1);
			row2 = Math.min(65535,
					rowSpans[rowCount - 1].bounds.index + 1);
			col2 = Math.min(255,
					columnSpans[columnCount - 1].index + 1);
		} else {
			row1 = Math.max(0, firstRow);
			col1 = Math.max(0, firstColumn);
			row2 = Math.min(65535,
					rowSpans[rowCount - 1].bounds.index);
			col2 = Math.min(255,
					columnSpans[columnCount - 1].index);
		}
		com.tf.cvcalc.doc.RangeList iter = sheet.getMergedCells().find(
				row1, col1, row2, col2);

		// Add spans
		int iterSize = iter.size();
		com.tf.cvcalc.doc.CellRange[] cellRanges = iter.toArray();
		for (int i = 0; i < iterSize; i += 1) {
			com.tf.cvcalc.doc.CellRange ref = cellRanges[i];
			// Each merged range is widened by one cell on each side and then adjusted by the
			// sheet. As in addCellSpan, c1 and c2 are rows, and r1 and r2 are columns.
			int c1 = sheet.adjustStartRow(ref.getFirstRow() - 1);
			int c2 = sheet.adjustEndRow(ref.getLastRow() + 1);
			int r1 = sheet.adjustStartColumn(ref.getFirstColumn() - 1);
			int r2 = sheet.adjustEndColumn(ref.getLastColumn() + 1);
															
			// Filter out invalid cell
			if (c1 > c2 || r1 > r2) {
				continue;
			}
            
			addCellSpan(ref, c1, r1, c2, r2);
		}
	}

	/**
	 * Adds a new cell span.
	 * 
	 * @param ref
	 *            the range of the span.
	 * @param c1
	 *            the first row.
	 * @param r1
	 *            the first column.
	 * @param c2
	 *            the last row.
	 * @param r2
	 *            the last column.
	 */
	private void addCellSpan(com.tf.cvcalc.doc.CellRange ref, int c1, int r1,
			int c2, int r2) {
		// Retrieve some additional info
		int startColumn = this.firstRow;
		int startRow = this.firstColumn;
		float zoom = 0;
		int width = 0;
		int height = 0;
		int posX = 0;
        int posY = 0;
        
        // Mode 2 uses printZoom only for row heights; column widths below always use zoom.
        if (mode == 2) {
            zoom = this.printZoom;
        } else {
            zoom = this.zoom;
        }
        
		// determine start X
		if (c1 >= startColumn) {
			posX =  startX + sheet.getRowsHeight(startColumn, c1, zoom);
			width =  sheet.getRowsHeight(c1, c2 + 1, zoom);
		} else {
			int offset = sheet.getRowsHeight(c1, startColumn, zoom);
			posX = startX - offset;
			width = offset + sheet.getRowsHeight(startColumn, c2 + 1, zoom);
		}
		// determine start Y
		if (r1 >= startRow) {
			posY = startY + sheet.getColumnsWidth(startRow, r1, this.zoom);
			height = sheet.getColumnsWidth(r1, r2 + 1, this.zoom);
		} else {
			int offset = sheet.getColumnsWidth(r1, startRow, this.zoom);
			posY = startY - offset;
			height = offset + sheet.getColumnsWidth(startRow, r2 + 1, this.zoom);
		}

		// Retrieve style and format attributes
		com.tf.cvcalc.base.util.CellValue style = sheet.getCellValue(
				ref.getFirstRow(), ref.getFirstColumn());
		CellFormat format = sheet.getCellFormat(ref.getFirstRow(),
				ref.getFirstColumn());
		
		// Finally, add the new cell painter info
        cellRenderer.addItem(posY, posX, height, width, ref, style, format);
	}

	/**
	 * Caches the visible columns that have a width.
	 */
	private void layoutColumns() {

		// Cache often-referenced fields locally.
		int max = this.maxX;
		int start = this.firstColumn;
		float zoom = this.zoom;

		// gather info
		int r_width = 0;
		int x = this.startY;
		int position = 0;
		// The loop stops at column 255 or once x reaches max. Hidden columns use up an index but
		// no slot, so slot positions differ from column indexes.
		while (x < max && start <= 255) {
			// hidden columns have no width
			r_width = sheet.getColumnInfos().getWidth(start, zoom);
			if (r_width != 0) {
				setColumnSpan(position, start, x, r_width);

				// move
				x += r_width;
				position += 1;
			}

			// adjust index.
			start += 1;
		}

		// save column count
		columnCount = position;

		if (mode == 2) {
			// mode 2 drops the last column.
			if (columnCount > 0) {
				// The last slot keeps its data, but the count no longer includes it.
				columnCount -= 1;
			}
		}
	}

	/**
	 * Updates a column span.
	 * 
	 * @param cellIndex
	 *            the cellIndex.
	 * @param column
	 *            a column index.
	 * @param start
	 *            a start offset.
	 * @param size
	 *            a pixel span.
	 */
	private void setColumnSpan(int cellIndex, int column, int start, int size) {
		int r_ARYLEN = columnSpans.length;

		// Grow the array when needed
		if (cellIndex >= r_ARYLEN) {
			// The array grows five slots at a time. Existing ColumnInfo objects are reused through
			// set instead of being replaced.
			ColumnInfo[] grown = new ColumnInfo[r_ARYLEN + 5];
			System.arraycopy(columnSpans, 0, grown, 0, r_ARYLEN);
			columnSpans = grown;
		}

		// Update the column here
		ColumnInfo cdata = columnSpans[cellIndex];

		if (cdata == null) {
			cdata = new ColumnInfo(column, start, size);
			columnSpans[cellIndex] = cdata;
		} else {
			cdata.set(column, start, size);
		}
	}

	/**
	 * Caches the visible rows that are not hidden.
	 */
	private void layoutRows() {
		int row = this.firstRow;
		int max = this.maxY;

		int position = 0;
		int r_height = 0;

		// Cache often-referenced fields locally.
		int start = this.startX;
		float zoom = this.zoom;
		// The loop stops after row 65535 or once start reaches max. Hidden rows get no slot.
		while (start < max && row <= 65535) {
			RowInfo rowData = sheet.getRowInfo(row);

			if (!sheet.isRowHidden(row)) {
				if (mode == 2) {
					r_height = sheet.getRowHeight(row,
							printZoom);
					setRowSpan(position, row, start, r_height);

					// move
					start += r_height;
					position += 1;
				} else {
					// Size of the row
					r_height = sheet
							.getRowHeight(row, zoom);
					setRowSpan(position, row, start, r_height);

					// move
					start += r_height;
					position += 1;
				}
			}

			// adjust index.
			row = row + 1;
		}

		// save row count
		rowCount = position;

		if (mode == 2) {
			// mode 2 drops the last row.
			if (rowCount > 0) {
				rowCount -= 1;
			}
		}
	}

	/**
	 * Updates a row span.
	 * 
	 * @param cellIndex
	 *            the cellIndex.
	 * @param row
	 *            the row index.
	 * @param start
	 *            the start offset.
	 * @param size
	 *            the row size.
	 */
	private void setRowSpan(int cellIndex, int row, int start, int size) {
		RowPainter rdata = getRowSpan(cellIndex, row, start, size);
		rdata.updateCells();
	}

	/**
	 * Gets a row span, creating it if needed.
	 * 
	 * @param cellIndex
	 *            the cellIndex.
	 * @param row
	 *            the row index.
	 * @param start
	 *            the start offset.
	 * @param size
	 *            the row size.
	 */
	private RowPainter getRowSpan(int cellIndex, int row, int start, int size) {
		// This call grows rowSpans, the row slot array, so that cellIndex fits.
		ensureColumnCapacity(cellIndex);

		RowPainter rdata = null;
		rdata = rowSpans[cellIndex];
		
		// mode must be 1 or 2; otherwise an empty slot stays null and null is returned. An
		// existing slot of the mode's painter class only has its bounds reset; a slot of the other
		// mode's class is filled anew.
		switch (mode) {
		case 1:
			if (rdata == null || rdata instanceof PrintRowPainter) {
				RowSpan columnRange = new RowSpan(row, start, size);
				rowSpans[cellIndex] = new RowPainter(this,
						columnRange);
			} else {
				rowSpans[cellIndex].bounds.set(row, start, size);
			}
			break;
		case 2:
			if (!(rdata instanceof PrintRowPainter)) {
				RowSpan columnRange = new RowSpan(row, start, size);
				rowSpans[cellIndex] = new PrintRowPainter(this,
						columnRange);
			} else {
				rowSpans[cellIndex].bounds.set(row, start, size);
			}
			break;
		}
		rdata = rowSpans[cellIndex];
		return rdata;
	}
	
	/**
	 * Grows the row array so that the given position fits.
	 * 
	 * @param a_Cnt
	 *            the position to hold.
	 */
	private void ensureColumnCapacity(int a_Cnt) {
		int r_ARYLEN = rowSpans.length;

		if (mode == 2) {			
			if (a_Cnt >= r_ARYLEN) {
				// The grown array stays a RowPainter[], so a later mode 1 update can still store
				// a plain RowPainter in it.
				RowPainter[] grown = new RowPainter[r_ARYLEN + MAX_COLUMNS_CACHE];
				System.arraycopy(rowSpans, 0, grown, 0, r_ARYLEN);
				rowSpans = grown;
			}
		} else {
			if (a_Cnt >= r_ARYLEN) {
				// The row array grows MAX_COLUMNS_CACHE slots at a time.
				RowPainter[] grown = new RowPainter[r_ARYLEN + MAX_COLUMNS_CACHE];
				System.arraycopy(rowSpans, 0, grown, 0, r_ARYLEN);
				rowSpans = grown;
			}
		}
	}
}
