/*
 * Exercises the geometry SheetModel gives the view: merged ranges and the merged flag on cell
 * formats, hidden and collapsed rows and columns, border-driven row space, and CellMetrics
 * conversions between rows or columns and pixels at a zoom. Each test builds on a new one-sheet
 * Workbook, and the expected pixel values follow from the default sizes in the class comment
 * scaled by the zoom.
 */
package com.tf.cvcalc.doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.CellValue;
import com.tf.cvcalc.view.action.selection.RangeChangeAction;

/**
 * Merged ranges, hidden rows and columns, and rows/columns to pixels at a zoom and back,
 * called as the view calls them. Default row 255 twips = 17 px, default column 2340/256 chars = 64 px.
 */
class SheetGeometryTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts on an empty sheet.
     */
    private final Workbook book = new Workbook();
    private final SheetModel sheet = book.addSheet("S");

    @Test
    void mergedRangeOfACell() {
        CellFormat bold = new CellFormat();
        bold.setFontIndex(book.addFontFormat(book.getFontFormats().get(0)));
        // The cell carries its own added format, so the merged-flag checks below can tell a
        // derived format from the original.
        sheet.setCell(1, 1, new CellValue(CellValue.NUMBER, 5, -1), book.addCellFormat(bold));
        sheet.getMergedCells().add(new CellRange(2, 0, 4, 0));   // A3:A5, next to B2:D3
        sheet.getMergedCells().add(new CellRange(1, 1, 2, 3));   // B2:D3

        // every cell of the merge gives the whole range (CellNavigator, CellCursorController)
        assertEquals(new CellRange(1, 1, 2, 3), sheet.getCellRange(2, 3));
        assertEquals(new CellRange(0, 0, 0, 0), sheet.getCellRange(0, 0));
        assertEquals(new CellRange(3, 3, 3, 3), sheet.getCellRange(3, 3));
        sheet.getCellRange(1, 1).shift(5, 5);
        assertEquals(new CellRange(1, 1, 2, 3), sheet.getMergedCells().getRange(1), "a copy is given");

        // RowPainter skips the text of cells inside a merge: their format says so, nothing else changes
        CellFormat inside = sheet.getCellFormat(1, 1);
        // A cell inside the merge gets a format flagged merged that keeps its font index, while
        // bold and format 0 stay unflagged, so a separate format is used.
        assertTrue(inside.isMerged());
        assertEquals(bold.getFontIndex(), inside.getFontIndex());
        assertTrue(sheet.getCellFormat(2, 3).isMerged());
        assertFalse(sheet.getCellFormat(3, 3).isMerged());
        assertFalse(bold.isMerged());
        assertFalse(book.getCellFormats().get(0).isMerged());

        // GridLayout: the merges meeting the visible block, also one starting above it
        assertEquals(2, sheet.getMergedCells().find(2, 0, 10, 10).size());
        // Both merges end by row 4, so a block starting at row 5 meets none, while the block from
        // row 2 also catches B2:D3, which starts at row 1.
        assertEquals(0, sheet.getMergedCells().find(5, 0, 10, 10).size());

        // a selection grows over every merge it meets, also through a chain of merges
        SelectionModel sel = sheet.getSelectionModel();
        // Corners given reversed; A1:B2 meets B2:D3 and grows to A1:D3, which then meets A3:A5,
        // giving A1:D5.
        RangeChangeAction.changeRange(sheet, sel, new CellRange(1, 0, 0, 1));
        assertEquals(new CellRange(0, 0, 4, 3), sel.getActiveRange());
    }

    @Test
    void mergeWithHiddenRowsIsTrimmedOrSkippedAsGridLayoutAsks() {
        sheet.ensureRowInfo(2).setHidden(true);
        sheet.ensureRowInfo(3).setHidden(true);
        sheet.getColumnInfos().ensureColumnInfo(1).setHidden(true);
        CellRange partly = new CellRange(1, 1, 3, 2);
        // With rows 2 and 3 and column 1 hidden, adjustStart moves forward from the given index to
        // the next visible one and adjustEnd moves back to the previous one: rows 0 to 1 and 4 to
        // 1, columns 0 to 2 and 3 to 2.
        assertEquals(1, sheet.adjustStartRow(partly.getFirstRow() - 1));
        assertEquals(1, sheet.adjustEndRow(partly.getLastRow() + 1));
        assertEquals(2, sheet.adjustStartColumn(partly.getFirstColumn() - 1));
        assertEquals(2, sheet.adjustEndColumn(partly.getLastColumn() + 1));
        CellRange allHidden = new CellRange(2, 0, 3, 0);
        // For rows 2 to 3, all hidden, start passes end, which tells GridLayout to skip the merge.
        assertTrue(sheet.adjustStartRow(allHidden.getFirstRow() - 1) > sheet.adjustEndRow(allHidden.getLastRow() + 1));
        // at the sheet's edges
        assertEquals(0, sheet.adjustStartRow(-1));
        assertEquals(-1, sheet.adjustEndRow(0));
        assertEquals(CellRange.MAX_COLUMN + 1, sheet.adjustStartColumn(CellRange.MAX_COLUMN));
    }

    @Test
    void wideBordersGiveTheirRowsExtraTextSpace() {
        CellFormat thickTop = new CellFormat();
        // A thick top line on row 2 marks row 2 extraTop and row 1 extraBottom; a medium bottom
        // line on row 5 marks row 5 only.
        thickTop.setBorder(CellFormat.TOP, CellFormat.THICK, (byte) 8);
        CellFormat mediumBottom = new CellFormat();
        mediumBottom.setBorder(CellFormat.BOTTOM, CellFormat.MEDIUM, (byte) 8);
        sheet.setCell(2, 3, CellValue.BLANK, book.addCellFormat(thickTop));
        sheet.setCell(5, 1, CellValue.BLANK, book.addCellFormat(mediumBottom));
        assertTrue(sheet.getRowInfo(2).isExtraTop());
        assertFalse(sheet.getRowInfo(2).isExtraBottom());
        assertTrue(sheet.ensureRowInfo(1).isExtraBottom(), "a thick top line below");
        assertTrue(sheet.getRowInfo(5).isExtraBottom());
        assertFalse(sheet.ensureRowInfo(6).isExtraTop(), "a medium line above is not thick");
        assertFalse(sheet.ensureRowInfo(4).isExtraBottom());
    }

    @Test
    void hiddenRowsAndColumnsTakeNoSpace() {
        sheet.ensureRowInfo(3).setHidden(true);
        sheet.getColumnInfos().ensureColumnInfo(2).setHidden(true);
        assertEquals(0, sheet.getRowHeight(3));
        // The end index is exclusive: rows 2, 4 and 5 count 17 each with row 3 hidden, and columns
        // 1 and 3 count 64 each with column 2 hidden.
        assertEquals(3 * 17, sheet.getRowsHeight(2, 6));
        assertEquals(0, sheet.getColumnInfos().getWidth(2, 1f));
        assertEquals(2 * 64, sheet.getColumnsWidth(1, 4));
        // A cell is hidden when its row or its column is.
        assertTrue(sheet.isCellHidden(3, 0));
        assertTrue(sheet.isCellHidden(0, 2));
        assertFalse(sheet.isCellHidden(2, 3));
        // whole rows that fit in 40 px from row 2: 2 (17), 3 (hidden), 4 (17)
        assertEquals(3, sheet.countRowsInHeight(2, 40));
    }

    @Test
    void hidingGroupsMarksTheirSummaryRowOrColumn() {
        SelectionModel groups = new SelectionModel();
        // Rows 2 to 4 and the last two rows; with summary rows below, row 5 is marked collapsed,
        // and the group at the sheet's end has no row below to mark.
        groups.add(new CellRange(2, 0, 4, CellRange.MAX_COLUMN));
        groups.add(new CellRange(CellRange.MAX_ROW - 1, 0, CellRange.MAX_ROW, CellRange.MAX_COLUMN));
        sheet.setRowsHidden(groups, true);
        assertTrue(sheet.isRowHidden(2) && sheet.isRowHidden(4) && sheet.isRowHidden(CellRange.MAX_ROW));
        assertFalse(sheet.isRowHidden(5));
        assertTrue(sheet.getRowInfo(5).isCollapsed());
        // Showing the groups again clears the collapsed mark too.
        sheet.setRowsHidden(groups, false);
        assertFalse(sheet.isRowHidden(3));
        assertFalse(sheet.getRowInfo(5).isCollapsed());

        // summary rows above: the row before the group, none before row 0
        sheet.getOutlineState().setSummaryAbove(true);
        SelectionModel top = new SelectionModel();
        top.add(new CellRange(0, 0, 1, CellRange.MAX_COLUMN));
        top.add(new CellRange(7, 0, 8, CellRange.MAX_COLUMN));
        // Rows 0 to 1 have no row before them to mark, and rows 7 to 8 mark row 6.
        sheet.setRowsHidden(top, true);
        assertTrue(sheet.getRowInfo(6).isCollapsed());
        assertFalse(sheet.getRowInfo(9) != null && sheet.getRowInfo(9).isCollapsed());

        SelectionModel cols = new SelectionModel();
        cols.add(new CellRange(0, 3, CellRange.MAX_ROW, 5));
        // Hiding columns 3 to 5 marks column 6, to their right, collapsed while it stays visible.
        sheet.getColumnInfos().setColumnsHidden(cols, true);
        assertTrue(sheet.isColumnHidden(3) && sheet.isColumnHidden(5));
        assertTrue(sheet.getColumnInfos().getColumnInfo(6).isCollapsed());
        assertFalse(sheet.isColumnHidden(6));
    }

    @Test
    void rowsToPixelsAtZoomAndBack() {
        sheet.ensureRowInfo(2).setHeight((short) 600);   // 40 px
        sheet.ensureRowInfo(3).setHidden(true);
        float zoom = 1.5f;                               // rows 26, 26, 60, 0, 26, ...
        // 26 + 26 + 60 + 0 + 26 = 138 for rows 0 to 4; a 10 px offset at zoom 1 adds 15, and going
        // from row 5 to row 0 gives the negative.
        assertEquals(138, CellMetrics.rowToPixel(0, 5, 0, sheet, zoom));
        assertEquals(138 + 15, CellMetrics.rowToPixel(0, 5, 10, sheet, zoom));
        assertEquals(-138, CellMetrics.rowToPixel(5, 0, 0, sheet, zoom));

        int[] out = new int[2];
        CellMetrics.locateRow(sheet, zoom, 0, 138, out);
        assertArrayEquals(new int[] {5, 0}, out);
        // 82 px passes rows 0 and 1 (52) and is 30 zoomed px into row 2, which is 20 at zoom 1.
        CellMetrics.locateRow(sheet, zoom, 0, 52 + 30, out);
        assertArrayEquals(new int[] {2, 20}, out, "offset in pixels at zoom 1");
        CellMetrics.locateRow(sheet, zoom, 0, 112, out);
        assertArrayEquals(new int[] {4, 0}, out, "the hidden row is skipped");
        // From row 5 up 30 px: row 4 takes 26, row 3 is hidden, and the remaining 4 px leave 56
        // zoomed px into row 2, 37 at zoom 1.
        CellMetrics.locateRow(sheet, zoom, 5, -30, out);
        assertArrayEquals(new int[] {2, 37}, out, "upwards past the hidden row");
        CellMetrics.locateRow(sheet, zoom, 1, -100, out);
        assertArrayEquals(new int[] {0, 0}, out, "clamped at the first row");

        // SheetContainer maps a mouse y to a row at the sheet's zoom
        assertEquals(2, sheet.getRowDelta(0, 60));
        // At zoom 1, rows of 17, 17 and 40 put 60 px in row 2; at zoom 1.5 rows 0 and 1 are 26
        // each, so 30 px is in row 1, and getRowHeight returns the zoomed 40 × 1.5 = 60.
        sheet.setZoom(zoom);
        assertEquals(1, sheet.getRowDelta(0, 30));
        assertEquals(60, sheet.getRowHeight(2));
    }

    @Test
    void columnsToPixelsAtZoomAndBack() {
        sheet.getColumnInfos().ensureColumnInfo(1).setWidth((short) 512);  // 2 chars = 14 px
        float zoom = 2f;                                                   // 128, 28, 128, ...
        // Columns 0, 1 and 2 at zoom 2 are 128, 28 and 128, summing to 284; from column 3 back to
        // 1 gives -(28 + 128).
        assertEquals(128 + 28 + 128, CellMetrics.columnToPixel(0, 3, 0, sheet, zoom));
        assertEquals(-(28 + 128), CellMetrics.columnToPixel(3, 1, 0, sheet, zoom));
        int[] out = new int[2];
        // 155 px is 27 zoomed px into column 1, which halves to 13.5 and comes back as 14; 156 px
        // is exactly the start of column 2.
        CellMetrics.locateColumn(sheet, zoom, 0, 128 + 27, out);
        assertArrayEquals(new int[] {1, 14}, out);
        CellMetrics.locateColumn(sheet, zoom, 0, 128 + 28, out);
        assertArrayEquals(new int[] {2, 0}, out);
        // Far beyond the sheet, locateColumn stops at the last column.
        CellMetrics.locateColumn(sheet, zoom, 250, 100000, out);
        assertEquals(CellRange.MAX_COLUMN, out[0], "clamped at the last column");
        sheet.setZoom(zoom);
        assertEquals(2, sheet.getColumnDelta(0, 128 + 28));
        // Columns 0 and 1 fill 156 px and column 2 needs 128 more, so 283 px holds two whole
        // columns; getColumnDelta maps 156 px at the sheet's zoom to column 2.
        assertEquals(2, sheet.countColumnsInWidth(0, 128 + 28 + 127));
    }
}
