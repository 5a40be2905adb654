package com.tf.cvcalc.view;

import com.tf.cvcalc.base.format.BorderPainter;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FormatAware;
import com.tf.xcom.pattern.PatternFill;
import com.tf.xcom.pattern.PatternFillConstants;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A helper class to paint borders and cell backgrounds.
 */
public class CellBorderPainter implements com.tf.cvcalc.base.format.BorderConstants, com.tf.cvcalc.base.format.FormatConstants,
        com.tf.cvcalc.base.format.DisplayListener, PatternFillConstants, FormatAware {

    GridLayout sheetView;

    RowPainter colHeader;
    ColumnInfo rowHeader;

    SheetFormatState state;

    boolean active;

    /**
     * Despite the names, colHeader supplies the row index and y range (bounds), and rowHeader
     * supplies the column index and x range.
     */
    CellBorderPainter(GridLayout sheetView, RowPainter horzPainter, ColumnInfo vertPainter, SheetFormatState state) {
        this.sheetView = sheetView;
        this.colHeader = horzPainter;
        this.rowHeader = vertPainter;
        this.state = state;

        // Be defaulted active.
        active = true;
    }

    /**
     * Returns whether the client is active.
     * 
     * @return true if the client is active.
     */
    public final boolean isActive() {
        return active;
    }

    /**
     * Sets whether this is active.
     */
    final void setActive(boolean b) {
        active = b;
    }

    /**
     * Paints the borders for the selection.
     * 
     * @param g
     *            the Graphics instance
     */
    protected void paintSelection(Graphics g) {

        // state.format must not be null. An empty format paints no background.
        if (!state.format.isEmpty() && !state.format.isMerged()) {
            paintGridLines(g);
        }

        final int row = colHeader.bounds.index;
        final int col = rowHeader.index;
        final com.tf.cvcalc.doc.SheetModel model = sheetView.sheet;

        // The red comment marker is never painted while printing. It appears only on an unmerged
        // cell that has a comment.
        if (!sheetView.book.isPrinting()) {
            if (model.getMergedCells().getMergedRangeAt(row, col) == null && model.getTextBox(row, col) != null) {
                paintSelectionEdge(g);
            }
        }
    }

    /**
     * Paints a small red triangle for the selection.
     * 
     * @param g
     *            the Graphics instance
     */
    private void paintSelectionEdge(Graphics g) {

        final int SIZE = 5;

        g.setColor(Color.red);

        // With rowHeader.start 100 and size 40, endX is 139 and startX 135. Five lines of widths
        // 5, 4, 3, 2, 1 form a triangle at the top-right corner, 1 px below the top.
        int endX = rowHeader.start + rowHeader.size - 1;
        int startX = endX - SIZE + 1;
        int startY = colHeader.bounds.start + 1;
        int endY = startY + SIZE;

        for (int y = startY; y < endY; y++) {
            g.drawLine(startX, y, endX, y);
            startX++;
        }
    }

    /**
     * Paints the background pattern of the cell.
     * 
     * @param g
     *            the Graphics instance
     */
    protected void paintGridLines(Graphics g) {

        final ColorPalette palette = sheetView.palette;
        final CellFormat f = state.format;
        final RowSpan horzRange = colHeader.bounds;

        final int fg = palette.getColorValue(f.getPatternColor());
        final byte pattern = f.getPattern();
        final int bg = palette.getColorValue(f.getFillColor());

        final int width = getRowHeight();
        // Width and height each grow by 1, so a 40x20 cell fills 41x21 from (rowHeader.start,
        // horzRange.start).
        PatternFill.fill(g, sheetView.bounds, fg, bg, pattern, rowHeader.start, horzRange.start, width + 1, horzRange.size + 1);
    }

    /**
     * Returns the width to cover the horizontalCell range.
     * 
     * @return the width to cover the horizontalCell range
     */
    protected int getRowHeight() {
        // Despite the name, this returns the column width (rowHeader.size). It is protected so
        // that it can be overridden.
        return rowHeader.size;
    }

    /**
     * Computes the cell border end position.
     * 
     * @param vertCell
     *            the vertical cell of the cell range.
     * @param start
     *            the starting position of the cell in pixel.
     * @return the ending position of the cell in pixel.
     */
    protected int computeEnd(final int vertCell, final int start) {
        // vertCell is unused here; the end is start plus the column width.
        return start + rowHeader.size;
    }

    /**
     * Paints the borders of the cell.
     * 
     * @param g
     *            the Graphics instance
     */
    void paintCellBorder(Graphics g, boolean isAboveNode) {

        final CellFormat f = state.format;

        if (f.isEmpty() || f.isMerged()) {
            return;
        }

        final RowSpan horzRange = colHeader.bounds;
        final ColorPalette pt = sheetView.palette;

        final int startX = rowHeader.start;
        final int endX = computeEnd(-1, startX);
        final int startY = horzRange.start;
        final int endY = startY + horzRange.size;

        // The top style applies only when isAboveNode is set, and the right style only while
        // active; otherwise 0 means no border.
        byte upperStyle = isAboveNode ? f.getTopStyle() : 0;
        final byte leftStyle = f.getLeftStyle();
        final byte rightStyle = active ? f.getRightStyle() : 0;
        final byte lowerStyle = f.getBottomStyle();

        // Only with pattern 0 are white lines drawn first, on each side that has a border style,
        // before BorderPainter paints the borders.
        if (f.getPattern() == 0) {
            // This is an identity comparison: an equal but distinct Color object still leads to
            // setColor.
            if (g.getColor() != Color.WHITE) {
                g.setColor(Color.white);
            }

            if (hasBorderStyle(upperStyle)) {
                g.drawLine(startX, startY, endX, startY);
            }
            if (hasBorderStyle(leftStyle)) {
                g.drawLine(startX, startY, startX, endY);
            }
            if (hasBorderStyle(rightStyle)) {
                g.drawLine(endX, startY, endX, endY);
            }
            if (hasBorderStyle(lowerStyle)) {
                g.drawLine(startX, endY, endX, endY);
            }
        }

        BorderPainter.paint(g, sheetView.bounds, startX, startY, endX, endY, leftStyle, pt.getColorValue(f.getLeftColor()), lowerStyle,
                pt.getColorValue(f.getBottomColor()), upperStyle, pt.getColorValue(f.getTopColor()), rightStyle,
                pt.getColorValue(f.getRightColor()), f.getDiagonalStyle(), pt.getColorValue(f.getDiagonalColor()),
                f.getDiagonals());
    }

    private boolean hasBorderStyle(byte border) {
        // Clears the low three bits; a result of 0x00 or 0x08 counts as no border. For example,
        // 0x0D becomes 0x08 and gives false, while 0x11 becomes 0x10 and gives true.
        border &= ~7;
        return !(border == 0x08 || border == 0x00);
    }

}
