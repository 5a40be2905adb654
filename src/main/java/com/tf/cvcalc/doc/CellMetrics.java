package com.tf.cvcalc.doc;

import com.tf.drawing.Anchor;

/**
 * Converts between rows/columns and pixels at a zoom, and anchors a drawing to cells (a
 * CellAnchor on a sheet). Offsets are pixels at zoom 1.
 */
public class CellMetrics implements Anchor {

    private final CellAnchor anchor;

    /** The sheet is not kept: a view measures the anchor on the sheet it shows. */
    public CellMetrics(SheetModel sheet, CellAnchor anchor) {
        this.anchor = anchor;
    }

    public CellAnchor getCellAnchor() {
        return anchor;
    }

    /**
     * Pixels from the left edge of fromColumn to the left edge of column plus offset, at zoom;
     * negative when column is before fromColumn.
     */
    public static int columnToPixel(int fromColumn, int column, int offset, SheetModel sheet, float zoom) {
        int px = Math.round(offset * zoom);
        if (column >= fromColumn) {
            return px + sheet.getColumnsWidth(fromColumn, column, zoom);
        }
        return px - sheet.getColumnsWidth(column, fromColumn, zoom);
    }

    /**
     * Pixels from the top edge of fromRow to the top edge of row plus offset, at zoom; negative
     * when row is above fromRow.
     */
    public static int rowToPixel(int fromRow, int row, int offset, SheetModel sheet, float zoom) {
        int px = Math.round(offset * zoom);
        if (row >= fromRow) {
            return px + sheet.getRowsHeight(fromRow, row, zoom);
        }
        return px - sheet.getRowsHeight(row, fromRow, zoom);
    }

    /**
     * Finds the row at pixel y below the top of fromRow (above it when y is negative): out[0] is
     * the row, out[1] the pixels from its top edge at zoom 1.
     */
    public static void locateRow(SheetModel sheet, float zoom, int fromRow, int y, int[] out) {
        locate(sheet, zoom, fromRow, y, out, true);
    }

    /** The column counterpart of locateRow. */
    public static void locateColumn(SheetModel sheet, float zoom, int fromColumn, int x, int[] out) {
        locate(sheet, zoom, fromColumn, x, out, false);
    }

    private static void locate(SheetModel sheet, float zoom, int index, int pos, int[] out, boolean rows) {
        int max = rows ? CellRange.MAX_ROW : CellRange.MAX_COLUMN;
        int size = 0;
        if (pos < 0) {
            while (pos < 0 && index > 0) {
                index--;
                size = rows ? sheet.getRowHeight(index, zoom) : sheet.getColumnInfos().getWidth(index, zoom);
                pos += size;
            }
            pos = Math.max(pos, 0);
        } else {
            while (index < max) {
                size = rows ? sheet.getRowHeight(index, zoom) : sheet.getColumnInfos().getWidth(index, zoom);
                if (pos < size) {
                    break;
                }
                pos -= size;
                index++;
            }
        }
        out[0] = index;
        out[1] = zoom == 0 ? 0 : Math.round(pos / zoom);
    }
}
