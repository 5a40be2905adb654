package com.tf.cvcalc.view;

import java.awt.Rectangle;

import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SheetModel;

/**
 * Maps cell ranges to pixel rectangles of a pane.
 */
final class RepaintHelper {

    private RepaintHelper() {
    }

    /**
     * The pixels of range cut to the pane's block, or null when the range lies outside it.
     */
    static Rectangle getCellBounds(SheetContainer pane, CellRange range) {
        CellRange block = pane.getRange();
        int lastRow = Math.min(range.getLastRow(), block.getLastRow());
        int lastCol = Math.min(range.getLastColumn(), block.getLastColumn());
        if (lastRow < block.getFirstRow() || range.getFirstRow() > lastRow
            || lastCol < block.getFirstColumn() || range.getFirstColumn() > lastCol) {
            return null;
        }
        SheetModel sheet = pane.getSheet();
        float zoom = sheet.getZoom();
        int col = block.getFirstColumn();
        int row = block.getFirstRow();
        int x = CellMetrics.columnToPixel(col, Math.max(col, range.getFirstColumn()), 0, sheet, zoom);
        int y = CellMetrics.rowToPixel(row, Math.max(row, range.getFirstRow()), 0, sheet, zoom);
        int x2 = CellMetrics.columnToPixel(col, lastCol + 1, 0, sheet, zoom);
        int y2 = CellMetrics.rowToPixel(row, lastRow + 1, 0, sheet, zoom);
        return new Rectangle(x, y, x2 - x, y2 - y);
    }

    /**
     * The pixels of range in pane with room for the grid lines and the selection frame, or null.
     */
    static Rectangle getRepaintBounds(SheetContainer pane, CellRange range) {
        Rectangle r = getCellBounds(pane, range);
        if (r != null) {
            r.grow(3, 3);
        }
        return r;
    }
}
