package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import com.tf.cvcalc.base.format.BorderConstants;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FormatConstants;
import com.tf.cvcalc.base.text.TextPainter;
import com.tf.cvcalc.base.text.TextStyle;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.base.util.TextMeasurable;
import com.tf.cvcalc.doc.CellCommandTarget;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.xcom.pattern.Paintable;

/**
 * RowPainter paints cells. 
 */
class RowPainter
implements FormatConstants, BorderConstants, Paintable
, CellCommandTarget
, TextMeasurable
{
	GridLayout layout;

	/**
	 * Supplies the row (bounds.index) and the vertical extent (start, size) used for every cell in
	 * this painter.
	 */
	RowSpan bounds;

	/**
	 * The array of CellBorderPainters which paint cells from the leftmost
	 * to the rightmost
	 */
	CellBorderPainter[] cells;

	/**
	 * The constructor
	 * @param bounds the size of this RowPainter
	 */
	public RowPainter(GridLayout layout, RowSpan bounds) {

		this.layout = layout;

		this.bounds = bounds;

		// Sized to the column capacity of the layout. Entries stay null until updateCell creates
		// them.
		cells = new CellBorderPainter[layout.columnSpans.length];
	}
	
	/**
	 * Updates the cells.
	 */
	protected void updateCells() {
		final int maxCols = layout.columnSpans.length;
		// The array only grows, and existing painters are kept so they can be reused.
		if (cells.length < maxCols) {
			CellBorderPainter[] newCells = new CellBorderPainter[maxCols];
			System.arraycopy(cells, 0, newCells, 0, cells.length);
			cells = newCells;
		}
		
		// Only the first columnCount entries are refreshed. paintCells, paintCellRow and
		// paintCellTexts rely on these being non-null.
		final int count = layout.columnCount;
		for(int i=0; i<count; i++) {
			updateCell(i);
		}
	}
	
	protected void updateCell(int index) {
		CellBorderPainter cell = cells[index]; 
		ColumnInfo columnHeader = layout.columnSpans[index];
		int row = bounds.index;
		int col = columnHeader.index;
		
		SheetModel sheet = layout.sheet;
		CellValue model = sheet.getCellValue(row, col);
		CellFormat format = sheet.getCellFormat(row, col);
		// A reused painter gets its headers and state rebound and is reactivated, because spill
		// and fill measuring may have deactivated it on an earlier pass.
		if (cell == null) {
			SheetFormatState state = new SheetFormatState(model, format);
			cell = new CellBorderPainter(layout, this, columnHeader, state);
			cells[index] = cell;
		} else {
			cell.colHeader = this;
			cell.rowHeader = columnHeader;
			cell.state.setModelAndFormat(model, format);
			cell.setActive(true);
		}
	}
	
	/**
	 * Paints the cells.
	 */
	void paintCells(Graphics g) {
		final int count = layout.columnCount;
		for(int i=0; i<count; i++) {
			cells[i].paintSelection(g);
		}
	}
	
	/**
	 * Paints the borders of cells.
	 */
	void paintCellRow(Graphics g) {
		final int count = layout.columnCount;
		int prevCol, col;
		boolean first = true;
		
		// Seeded one below the first column, so the first cell never counts as following a gap.
		prevCol = cells[0].rowHeader.index - 1;
		
		for(int i=0; i<count; i++) {
			CellBorderPainter cell = cells[i];
			col = cell.rowHeader.index;
			
			// A jump in column numbers restarts with first = true, as if a new run began.
			if(col-prevCol > 1) {
				first = true;
			}
			
			prevCol = col;
			cell.paintCellBorder(g, first);
			// The next cell receives whether this cell is still active. Cells deactivated by spill
			// or fill change how their neighbour is painted.
			first = cell.isActive();
		}
	}
	
	/**
	 * Sets the extra top and bottom of the CellTextLayout according to the row.
	 * Calls paintLeftSpill(), paintCellTexts(), and paintRightSpill()
	 */
	void paintContent(Graphics2D g) {
		SheetModel sheet = layout.sheet;
		RowInfo row = sheet.getRowInfo(bounds.index); 
		// Set once per row, before all three text passes use the shared text layout.
		layout.editor.setExtraTop(row != null && row.isExtraTop());
		layout.editor.setExtraBottom(row != null && row.isExtraBottom());
		
		
		// Text from off-screen cells on the left is painted first, then the visible cells, then
		// text coming in from the right.
		paintLeftSpill(g);
		paintCellTexts(g);
		paintRightSpill(g);
	}

	/**
	 * Judges whether the space is text paintable with the input condition.
	 * @param model The cell value of the target.
	 * @param format The format of the target.
	 * @return true if the target should be painted, false otherwises.
	 */
	protected boolean shouldPaint(CellValue model, CellFormat format, int col){
		
		SheetModel sheet = layout.sheet;
		
		// Hidden values and merged cells are skipped. Zeros of types 17 and 33 are also skipped
		// when zero display is off.
		if ( sheet.isCellHidden(bounds.index, col)
			|| format.isMerged()
			|| (!sheet.isZeroValueVisible()
					&& (model.getType() == 17 || model.getType() == 33) && model.getNumber()==0.0))
			return false;
		
		/* the active cell is not painted here */
		return (layout.activeRow != bounds.index)
			|| (col != layout.activeColumn);
	}
	
	/**
	 * Paints the texts of cells.
	 * The cells which are covered by another cell are not painted.
	 * The overflowed strings are painted at the left margin or the right
	 * margin. 
	 */
	protected void paintCellTexts(Graphics2D g) {
		
		final int count = layout.columnCount;
		for (int i=0; i<count; i++) {
			paintCell(g, i);
		}
	}
	
	/**
	 * Paints text.
	 * @param g A g.
	 * @param painter The painter which paints text. 
	 * @param layout The layout information of text.
	 */
	protected void paintText(Graphics2D g, TextPainter painter, CellTextLayout layout) {
		painter.drawText(g, layout.getTextLayout(), layout.getBounds(), layout.getClipBounds(), layout.getTextMeasure().measure());
	}
	
	/**
	 * Paints a cell.
	 * @param g A g.
	 * @param index A cell index of this.
	 */
	protected void paintCell(Graphics2D g, int index) {
		SheetModel sheet = layout.sheet;
		CellBorderPainter cell = cells[index];
		SheetFormatState state = cell.state;
		CellFormat format = state.format;
		CellValue model = state.model;
		
		int col = cell.rowHeader.index;
		if (shouldPaint(model, format, col)) {
			TextPainter painter = this.layout.textRenderer;
			CellTextLayout textLayout = this.layout.editor;

			// measureSpan may widen the bounds over following fill-aligned cells and erase grid
			// lines while doing so.
			int expectedWidth = toDisplayX(measureSpan(g, cell.rowHeader.start, sheet.getRowInfo(bounds.index), col, format));

			Rectangle rect = textLayout.getBounds();
			rect.setBounds(cell.rowHeader.start, bounds.start, expectedWidth, bounds.size);
			textLayout.layout(model, format, rect, g.getFontRenderContext());
			
			Rectangle clipRect = textLayout.getClipBounds();
			// Both measures work from the layout computed just above and may deactivate
			// neighbouring painters that the text covers.
			int x1 = measureLeftSpillCell(g, index, cell);
			int x2 = measureRightSpillCell(g, index, cell);
			// The text is clipped to the spill range x1..x2, not to the cell bounds.
			clipRect.setBounds(x1, rect.y, x2-x1, rect.height);
			
			paintText(g, painter, textLayout);
		}
	}
	
	/**
	 * Paints the texts spilled the left side of this.
	 * @param g A g.
	 */
	protected void paintLeftSpill(Graphics2D g) {
		// get the left-most cell of this row
		SheetModel sheet = layout.sheet;
		RowInfo rowInfo = sheet.getRowInfo(bounds.index);
		// Without row info there is nothing to spill in from the left.
		if (rowInfo == null) return;
		int startColIdx = rowInfo.getColumnBounds().getFirstColumn(); 
		startColIdx = Math.max(0, startColIdx);
		int x = layout.startY;
		// Walks left from the column before the first shown one, subtracting widths to find x.
		// Only the nearest paintable cell is drawn, then the loop stops.
		for (int i = layout.firstColumn - 1; i >= startColIdx; i--) {
			// Hidden columns add no width.
			if (sheet.isColumnHidden(i)) continue;
			x -= getColumnWidth(i);

			CellValue model = rowInfo.getCell(i);
			CellFormat format = sheet.getCellFormat(bounds.index, i);
			if (shouldPaint(model, format, i)) {
				TextPainter painter = this.layout.textRenderer;
				CellTextLayout textLayout = this.layout.editor;
				int expectedWidth = measureSpan(g, x, rowInfo, i, format);

				Rectangle rect = textLayout.getBounds();
				rect.setBounds(x, bounds.start, expectedWidth, bounds.size);
				textLayout.layout(model, format, rect, g.getFontRenderContext());

				Rectangle clipRect = textLayout.getClipBounds();
				int x1 = x;
				// The clip starts at this cell's own left edge and ends where its text stops
				// spilling right.
				int x2 = measureRightSpill(g, x, rowInfo, i, model, format);
				int width = x2 - x1;
				clipRect.setBounds(x1, rect.y, width, rect.height);
				

				paintText(g, painter, textLayout);
				break;
			}
		}
	}
	
	/**
	 * Returns the display x-coordinate of input x-coordinate.
	 * @param x the x-coordinate which must be converted to the coordinate in the graphic context.
	 * @return the converted coordinate
	 */
	protected int toDisplayX(int x) {
		// Identity here. Subclasses may override it to map into display coordinates.
		return x; 
	}
	
	/**
	 * Returns a column width.
	 * @param col A column index which is the column index of model not ui.
	 * @return The width of the column.
	 */
	protected int getColumnWidth(int col) {
		return layout.sheet.getColumnInfos().getWidth(col, layout.zoom);
	}
	
	/**
	 * Paints the texts spilled the right side of this.
	 * @param g A graphics.
	 */
	protected void paintRightSpill(Graphics2D g) {
		// get the right-most cell of this row
		SheetModel sheet = layout.sheet;
		RowInfo rowInfo = sheet.getRowInfo(bounds.index); 
		if (rowInfo == null ) return;
		ColumnInfo lastCol = cells[layout.columnCount - 1].rowHeader;
		int startColIdx = lastCol.index;
		int endColIdx = Math.max(layout.columnCount - 1, rowInfo.getColumnBounds().getLastColumn());
		int x = lastCol.start + lastCol.size;
		float zoom = layout.zoom;
		for (int i = startColIdx + 1; i <= endColIdx; i++) {
			if (sheet.isColumnHidden(i)) continue;

			CellValue model = rowInfo.getCell(i);
			CellFormat format = sheet.getCellFormat(bounds.index, i);
			if (shouldPaint(model, format, i)) {
				TextPainter painter = this.layout.textRenderer;
				CellTextLayout textLayout = this.layout.editor;
				
				Rectangle rect;
				rect = textLayout.getBounds();
				int expectedWidth = measureSpan(g, x, rowInfo, i, format);
				rect.setBounds(x, bounds.start, expectedWidth, bounds.size);
				
				textLayout.layout(model, format, rect, g.getFontRenderContext());
				
				Rectangle clipRect = textLayout.getClipBounds();
				int x1 = measureLeftSpill(g, x, rowInfo, i, model, format);
				// Runs from the spill start x1 to the right edge of the cell span, which starts at
				// x.
				int width = x - x1 + expectedWidth;
				clipRect.setBounds(x1, rect.y, width, rect.height);
				
				paintText(g, painter, textLayout);
				break;
				
			} else	{
				// x advances only past cells that are not painted. Hidden columns are skipped
				// without advancing.
				x += sheet.getColumnInfos().getWidth(i, zoom);
			}
		}
	}
	
	/**
	 * For the fill alignment, the span extends over following cells that are empty, not merged and
	 * share that alignment. Grid lines between them are erased. Otherwise it is one column width
	 * at the current zoom.
	 */
	protected int measureSpan(Graphics g, int x, RowInfo ri, int col, CellFormat format) {
		SheetModel sheet = layout.sheet;
		float zoom = layout.zoom;
		// extends over the following blank cells of the same kind
		if (format.getTextFlags() == 50331648) {
			// erase the grid lines between the joined cells
			
			g.setColor(Color.white);
			final int y0 = bounds.start + 1;
			final int y1 = y0 + bounds.size - 2;
			
			int row = bounds.index;
			byte leftBorder, rightBorder;
			leftBorder = format.getBorder();
			rightBorder = 0;
			// Scanning stops at column 255.
			int maxCol = 255;
			int i = col;
			// find the farthest column
			int x0 = x;
			x += sheet.getColumnInfos().getWidth(i, zoom);
			for ( i++; i <= maxCol; i++) {

				if (ri.getCell(i).getType() != 0) {
					resetRange(col, i - 2);
					return x - x0;
				}

				format = sheet.getCellFormat(row, i);

				if((format.getTextFlags()!=50331648) || format.isMerged()) {
					resetRange(col, i - 2);
					return x - x0;
				}
				
				rightBorder = format.getBorder();
				
				// A grid line is erased only when neither neighbouring cell has a border.
				if (leftBorder == 0 && rightBorder == 0) {
					
					g.drawLine(x,y0,x,y1);
				}
				leftBorder = rightBorder;
				x += sheet.getColumnInfos().getWidth(i, zoom);
			}
			
			resetRange(col, 254);
			
			return x - x0;
		} else {
			return sheet.getColumnInfos().getWidth(col, zoom);
		}
	}

	/**
	 * Deactivates the shown painters whose columns lie from start to end. Does nothing when start
	 * is not a shown column.
	 */
	protected void resetRange(int start, int end) {
		final int count = layout.columnCount; 
		int index = findCellIndex(start);
		
		if (index != -1) {
			ColumnInfo[] headers = layout.columnSpans;
			for (int i=index; i<count; i++) {
				if (headers[i].index > end) {
					break;
				} else {
					cells[i].setActive(false);
				}
			}
		}
	}
	
	protected int findCellIndex(int col) {
		final int count = layout.columnCount; 
		ColumnInfo[] headers = layout.columnSpans;
		// A column left of the first shown one is treated as the first shown one.
		col = Math.max(headers[0].index, col);
		int pred;
		for (int i=0; i<count; i++) {
			pred = headers[i].index;
			
			if (pred == col) {
				return i;
			}
		}
		return -1;
	}
	
	protected int measureLeftSpill(Graphics g, int x, RowInfo row, int col, CellValue model, CellFormat format) {

		SheetModel sheet = layout.sheet;
		CellTextLayout textLayout = this.layout.editor;
		float zoom = layout.zoom;
		// if the text is needed to be spilled into next cells
		if(textLayout.getTextLayout().isSpillable()
			&& model.getType() == 2
			&& format.getTextFlags() != TextStyle.RIGHT_TO_LEFT) {

			// erase the grid lines between the joined cells
			g.setColor(Color.white);
			final int y0 = bounds.start + 1;
			final int y1 = y0 + bounds.size - 2;
			
			byte leftBorder, rightBorder;
			leftBorder = format.getBorder();
			// find the farthest column
			for(int i=col-1, endCol = textLayout.getTextMeasure().measure().x;
				x > endCol;
				i--) {

				// Moves left while x lies right of the text's left edge, stopping at the first
				// non-empty cell.
				model = row.getCell(i);

				if(model.isEmpty()
					|| model.getType() == 0) {

					format = sheet.getCellFormat(bounds.index, i);

					rightBorder = leftBorder;
					leftBorder = format.getBorder();
					if (leftBorder == 0 && rightBorder == 0) {
						g.drawLine(x,y0,x,y1);
					}
				} else {
					break;
				}
				x -= sheet.getColumnInfos().getWidth(i, zoom);
			}
			
			return x;
		}
		
		return x;
	}
	
	protected int measureRightSpill(Graphics g, int x, RowInfo row, int col, CellValue model, CellFormat format) {
		SheetModel sheet = layout.sheet;
		CellTextLayout textLayout = this.layout.editor;
		float zoom = layout.zoom;
		// if the text is needed to be spilled into next cells
		if (textLayout.getTextLayout().isSpillable()
			&& model.getType() == 2
			&& format.getTextFlags() != TextStyle.RIGHT_TO_LEFT) {

			// erase the grid lines between the joined cells
			g.setColor(Color.white);
			final int y0 = bounds.start + 1;
			final int y1 = y0 + bounds.size - 2;
			
			
			byte leftBorder, rightBorder;
			// Moves x to this cell's right edge before scanning its right neighbours.
			x += sheet.getColumnInfos().getWidth(col, zoom);
			leftBorder = format.getBorder();
			// find the farthest column
			for(int i=col+1, endCol= textLayout.getTextMeasure().measure().x + (int)textLayout.getTextLayout().getWidth();
				x < endCol;
				x += sheet.getColumnInfos().getWidth(i, zoom),i++) {

				model = row.getCell(i);
				format = sheet.getCellFormat(bounds.index, i);

				// A merged cell always stops the spill.
				if(format.isMerged())	break;

				if(model.isEmpty()
					|| (model.getType() == 0)) {

					rightBorder = format.getBorder();
					
					if (leftBorder == 0 && rightBorder == 0) {
						g.drawLine(x,y0,x,y1);
					}
					leftBorder = format.getBorder();
				} else {
					break;
				}
			}
			
			return x;
		} else {
			Rectangle bounds = textLayout.getBounds();
			return bounds.x + bounds.width;
		}
	}
	
	protected int measureLeftSpillCell(Graphics g, int index, CellBorderPainter cell) {
		CellTextLayout textLayout = this.layout.editor;
		if(textLayout.getTextLayout().isSpillable()
			&& cell.state.model.getType() == 2
			&& cell.state.format.getTextFlags() != TextStyle.RIGHT_TO_LEFT) {

			// erase the grid lines between the joined cells
			g.setColor(Color.white);
			final int y0 = bounds.start + 1;
			final int y1 = y0 + bounds.size - 2;
			
			byte leftBorder, rightBorder;
			// Starts with the left neighbour's painter and never goes below index 0.
			index--;
			// find the farthest column
			int x = cell.rowHeader.start; 
			leftBorder = cell.state.format.getBorder();
			for(int endCol = textLayout.getTextMeasure().measure().x; x > endCol && index >= 0; index--) {
				CellBorderPainter last = cells[index];
				CellValue model = last.state.model;
				if(model.isEmpty()
					|| model.getType() == 0) {

					CellFormat format = last.state.format;
					if (format.isMerged()) break;

					rightBorder = leftBorder;
					leftBorder = last.state.format.getBorder();
					if (leftBorder == 0 && rightBorder == 0) {
						g.drawLine(x,y0,x,y1);
					}
					x -= last.rowHeader.size;
					// Covered painters are deactivated. paintCellRow reads this flag.
					last.setActive(false);
				} else {
					break;
				}
			}
			
			return x;
		} else {
			return cell.rowHeader.start;
		}
	}
	
	protected int measureRightSpillCell(Graphics g, int index, CellBorderPainter cell) {
		CellTextLayout textLayout = this.layout.editor;
		// if the text is needed to be spilled into next cells
		if (textLayout.getTextLayout().isSpillable()
			&& cell.state.model.getType() == 2
			&& cell.state.format.getTextFlags() != TextStyle.RIGHT_TO_LEFT) {

			// erase the grid lines between the joined cells
			g.setColor(Color.white);
			final int y0 = bounds.start + 1;
			final int y1 = y0 + bounds.size - 2;
			
			byte leftBorder, rightBorder;
			// Starts with the right neighbour. The first covered cell deactivates the source
			// cell's own painter through index-1.
			index++;
			// find the farthest column

			Rectangle bounds = textLayout.getBounds();
			int x = bounds.x + bounds.width;
			int limit = textLayout.getTextMeasure().measure().x + (int)textLayout.getTextLayout().getWidth();
			int count = layout.columnCount;
			
			leftBorder = cell.state.format.getBorder();
			while (x < limit && index < count) {
				CellBorderPainter last = cells[index];
				CellValue model = last.state.model;
				if (last.state.format.isMerged()) break;

				if(model.isEmpty()
					|| (model.getType() == 0)) {

					rightBorder = last.state.format.getBorder();
					
					if (leftBorder == 0 && rightBorder == 0) {
						g.drawLine(x,y0,x,y1);
					}
					x += last.rowHeader.size;
					leftBorder = rightBorder;
					cells[index-1].setActive(false);
				} else {
					break;
				}
				index++;
			}
			if ( x < limit && index == count) {
				// last cell
				CellValue model = layout.sheet.getCellValue(this.bounds.index, cells[count - 1].rowHeader.index + 1);
				CellFormat format = layout.sheet.getCellFormat(this.bounds.index, cells[count - 1].rowHeader.index + 1);
				if (format.isMerged() == false &&
				     (model.isEmpty() ||
				      model.getType() == 0) &&
				     (format.getBorder() == 0 && leftBorder == 0) ) {
					g.drawLine(x,y0,x,y1);
				}
			}
			return x;
		} else {
			Rectangle bounds = textLayout.getBounds();
			return bounds.x + bounds.width;
		}
	}
	
}
