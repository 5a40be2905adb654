/*
 * Collects one RenderParams item per cell area and paints the batch in three passes over the same
 * items: background fills with an optional comment marker, text, and border edges. A batch starts
 * with clear, then one addItem call per area; the paint methods read items 0 to count - 1.
 * Geometry comes from each item. Colors, the sheet model, clip bounds, the active cell and the
 * visible row and column spans come from the shared GridLayout.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import com.tf.cvcalc.base.format.BorderPainter;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.DisplayListener;
import com.tf.cvcalc.base.format.FormatAware;
import com.tf.cvcalc.base.text.TextPainter;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.xcom.pattern.Paintable;
import com.tf.xcom.pattern.PatternFill;

public class CellPainter implements Paintable, FormatAware, DisplayListener
{
    /**
     * The buffer starts with 10 slots and grows by 10 when full, so the 11th addItem call
     * allocates 20 slots and copies the first 10.
     */
    private static final int INITIAL_CAPACITY = 10;
    private static final int CAPACITY_STEP = 10;
    /**
     * Slots below count hold the current batch; slots at or past count may still hold RenderParams
     * objects from earlier batches, which addItem reuses.
     */
    RenderParams[] items; // reusable item buffer
    /**
     * Shared view state read by the paint methods: palette, sheet model, clip bounds, maxX and
     * maxY, display mode, active cell, text renderer and layout, and the visible row and column
     * spans.
     */
    GridLayout sheetView;

    /**
     * Number of items in the current batch.
     */
    private int count;

    public CellPainter(GridLayout sheet)
    {
        this.sheetView = sheet;
        count = 0;

        items = new RenderParams[INITIAL_CAPACITY];
    }


    /**
     * Appends one item by refilling the RenderParams already in the next slot or by creating one
     * there, so repainting batches of similar size allocates no new items.
     */
    public final void addItem(
        int startX, int startY, int endX, int endY,
        CellRange sheet, CellValue view, CellFormat format)
    {
        // make sure buffer is large enough
        int length = items.length;

        if (count >= length)
        {
            RenderParams[] temp = new RenderParams[length + CAPACITY_STEP];

            System.arraycopy(items, 0, temp, 0, length);
            items = temp;
        }

        // initialize or re-use next item in buffer
        RenderParams params = items[count];

        if (params == null)
        {
            params = new RenderParams(
                this, startX, startY, endX, endY, sheet, view, format);
            items[count] = params;
        }
        else
        {
            // re-use existing item
            params.setParams(
                startX, startY, endX, endY, sheet, view, format);
        }

        count++;
    }


    public final void clear()
    {
        // only the count is reset, the buffered items are re-used
        count = 0;
    }

    public final void release()
    {
    }

    public final void paintCells(Graphics g)
    {
        int i = 0, n = count;

        while (i < n)
        {
            paintCell(g, i++);
        }
    }

    /**
     * The item's startRow and startCol act as x and y in pixels here, and endRow and endCol as
     * width and height.
     */
    private void paintCell(Graphics g, int index)
    {
        ColorPalette palette = sheetView.palette;
        RenderParams params = items[index];
        CellFormat format = params.format;
        SheetModel sheet = sheetView.sheet;

        byte pattern = format.getPattern(); // Pattern style of cell background
        int startx, starty, endx, endy;

        int background = palette.getColorValue(format.getFillColor());
        int foreground;

        // no pattern set
        if(pattern == 0)
        {
            foreground = palette.getColorValue(ColorPalette.AUTOMATIC_BACKGROUND);
            pattern = 1;

            // With no pattern, the fill is inset by one pixel at the left and top only: x 10 and
            // width 64 give startx 11 and endx 74, filling pixels 11 to 73.
            startx = params.startRow + 1;
            starty = params.startCol + 1;
            endx = params.endRow - 1 + startx;
            endy = params.endCol - 1 + starty;
        }
        else
        {
            foreground = palette.getColorValue(format.getPatternColor());

            // With a pattern, the fill grows one pixel to the right and bottom: x 10 and width 64
            // give endx 75, filling pixels 10 to 74.
            startx = params.startRow;
            starty = params.startCol;
            endx = params.endRow + 1 + startx;
            endy = params.endCol + 1 + starty;
        }

        // Clips to pixels 0 to maxX and 0 to maxY; right and bottom are exclusive, hence the + 1.
        int left = Math.max(startx, 0);
        int right = Math.min(endx, sheetView.maxX + 1);
        int top = Math.max(starty, 0);
        int bottom = Math.min(endy, sheetView.maxY + 1);

        PatternFill.fill(g, sheetView.bounds, foreground, background, pattern, left, top, right - left, bottom - top);

        // draw the comment marker if marking is enabled and the cell has a comment
        BookView bookView = sheetView.book;

        CellRange sheetRange = params.sheet;
        boolean markerOn = sheetView.mode == 1;
        // The marker needs screen mode 1, no printing, and a comment at the top-left of the range.
        if (markerOn && !bookView.isPrinting() && (sheet.getTextBox(sheetRange.getFirstRow(), sheetRange.getFirstColumn()) != null))
        {
            // Drawn after the fill so the marker lies on top of it; endx + 1 is the right edge
            // that drawMarker measures from.
            drawMarker(g, left, top, endx + 1, endy);
        }
    }

    /**
     * Draws a red triangle of five one-pixel rows at the top right; only x2 and y1 of the
     * arguments count, x1 and y2 are recomputed. With x2 76 and y1 20, rows 20 to 24 span x 70 to
     * 74, 71 to 74, 72 to 74, 73 to 74 and 74 alone.
     */
    private void drawMarker(Graphics g, int x1, int y1, int x2, int y2)
    {
        g.setColor(Color.red);
        x2 -= 2;
        x1 = x2- 4;
        y2 = y1 + 5;

        while(y1 < y2)
        {
            g.drawLine(x1, y1, x2, y1);
            y1++;
            x1++;
        }
    }

    public final void paintTexts(Graphics2D g)
    {
        int i = 0, n = count;

        while (i < n)
        {
            paintText(g, i++);
        }
    }

    private void drawTextRun(
        Graphics2D g, TextPainter textRenderer,
        CellTextLayout layout, CellRange cellRange)
    {
        textRenderer.drawText(
            g, layout.getTextLayout(), layout.getBounds(), layout.getClipBounds(), layout.getTextMeasure().measure());
    }

    /**
     * Every item shares the one CellTextLayout held by the GridLayout, so each call lays it out
     * again with this item's value, format and box before drawing.
     */
    public final void paintText(Graphics2D g, int index)
    {
        RenderParams params = items[index];

        CellValue range = params.range;

        if(isTextVisible(params))
        {
            TextPainter textRenderer = sheetView.textRenderer;
            CellTextLayout editor    = sheetView.editor;

            CellFormat format = params.format;

            // Prepare the CellTextLayout instance
            Rectangle bounds = editor.getBounds();
            // Rectangle.setBounds takes x, y, width and height, so endRow and endCol serve as
            // width and height, as in paintCell.
            bounds.setBounds(params.startRow, params.startCol, params.endRow, params.endCol);
            editor.layout(range, format, bounds, g.getFontRenderContext());
            // The clip rectangle matches the layout box, keeping the text inside the item.
            editor.getClipBounds().setBounds(bounds);

            drawTextRun(g, textRenderer, editor, params.sheet);
        }
    }

    private boolean isTextVisible(RenderParams params)
    {
        SheetModel sheet = sheetView.sheet;
        CellValue cellRange =  params.range;
        // Text shows only when all three hold: the top-left cell of the range is not hidden; the
        // value is not a hidden zero, meaning type 17 or 33 with number 0 while the sheet does not
        // show zero values; and the range does not contain the active cell.
        boolean textVisible = (sheet.isCellHidden(params.sheet.getFirstRow(), params.sheet.getFirstColumn()) == false) &&
                              (sheet.isZeroValueVisible() ||
                               ((cellRange.getType() != 17 &&
                                 cellRange.getType() != 33) ||
                                cellRange.getNumber() != 0)) &&
                              (!params.sheet.contains(sheetView.activeRow,
                                                      sheetView.activeColumn));

        return textVisible;
    }

    public final void paintBorders(Graphics g)
    {
        int i = 0, n = count;

        while (i < n)
        {
            paintBorder(g, items[i++]);
        }
    }

    /**
     * Draws the per-span top/bottom and left/right edges.
     */
    private void paintBorder(Graphics g, RenderParams params)
    {
        ColorPalette palette = sheetView.palette;

        com.tf.cvcalc.base.format.CellFormat cellFormat = params.format;
        int col1 = params.startCol,
            col2 = col1 + params.endCol;
        int row1 = params.startRow,
            row2 = row1 + params.endRow;

        // Paint top and bottom edges
        paintHorizontalEdges(g, params);

        // Paint left and right edges
        paintVerticalEdges(g, params);

    }

    /**
     * Paints the top and bottom edges as one segment per visible column span the range covers.
     * Styles and colors come from the formats cached on the row spans when the first or last row
     * has a visible span, otherwise from the sheet model.
     */
    private void paintHorizontalEdges(Graphics g, RenderParams params)
    {
        ColorPalette palette = sheetView.palette;
        ColumnInfo[] columnSpans = sheetView.columnSpans;
        int columnSpanCount = sheetView.columnCount;
        CellRange redrawArea = params.sheet;
        int start = 0;

        int x1;
        int top = params.startCol;
        int bottom = top + params.endCol;
        int width;
        int currentCol = redrawArea.getFirstColumn();

        // A range beginning left of the first visible column span starts drawing at
        // sheetView.startY with start at 0; otherwise drawing starts at the item's x and start
        // moves to the first span whose index is at least the first column.
        if(currentCol < columnSpans[0].index) {
            x1 = sheetView.startY;
            width = columnSpans[0].index;
        } else {
            x1 = params.startRow;
            while(start < columnSpanCount) {
                if(currentCol <= columnSpans[start].index) {
                    break;
                }
                start++;
            }
        }
        int lastColumn = redrawArea.getLastColumn();

        // first span past the last column of the area
        int end;
        // Example: span indexes 2, 3, 4, 5, 6 and columns 3 to 5 give start 1 and end 4, so spans
        // 1 to 3 are drawn.
        for(end = start; end < columnSpanCount && lastColumn >= columnSpans[end].index; end++) {
        }

        int startRow = redrawArea.getFirstRow();
        int endRow = redrawArea.getLastRow();
        RowPainter firstrowSpan = null;
        RowPainter lastrowSpan = null;
        // rowIndexOf gives -1 when the first row has no visible span; the search for the last row
        // then starts from span 0.
        int i = sheetView.rowIndexOf(startRow);
        int j;
        if(i != -1) {
            firstrowSpan = sheetView.rowSpans[i];
            j = sheetView.findRowIndex(endRow, i);
        } else {
            j = sheetView.findRowIndex(endRow, 0);
        }

        if(j != -1) {
            lastrowSpan = sheetView.rowSpans[j];
        }

        for(int k = start; k < end; k++) {
            int x2Prime = x1 + columnSpans[k].size;
            // The model supplies the top edge only when the first row is at most one row above
            // sheetView.firstRow.
            if(i == -1) {
                int nextRow = redrawArea.getFirstRow();
                if(sheetView.firstRow - 1 <= nextRow) {
                    CellFormat cf = sheetView.sheet.getCellFormat(nextRow, columnSpans[k].index);
                    Color tColor = palette.getColor(cf.getTopColor());
                    BorderPainter.paintLine(g, x1, top, x2Prime, top, cf.getTopStyle(), tColor, sheetView.bounds);
                }
            } else {
                // Row span cells are indexed by the same position k as columnSpans.
                CellFormat cf = firstrowSpan.cells[k].state.format;
                Color tColor = palette.getColor(cf.getTopColor());
                BorderPainter.paintLine(g, x1, top, x2Prime, top, cf.getTopStyle(), tColor, sheetView.bounds);
            }

            if(j == -1) {
                int previousRow = redrawArea.getLastRow();
                // The model supplies the bottom edge only when the last row is at most one past
                // the last visible row span.
                if(sheetView.rowSpans[sheetView.rowCount - 1].bounds.index + 1 >= previousRow) {
                    CellFormat cf = sheetView.sheet.getCellFormat(previousRow, columnSpans[k].index);
                    Color bColor = palette.getColor(cf.getBottomColor());
                    BorderPainter.paintLine(g, x1, bottom, x2Prime, bottom, cf.getBottomStyle(), bColor, sheetView.bounds);
                }
            } else {
                CellFormat cf = lastrowSpan.cells[k].state.format;
                Color bColor = palette.getColor(cf.getBottomColor());
                BorderPainter.paintLine(g, x1, bottom, x2Prime, bottom, cf.getBottomStyle(), bColor, sheetView.bounds);
            }

            x1 = x2Prime;
        }
    }

    /**
     * Mirrors paintHorizontalEdges with one left and one right segment per visible row span, at
     * the item's x and at x plus width; x2Prime is the bottom y of each segment.
     */
    private void paintVerticalEdges(Graphics g, RenderParams params)
    {
        ColorPalette palette = sheetView.palette;
        RowPainter[] rowSpans = sheetView.rowSpans;
        int rowSpanCount = sheetView.rowCount;
        CellRange redrawArea = params.sheet;
        int startRow = redrawArea.getFirstRow();
        int currentRow;
        int y1;

        int width = 0;
        int start = 0;
        int x1 = params.startRow;
        int x2 = x1 + params.endRow;

        if(startRow < rowSpans[0].bounds.index) {
            y1 = sheetView.startX;
            width = rowSpans[0].bounds.index;
        } else {
            y1 = params.startCol;
            while(start < rowSpanCount) {
                if(startRow <= rowSpans[start].bounds.index) {
                    break;
                }
                start++;
            }
        }

        // first span past the last row of the area
        currentRow = redrawArea.getLastRow();
        int end;
        for(end = start; end < rowSpanCount && currentRow >= rowSpans[end].bounds.index; end++) {
        }

        int j = redrawArea.getFirstColumn();
        int k = sheetView.columnIndexOf(j);
        int i;
        int lastColumn = redrawArea.getLastColumn();
        if(k != -1) {
            i = k;
        } else {
            // k stays -1 when the first column has no visible span, and the last-column search
            // then starts at span 0.
            i = Math.max(0, k);
        }
        int l = sheetView.findColumnIndex(lastColumn, i);
        for(int i1 = start; i1 < end; i1++) {
            RowPainter rowSpan = rowSpans[i1];
            int x2Prime = y1 + rowSpan.bounds.size;
            // The model supplies the left edge only when that column is at most one column left of
            // sheetView.firstColumn.
            if(k == -1) {
                int col = redrawArea.getFirstColumn();
                if(sheetView.firstColumn - 1 <= col) {
                    CellFormat cf = sheetView.sheet.getCellFormat(rowSpans[i1].bounds.index, col);
                    BorderPainter.paintLine(g, x1, y1, x1, x2Prime, cf.getLeftStyle(), palette.getColor(cf.getLeftColor()), sheetView.bounds);
                }
            } else {
                CellFormat cf = rowSpan.cells[k].state.format;
                BorderPainter.paintLine(g, x1, y1, x1, x2Prime, cf.getLeftStyle(), palette.getColor(cf.getLeftColor()), sheetView.bounds);
            }
            if(l == -1) {
                boolean flag2 = false;
                int l1 = sheetView.columnSpans[sheetView.columnCount - 1].index;
                // Since j is the first column, both tests match, and flag2 is true when the range
                // starts at or before l1. The model edge is drawn only when the range starts after
                // l1 and ends by l1 + 1: with l1 10, range 11 to 11 is drawn and range 12 to 13 is
                // not.
                if(j <= l1 && l1 >= redrawArea.getFirstColumn()) {
                    flag2 = true;
                }
                if(l1 + 1 >= lastColumn && !flag2) {
                    CellFormat cf = sheetView.sheet.getCellFormat(rowSpans[i1].bounds.index, lastColumn);
                    BorderPainter.paintLine(g, x2, y1, x2, x2Prime, cf.getRightStyle(), palette.getColor(cf.getRightColor()), sheetView.bounds);
                }
            } else {
                CellFormat cf = rowSpan.cells[l].state.format;
                BorderPainter.paintLine(g, x2, y1, x2, x2Prime, cf.getRightStyle(), palette.getColor(cf.getRightColor()), sheetView.bounds);
            }
            y1 = x2Prime;
        }
    }
}
