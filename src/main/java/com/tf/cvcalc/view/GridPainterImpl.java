package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.SheetModel;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Grid painter which draws no overflow shade.
 * 
 */
public class GridPainterImpl extends GridPainter
{

    /**
     * 
     * @param sheetView
     */
    public GridPainterImpl(BookView sheetView)
    {
        super(sheetView);
    }

    /**
     * Creates or reinitializes the layout used for drawing rectangles and text.
     * 
     * @param sheet
     *            the sheetModel.
     * @param bounds
     *            the bounds of current clipping area.
     * @param zoom
     *            the zoom rate.
     * @param lastVisibleRow
     *            the last visible row.
     * @param lastVisibleColumn
     *            the last visible column.
     * @param scrollable
     *            indicates it is scrollable or not.
     */
    protected void layoutSheet(SheetModel sheet, Rectangle bounds, int firstRow,
                               int firstColumn, int startRow, int startColumn,
                               int xPos, int yPos, int clipRowOffset,
                               int clipColumnOffset, int clipRowCount,
                               int clipColumnCount, float zoom,
                               int lastVisibleRow, int lastVisibleColumn,
                               boolean scrollable, boolean fullSelection,
                               double angle, double skew)
    {
        // The layout is built on the first paint and reinitialized with the same argument list on
        // every later one. The shared palette and 2 are passed both ways.
        if (super.renderer == null)
        {
            super.renderer = new GridLayout(bounds, firstRow, firstColumn,
                    startRow, startColumn, xPos, yPos, clipRowOffset,
                    clipColumnOffset, clipRowCount, clipColumnCount, zoom,
                    lastVisibleRow, lastVisibleColumn, scrollable,
                    fullSelection, angle, super.sheetView, sheet,
                    super.palette, 2, skew);
        } else
        {
            super.renderer.update(bounds, firstRow, firstColumn,
                    startRow, startColumn, xPos, yPos, clipRowOffset,
                    clipColumnOffset, clipRowCount, clipColumnCount, zoom,
                    lastVisibleRow, lastVisibleColumn, scrollable,
                    fullSelection, angle, super.sheetView, sheet,
                    super.palette, 2, skew);
        }

    }

    /**
     * No overflow shade is drawn. The area past the last row and column keeps whatever the earlier
     * steps painted.
     */
    protected void drawOverflowShade(Graphics g)
    {
        // nothing to do
    }
}
