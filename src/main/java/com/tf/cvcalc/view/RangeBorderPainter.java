package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints the row outline range markers and headers.
 */
class RangeBorderPainter extends SeparatorPainter {

    // collects the hit regions of the painted headers
    private final CellSelectionOverlay overlay;

    /**
     * A ctor.
     */
    public RangeBorderPainter(CellSelectionOverlay overlay) {
        super(overlay);
        this.overlay = overlay;
    }

    /**
     * Returns the summed height of the rows from start to end. If atPos is false, half of the end row's height
     * beyond 13 pixels is subtracted.
     * 
     * @param model
     *            the {@link com.tf.cvcalc.doc.SheetModel SheetModel} instance
     * @param start
     *            the start position of the range
     * @param end
     *            the ending position of the range
     * @param atPos
     *            if true the whole height of the end row is counted
     * @return the summed height of the range
     */
    int getSpan(com.tf.cvcalc.doc.SheetModel model, int start, int end, boolean atPos) {
        // Despite its name, xStart is a vertical sum of row heights. When start > end the loop
        // adds nothing, but the atPos adjustment still runs.
        int xStart = 0;

        // calculate the start x of all row ranges.
        for (int i = start; i <= end; i++) {
            xStart += model.getRowHeight(i);
        }

        if (atPos == false) {
            // Takes off half of the end row's height above 13 pixels, using integer division.
            // Heights 20, 20, 17 give 57 - (17-13)/2 = 55. A row shorter than 13, e.g. 9, gives
            // (9-13)/2 = -2, so the sum grows by 2.
            xStart -= (model.getRowHeight(end) - 13) / 2;
        }

        return xStart;
    }

    /**
     * Paints the range from the start Y.
     * 
     * @param g
     *            the Graphics instance
     * @param model
     *            the {@link com.tf.cvcalc.doc.SheetModel SheetModel} instance
     * @param x
     *            the horizontal start position of the row range
     * @param startRow
     *            the index of the starting row
     * @param endRow
     *            the index of the ending row
     * @param level
     *            the group level of the range
     */
    void paintRange(Graphics g, com.tf.cvcalc.doc.SheetModel model, int x, int startRow, int endRow, int level) {
        final int lineOffset = 3;
        int lastY = 0;
        int curY = 0;
        int lastRowH = 0;
        int rowH = 0;
        int firstRow = getMinIndex();
        // lastY starts at the bottom of the row before startRow, measured from getMinIndex(). Each
        // visible row then adds its height.
        lastY = getSpan(model, firstRow, startRow - 1, true);
        com.tf.cvcalc.doc.RowInfo nextRowInfo = null;
        com.tf.cvcalc.doc.RowInfo rowInfo = null;

        // paints all rows on the range
        for (int i = startRow; i <= endRow; i++) {
            rowH = model.getRowHeight(i);
            rowInfo = model.getRowInfo(i);

            // skip the invisible row
            if (rowH == 0) {
                continue;
            }

            rowInfo = model.getRowInfo(i);
            nextRowInfo = model.getRowInfo(i + 1);
            // lastY grows before the RowInfo and level tests, so rows without RowInfo or on other
            // levels still take up their space.
            lastY += rowH;
            if (rowInfo == null) {
                continue;
            }

            int divH = rowH / 2;
            lastRowH = rowH;
            // A level of -100 paints a mark on every level.
            if (level != -100 && rowInfo.getLevel() != level) {
                continue;
            }

            // No mark on a row whose next row is one level deeper. When the next row has no
            // RowInfo, the row is still marked.
            if (nextRowInfo != null) {
                if (nextRowInfo.getLevel() == (level + 1)) {
                    continue;
                }
            }

            // Draws a 2x2 dot 3 px right of x, ending 2 px above the row's middle; curY stays 0.
            // With lastY 60 and rowH 20, divH is 10 and the dot covers y 48-49.
            g.fillRect(x + lineOffset, curY + lastY - divH - 2, 2, 2);
        }
    }

    /**
     * Paints the range from the start Y, including the header.
     * 
     * @param g
     *            the Graphics instance
     * @param model
     *            the {@link com.tf.cvcalc.doc.SheetModel SheetModel} instance
     * @param firstCell
     *            the first cell address which cursor is on
     * @param startRow
     *            the index of the starting row
     * @param endRow
     *            the index of the ending row
     * @param x
     *            the horizontal start position of the row range
     */
    void paintCell(Graphics g, com.tf.cvcalc.doc.SheetModel model, com.tf.cvcalc.doc.CellAddress firstCell, int startRow, int endRow, int x) {

        int lastY = 0;
        boolean hit = false;
        g.setColor(Color.BLACK);
        hit = isHit(model, startRow, endRow);
        // The top edge uses atPos false, so it is pulled up by the end row's excess over 13. The
        // span below counts full heights.
        lastY = getSpan(model, getMinIndex(), startRow - 1, false);
        int span = getSpan(model, getMinIndex(), endRow, true);

        // The lefttop header
        if ((startRow - 1) <= endRow) {

            // "if there is no group"
            if (hit == false && (firstCell.getStart() - 1) > 0) {
                Rectangle r = getHeaderBounds(g, x, lastY - 1, span);
                // hitRegions gets entries in pairs: first the bounds, then the address they belong
                // to.
                overlay.hitRegions.add(r);
                overlay.hitRegions.add(firstCell);
            }
        }

        // horizontal headers
        boolean oldIndication = firstCell.getEnd() - 1 < getMinIndex() || hit || (firstCell.getStart() - 1) <= 0;
        paintHeader(g, x, span - 2, oldIndication);
        if ((startRow - 1) <= endRow && (firstCell.getStart() - 1) > 0) {

            // get the rowinfo for option height
            com.tf.cvcalc.doc.RowInfo rowInfo = model.getRowInfo(startRow - 1);
            if (rowInfo == null) {
                rowInfo = model.ensureRowInfo(startRow - 1);
            }

            // When the row above is hidden, no cell or hit region is added; the header is already
            // painted.
            if (rowInfo.isHidden()) {
                return;
            }
            // The cell is drawn 13 px above lastY - 1, the same 13 used by getSpan.
            Rectangle r = CellSelectionOverlay.drawCell(overlay, g, firstCell, x, lastY - 1 - 13, hit,
                    model.getZoom());
            overlay.hitRegions.add(r);
            overlay.hitRegions.add(firstCell);
        }
    }

