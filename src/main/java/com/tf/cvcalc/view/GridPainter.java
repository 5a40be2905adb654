package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.BorderPainter;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.DisplayListener;
import com.tf.cvcalc.base.format.FormatAware;
import com.tf.cvcalc.base.util.GraphicsUtil;
import com.tf.cvcalc.doc.CellCommandTarget;
import com.tf.cvcalc.doc.SheetModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * GridPainter class is an abstract class and has default implementation in protected methods.
 * So if you need custom grid drawing, you can extend from this class.
 * 
 */
public abstract class GridPainter
        implements
            CellCommandTarget,
            FormatAware,
            DisplayListener
{
    /**
     * Left null here. A subclass's layoutSheet must assign it before the draw steps dereference
     * it, and getPalette falls back to palette until then.
     */
    GridLayout renderer;

    public static final byte STYLE_THIN = (byte) 0;
    public static final byte STYLE_MEDIUM = (byte) 1;
    public static final byte STYLE_THICK = (byte) 2;

    protected BookView sheetView;
    protected CellTextLayout palette;

    /**
     * The default constructor.
     * 
     * @param sheetView the BookView.
     */
    public GridPainter(BookView sheetView)
    {
        this.sheetView = sheetView;
        // The default text layout is bound to the active sheet once, at construction.
        this.palette = new CellTextLayout();
        palette.setModel(sheetView.getActiveSheet());
    }

    /**
     * Returns the text layout of the current renderer, or the default one if
     * no renderer exists yet.
     * 
     * @return the text layout
     */
    public CellTextLayout getPalette()
    {
        // Before the first layout there is no renderer, so the palette built in the constructor is
        // returned.
        return renderer == null ? palette : renderer.getEditor();
    }

    /**
     * Paints the given area of the sheet.
     * 
     * @param g the graphics for drawing cell.
     * @param zoom the zoom rate.
     * @param scrollable indicates that the grid is scrollable or not.
     * @param fullSelection indicates that the row/column header selection state and
     * whole sheet are selected or not.
     */
    public final void paintSheet(
			Graphics g, 
			SheetModel sheet, 
			Rectangle visible, 
			int row, 
			int col,
			int startRow,
			int startCol,
			int rowCount, 
			int colCount, 
			float zoom,
			boolean scrollable, 
			boolean fullSelection, 
			double angle, 
			double skew)
	{
		// Uses the same offsets and counts for the selection as for the cells. It passes -1 for
		// the last visible row and column, and true for clipToSheet.
		paintSheetWithOffsets(g, sheet, visible, row, col, startRow, startCol, rowCount,
				colCount, startRow, startCol, rowCount, colCount, zoom, -1, -1,
				scrollable, fullSelection, true, angle, skew);
	}

	public final void paintSheetWithOffsets(Graphics g, SheetModel sheet,
			Rectangle visible, int row, int col, int rowOffset,
			int columnOffset, int rowCount, int colCount,
			int selectionRowOffset, int selectionColumnOffset,
			int selectionRowCount, int selectionColumnCount, float zoom,
			int lastVisibleRow, int lastVisibleColumn, boolean scrollable,
			boolean fullSelection, boolean clipToSheet, double angle, double skew)
	{

		// Layout must run first: every step below reads renderer, which layoutSheet creates or
		// refreshes.
		layoutSheet(sheet, visible, row, col, rowOffset, columnOffset, rowCount,
				colCount, selectionRowOffset, selectionColumnOffset,
				selectionRowCount, selectionColumnCount, zoom, lastVisibleRow,
				lastVisibleColumn, scrollable, fullSelection, angle, skew);

		// An empty grid is skipped. Later steps index rowSpans and columnSpans at count - 1, which
		// would fail at zero.
		if (renderer.rowCount == 0 || renderer.columnCount == 0)
			return;

		renderer.layoutCells();

		// Each step paints over the previous one: clip, white fill, grid lines, cell backgrounds
		// and selection, text, borders, then the overflow shade.
		clipGrid(g);
		fillGridArea(g);
		drawFocus(g);
		drawRows(g);
		drawCells(g);
		drawBorders(g);
		drawOverflowShade(g);
	}

    protected abstract void layoutSheet(SheetModel sheet, Rectangle visible,
			int row, int col, int rowOffset, int columnOffset, int rowCount,
			int colCount, int selectionRowOffset, int selectionColumnOffset,
			int selectionRowCount, int selectionColumnCount, float zoom,
			int lastVisibleRow, int lastVisibleColumn, boolean scrollable,
			boolean fullSelection, double angle, double skew);

    /**
     * Limits the drawing to the sheet area only.
     * 
     * @param g the graphics for drawing cell.
     */
    public final void clipToSheet(Graphics g)
    {

        Dimension size = renderer.bounds.getSize();
        // The +1 keeps a line drawn exactly on the right or bottom edge inside the clip. A clip of
        // width w covers only x 0 to w - 1.
        g.setClip(0, 0, size.width + 1, size.height + 1);
    }

    /**
     * Limits the drawing to the grid area only.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void clipGrid(Graphics g)
    {
        int x1 = renderer.paddingX;
        int y1 = renderer.paddingY;
        int x2 = renderer.gridWidth;
        int y2 = renderer.gridHeight;

        // clipRect intersects with the current clip, so this can only narrow what the caller set.
        g.clipRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Fills the grid area with white.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void fillGridArea(Graphics g)
    {
        g.setColor(Color.white);

        int x1 = renderer.startY;
        int y1 = renderer.startX;
        int x2 = renderer.maxX;
        int y2 = renderer.maxY;

        GraphicsUtil.fillRect(g, x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Draws the row and column grid lines if they are enabled.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawFocus(Graphics g)
    {
        // Grid lines are drawn only when the layout is scrollable.
        if (renderer.scrollable)
        {
            g.setColor(getGridColor());
            drawRowLines(g);
            drawColumnLines(g);
        }
    }

    protected Color getGridColor()
    {
        byte colorIndex = renderer.sheet.getGridColorIndex();
        
        if (colorIndex == 0x38)
        {
            colorIndex = (byte)0x1F;
        }
            
        return renderer.palette.getColor(colorIndex);
    }

    /**
     * Draws row lines.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawRowLines(Graphics g)
    {

        int rows = renderer.rowCount;
        if (rows == 0)
            return;

        int x1 = renderer.startY;
        int x2 = renderer.maxX;
        for (int i = 0; i < rows; i++)
        {
            int gridY = renderer.rowSpans[i].bounds.start;
            // Rows with a negative start draw no top line. The closing line below the last row is
            // drawn regardless.
            if (gridY >= 0)
            {
                g.drawLine(x1, gridY, x2, gridY);
            }
        }
        // Closing line at the bottom edge of the last row. For example, a row starting at y 100
        // with height 20 closes at y 120.
        RowSpan range = renderer.rowSpans[rows - 1].bounds;
        int y = range.start + range.size;
        g.drawLine(x1, y, x2, y);
    }

    /**
     * Draws column lines.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawColumnLines(Graphics g)
    {

        int cols = renderer.columnCount;
        if (cols == 0)
            return;

        int y1 = renderer.startX;
        int y2 = renderer.maxY;
        for (int i = 0; i < cols; i++)
        {
            int x = renderer.columnSpans[i].start;
            g.drawLine(x, y1, x, y2);
        }
        // Closing line at the right edge of the last column. For example, start 300 plus width 64
        // gives x 364.
        ColumnInfo info = renderer.columnSpans[cols - 1];
        int x = info.start + info.size;
        g.drawLine(x, y1, x, y2);
    }

    /**
     * Shades the grid area beyond the last row and column.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawOverflowShade(Graphics g)
    {

        // Assumes at least one row and one column. paintSheetWithOffsets returns before this when
        // either count is zero.
        ColumnInfo column = renderer.columnSpans[renderer.columnCount - 1];
        RowSpan row = renderer.rowSpans[renderer.rowCount - 1].bounds;

        int x = column.start + column.size;
        int y = row.start + row.size;

        int minX = renderer.startY;
        int maxX = renderer.maxX;
        int minY = renderer.startX;
        int maxY = renderer.maxY;

        // Shade is drawn only where the last row or column ends before the grid edge. For example,
        // columns ending at x 500 with gridRight 640 leave a 140-pixel strip.
        boolean needH = x < maxX;
        boolean needV = y < maxY;

        g.setColor(Color.GRAY);

        // The three fills do not overlap: below the rows up to x, right of the columns down to y,
        // and the corner past both.
        if (needV)
        {
            GraphicsUtil.fillRect(g, minX, y, x - minX, maxY - y);
        }
        if (needH)
        {
            GraphicsUtil.fillRect(g, x, minY, maxX - x, y - minY);
        }
        if (needV && needH)
        {
            GraphicsUtil.fillRect(g, x, y, maxX - x, maxY - y);
        }
    }

    /**
     * Draws the cell backgrounds and then the selection of each row.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawRows(Graphics g)
    {
        int numRows = renderer.rowCount;

        // All cell backgrounds come first, then each row's selection, so selection paints over the
        // fill.
        renderer.cellRenderer.paintCells(g);

        for (int i = 0; i < numRows; i++)
        {
            renderer.rowSpans[i].paintCells(g);
        }
    }

    /**
     * Draws text in cells for the given range.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawCells(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;


        int numRows = renderer.rowCount;

        for (int i = 0; i < numRows; i++)
        {
            renderer.rowSpans[i].paintContent(g2);
        }

        renderer.cellRenderer.paintTexts(g2);
    }

    /**
     * Draws borders for the given range.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawBorders(Graphics g)
    {
        // The outer borders of the range are drawn only for full selection. Selection edges and
        // cell borders follow every time, on top of them.
        if (renderer.fullSelection)
        {
            drawTopBorders(g);
            drawBottomBorders(g);
            drawLeftBorders(g);
            drawRightBorders(g);
        }
        int numRows = renderer.rowCount;

        for (int i = 0; i < numRows; i++)
        {
            renderer.rowSpans[i].paintCellRow(g);
        }

        renderer.cellRenderer.paintBorders(g);
    }

    /**
     * Draw top borders for the given range.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawTopBorders(Graphics g)
    {

        int cols = renderer.columnCount;
        // A negative format row makes each column use its own column format.
        int row = renderer.sheet.findFormatRow(renderer.firstRow);
        int y = renderer.startX;

        for (int i = 0; i < cols; i++)
        {
            ColumnInfo column = renderer.columnSpans[i];

            CellFormat format = row < 0 ? renderer.sheet
                    .getColumnFormat(column.index)
                    : renderer.sheet.getCellFormat(row, column.index);

            // A cell with an empty format draws no border.
            if (format.isEmpty())
                continue;

            BorderPainter.paintLine(g, column.start, y, column.start
                    + column.size, y, format.getTopStyle(),
                    renderer.palette.getColor(format.getTopColor()),
                    renderer.bounds);
        }
    }

    /**
     * Draw bottom borders for the given range.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawBottomBorders(Graphics g)
    {

        // With no rows there is no last row to read.
        if (renderer.rowCount == 0)
            return;

        int cols = renderer.columnCount;
        RowSpan range = renderer.rowSpans[renderer.rowCount - 1].bounds;
        int row = renderer.sheet.findFormatRow(range.index);
        int y = range.start + range.size;

        // With no format row nothing is drawn.
        if (row < 0)
            return;

        // Bottom borders are drawn only when the last row ends exactly on gridBottom.
        if (renderer.maxY == y)
        {
            for (int i = 0; i < cols; i++)
            {
                ColumnInfo column = renderer.columnSpans[i];
                CellFormat format = renderer.sheet.getCellFormat(row, column.index);

                if (format.isEmpty())
                    continue;

                BorderPainter
                        .paintLine(g, column.start, y,
                                column.start + column.size, y, format
                                        .getBottomStyle(), renderer.palette
                                        .getColor(format.getBottomColor()),
                                renderer.bounds);
            }
        }
    }

    /**
     * Draws left borders for the given range.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawLeftBorders(Graphics g)
    {

        int rows = renderer.rowCount;
        // All left borders use the format column for the first visible column and are drawn at
        // gridLeft.
        int col = renderer.sheet.findFormatColumn(renderer.firstColumn);
        int x = renderer.startY;

        for (int i = 0; i < rows; i++)
        {
            RowSpan row = renderer.rowSpans[i].bounds;

            CellFormat format = renderer.sheet.getCellFormat(row.index, col);
            if (format.isEmpty())
                continue;

            BorderPainter.paintLine(g, x, row.start, x, row.start + row.size,
                    format.getLeftStyle(), renderer.palette.getColor(format
                            .getLeftColor()), renderer.bounds);
        }
    }

    /**
     * Draw right borders for the given range.
     * 
     * @param g the graphics for drawing cell.
     */
    protected void drawRightBorders(Graphics g)
    {

        int rows = renderer.rowCount;
        // Reads the last column without a count check. It relies on the caller having returned on
        // an empty grid.
        ColumnInfo column = renderer.columnSpans[renderer.columnCount - 1];
        int col = renderer.sheet.findFormatColumn(column.index);
        int x = column.start + column.size;

        // Right borders are drawn only when the last column ends exactly on gridRight.
        if (renderer.maxX == x)
        {
            for (int i = 0; i < rows; i++)
            {
                RowSpan row = renderer.rowSpans[i].bounds;

                CellFormat format = renderer.sheet.getCellFormat(row.index, col);
                
                // A border needs both a non-empty format and an active painter for the last column
                // in that row.
                CellBorderPainter painter = renderer.rowSpans[i].cells[renderer.columnCount - 1];
                
                if (format.isEmpty() || !painter.isActive())
                    continue;

                BorderPainter.paintLine(g, x, row.start, x, row.start
                        + row.size, format.getRightStyle(),
                        renderer.palette.getColor(format.getRightColor()),
                        renderer.bounds);
            }
        }
    }
}