    /**
     * Paints the range from the start Y.
     * 
     * @param g
     *            the Graphics instance
     * @param model
     *            the {@link com.tf.cvcalc.doc.SheetModel SheetModel} instance
     * @param topCell
     *            the smallest cell address
     * @param bottomCell
     *            the biggest cell address
     * @param lastSelIdx
     *            the index of selected row
     * @param selRow
     *            the index of selected row
     * @param x
     *            the horizontal start position of the row range
     */
    void paintSelection(Graphics g, com.tf.cvcalc.doc.SheetModel model, com.tf.cvcalc.doc.CellAddress topCell,
            com.tf.cvcalc.doc.CellAddress bottomCell, int lastSelIdx, int selRow, int x) {
        g.setColor(Color.BLACK);
        // Row indices are clamped: topCell's end - 1 is raised to at least getMinIndex() and then
        // moved one further. bottomCell's end - 1 is capped at getMaxIndex().
        paintRange(g, model, x, Math.max(topCell.getEnd() - 1, getMinIndex()) + 1,
                Math.min(bottomCell.getEnd() - 1, getMaxIndex()), bottomCell.getLevel());
    }

    /**
     * Paints the range from the start Y.
     * 
     * @param g
     *            the Graphics instance
     * @param model
     *            the {@link com.tf.cvcalc.doc.SheetModel SheetModel} instance
     * @param topCell
     *            the smallest cell address
     * @param bottomCell
     *            the biggest cell address
     * 
     * @param lastSelIdx
     *            the index of selected row
     * @param selRow
     *            the index of selected row
     * 
     * @param x
     *            the horizontal start position of the row range
     */
    void paintBorder(Graphics g, com.tf.cvcalc.doc.SheetModel model, com.tf.cvcalc.doc.CellAddress topCell,
            com.tf.cvcalc.doc.CellAddress bottomCell, int lastSelIdx, int selRow, int x) {

        int lastY = 0;
        boolean hit = false;
        g.setColor(Color.BLACK);
        hit = isHit(model, lastSelIdx, selRow);
        // The range runs from bottomCell's row - 1, raised to at least getMinIndex(), to topCell's
        // row - 1, capped at getMaxIndex(), minus 2. When the start exceeds the end, nothing is
        // painted.
        paintRange(g, model, x, Math.max(bottomCell.getStart() - 1, getMinIndex()),
                Math.min(topCell.getStart() - 1, getMaxIndex()) - 2, bottomCell.getLevel());

        lastY = getSpan(model, getMinIndex(), lastSelIdx - 1, false);
        int span = getSpan(model, getMinIndex(), selRow, true);

        // The lefttop header
        if ((lastSelIdx - 1) <= selRow) {
            if (hit == false && (topCell.getStart() - 1) > 0) {
                // Unlike paintCell, these bounds start at lastY, not lastY - 1.
                Rectangle r = getHeaderBounds(g, x, lastY, span);
                overlay.hitRegions.add(r);
                overlay.hitRegions.add(topCell);
            }
        }

        paintRange(g, model, x, Math.max(topCell.getEnd() - 1, getMinIndex()) + 1,
                Math.min(bottomCell.getEnd() - 1, getMaxIndex()), bottomCell.getLevel());

        // horizontal headers
        boolean oldIndication = topCell.getEnd() - 1 < getMinIndex() || hit || (topCell.getStart() - 1) <= 0;
        paintHeader(g, x, span - 2, oldIndication);
        if ((lastSelIdx - 1) <= selRow && (topCell.getStart() - 1) > 0) {

            // get the rowinfo for option height
            com.tf.cvcalc.doc.RowInfo rowInfo = model.getRowInfo(lastSelIdx - 1);
            if (rowInfo == null) {
                rowInfo = model.ensureRowInfo(lastSelIdx - 1);
            }

            if (rowInfo.isHidden()) {
                return;
            }
            Rectangle r = CellSelectionOverlay.drawCell(overlay, g, topCell, x, lastY - 1 - 13, hit,
                    model.getZoom());
            overlay.hitRegions.add(r);
            overlay.hitRegions.add(topCell);
        }
    }
}
