/*
 * Builds a small .xls workbook with Apache POI, opens it in the viewer once for the whole class,
 * paints one sheet pane into an image and checks pixel colours inside the rectangles where given
 * cells should appear. paintWorkbook stores the sheet model and the pane's first visible row and
 * column, which cell() needs to turn a row and column into pixels. any() and all() count the
 * image's pixels that pass a colour predicate. The layout test builds its own model but borrows
 * the shared window's book view, and the last test opens a second workbook in a window of its own.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntPredicate;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.doc.SheetModel;

/** The main pane of a loaded workbook painted into an image, checked cell by cell. */
class SheetPaintTest {

    @TempDir
    static File dir;

    /**
     * Shared by all tests: set once by paintWorkbook on the event thread and read afterwards.
     */
    static ViewerFrame frame;
    static BufferedImage image;
    static SheetModel sheet;
    static int firstRow, firstCol;

    /**
     * Each predicate reads the RGB channels of one pixel; RED passes 0xFF2010 (r=255, g=32, b=16)
     * and fails anything with green or blue at 90 or more.
     */
    private static final IntPredicate RED = p -> r(p) > 200 && g(p) < 90 && b(p) < 90;
    private static final IntPredicate BLUE = p -> r(p) < 90 && g(p) < 90 && b(p) > 200;
    private static final IntPredicate GREEN = p -> r(p) < 90 && g(p) > 200 && b(p) < 90;
    private static final IntPredicate YELLOW = p -> r(p) > 200 && g(p) > 200 && b(p) < 90;
    /**
     * Looser than the others: violet mixes red and blue, so both only need to pass 90 while green
     * stays under 80.
     */
    private static final IntPredicate VIOLET = p -> r(p) > 90 && g(p) < 80 && b(p) > 90;

    @BeforeAll
    static void paintWorkbook() throws Exception {
        File file = new File(dir, "paint.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // Layout used by the tests, as zero-based row and column: red text in A1, a thick blue
            // bottom border on the empty B2, and a yellow-filled cell in both a hidden row and a
            // hidden column.
            HSSFSheet s = wb.createSheet("Paint");
            set(s, 0, 0, "WWWW", style(wb, IndexedColors.RED, null, HorizontalAlignment.GENERAL));
            CellStyle bottom = wb.createCellStyle();
            bottom.setBorderBottom(BorderStyle.THICK);
            bottom.setBottomBorderColor(IndexedColors.BLUE.getIndex());
            set(s, 1, 1, null, bottom);
            set(s, 2, 0, "HIDDEN", style(wb, IndexedColors.BLACK, IndexedColors.YELLOW, HorizontalAlignment.GENERAL));
            // Row 3 and column E each hold a yellow fill; hiding them lets one test demand that no
            // yellow appears anywhere.
            s.getRow(2).setZeroHeight(true);
            set(s, 0, 4, "HIDDEN", style(wb, IndexedColors.BLACK, IndexedColors.YELLOW, HorizontalAlignment.GENERAL));
            s.setColumnHidden(4, true);
            // All four cells of B4:C5 share this fill and its left and right borders, so only the
            // merge can keep a border line from being drawn between B and C.
            CellStyle green = style(wb, IndexedColors.BLACK, IndexedColors.BRIGHT_GREEN, HorizontalAlignment.CENTER);
            green.setBorderLeft(BorderStyle.THIN);
            green.setBorderRight(BorderStyle.THIN);
            for (int r = 3; r <= 4; r++) {
                for (int c = 1; c <= 2; c++) {
                    set(s, r, c, r == 3 && c == 1 ? "M" : null, green);
                }
            }
            s.addMergedRegion(new CellRangeAddress(3, 4, 1, 2));
            CellStyle violet = style(wb, IndexedColors.VIOLET, null, HorizontalAlignment.GENERAL);
            // A line of 34 bold M's, long enough to run past its own column: A7 spills towards the
            // filled D7, D8 is right-aligned and spills left, and A9 spills towards the empty
            // merged C9:D9.
            String text = "MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM";
            set(s, 6, 0, text, violet);
            set(s, 6, 3, "x", null);
            set(s, 7, 3, text, style(wb, IndexedColors.VIOLET, null, HorizontalAlignment.RIGHT));
            set(s, 8, 0, text, violet);
                        s.addMergedRegion(new CellRangeAddress(8, 8, 2, 3));
            CellStyle wrap = style(wb, IndexedColors.VIOLET, null, HorizontalAlignment.GENERAL);
            wrap.setWrapText(true);
            // POI widths are in 1/256 of a character, so H is 14 characters wide; the 45-point row
            // height gives the wrapped text room for several lines.
            s.setColumnWidth(7, 14 * 256);
            set(s, 10, 7, "i i i i i i i i i i i i i i i i i i i i i i i i i i i i i i i i i i i i", wrap);
            s.getRow(10).setHeightInPoints(45);
            // 42 * 256 / 7 = 1536 units, six characters, too narrow for the nine digits of
            // 123456789.
            s.setColumnWidth(6, 42 * 256 / 7);
            s.getRow(0).createCell(6).setCellValue(123456789);
            s.getRow(0).getCell(6).setCellStyle(style(wb, IndexedColors.RED, null, HorizontalAlignment.GENERAL));
            wb.write(out);
        }
        // Waits until the window shows this file; the pane is then read and painted on the event
        // thread.
        frame = ViewerTestSupport.start(file.getPath());
        image = call(() -> {
            SheetContainer pane = frame.getBookView().getSheetView(3);
            sheet = pane.getSheet();
            firstRow = pane.getRowScroll();
            firstCol = pane.getColScroll();
            return ViewerTestSupport.paint(pane);
        });
    }

    @AfterAll
    static void closeWindow() {
        ViewerTestSupport.close(frame);
    }

    @Test
    void valueBorderMergedCellAndHiddenRowPaintWhereTheyBelong() {
        assertTrue(any(cell(0, 0), RED), "A1's red text in A1");
        Rectangle b2 = cell(1, 1);
        // Only the single pixel row at b2.y + b2.height is checked, 4 pixels in from each side;
        // with b2 at y = 20 and height 20 that is row 40.
        Rectangle bottomLine = new Rectangle(b2.x + 2, b2.y + b2.height - 1, b2.width - 4, 3);
        assertTrue(all(new Rectangle(b2.x + 4, bottomLine.y + 1, b2.width - 8, 1), BLUE), "B2's thick blue bottom border");
        // Inset by 2 on three sides and by 3 at the bottom, so the border itself stays outside the
        // box.
        assertFalse(any(new Rectangle(b2.x + 2, b2.y + 2, b2.width - 4, b2.height - 5), BLUE), "no border inside B2");
        Rectangle merged = cell(3, 1).union(cell(4, 2));
        assertTrue(all(new Rectangle(merged.x + 3, merged.y + 2, merged.width - 6, 2), GREEN), "merged top edge filled");
        // A strip 3 pixels wide centred on the boundary between B and C in row 4 must be solid
        // green.
        assertTrue(all(new Rectangle(cell(3, 2).x - 1, cell(3, 1).y + 2, 3, cell(3, 1).height - 4), GREEN),
            "no grid line or border between B and C inside the merged cell");
        assertTrue(cell(3, 1).y == cell(1, 1).y + cell(1, 1).height, "row 4 follows row 2: row 3 is hidden");
        // Hidden E has zero width, so F begins where D ends.
        assertTrue(cell(0, 5).x == cell(0, 3).x + cell(0, 3).width, "F follows D: E is hidden");
        assertFalse(any(new Rectangle(0, 0, image.getWidth(), image.getHeight()), YELLOW), "hidden cells paint nothing");
    }

    @Test
    void textSpillsIntoEmptyNeighboursOnlyUpToAFilledOrMergedCell() {
        // Text in A7 must reach B7 and C7, but D7 holds "x".
        assertTrue(any(cell(6, 1), VIOLET) && any(cell(6, 2), VIOLET), "left text spills right over B7 and C7");
        assertFalse(any(cell(6, 3), VIOLET), "spill stops at the filled D7");
        assertTrue(any(cell(7, 2), VIOLET) && any(cell(7, 0), VIOLET), "right-aligned text spills left");
        assertTrue(any(cell(8, 1), VIOLET), "spill into the empty B9");
        // B9 is empty and takes the spill; C9:D9 is empty too, but being merged it stops it.
        assertFalse(any(cell(8, 2).union(cell(8, 3)), VIOLET), "spill stops at the merged C9:D9");
    }

    @Test
    void wrappedTextKeepsItsInsetAndANarrowNumberFillsItsCellWithHashes() {
        Rectangle h11 = cell(10, 7);
        assertTrue(any(h11, VIOLET), "H11's wrapped text");
        // No violet in H11's last 8 pixel columns, so the wrapped lines break before the right
        // inset.
        assertFalse(any(new Rectangle(h11.x + h11.width - 8, h11.y, 8, h11.height), VIOLET), "it wraps before the inset");
        Rectangle g1 = cell(0, 6);
        // Only the left half is checked for red, so the test holds wherever the hashes end.
        assertTrue(any(new Rectangle(g1.x, g1.y, g1.width / 2, g1.height), RED), "the hashes fill G1 from its left half");
    }

    @Test
    void aLayoutMeasuresEmptyTextAndNoCellAndSwitchesBetweenScreenAndPrintPainters() {
        com.tf.cvcalc.doc.Workbook book = new com.tf.cvcalc.doc.Workbook();
        SheetModel model = book.addSheet("Measure");
        com.tf.cvcalc.base.format.CellFormat wrap = model.getCellFormat(0, 0).clone();
        wrap.setWrapText(true);
        CellTextLayout text = new CellTextLayout();
        text.setModel(model);
        text.setScale(1f);
        com.tf.cvcalc.base.util.CellValue empty = new com.tf.cvcalc.base.util.CellValue(
            com.tf.cvcalc.base.util.CellValue.TEXT, 0, book.addText("", null));
        // Its result is not checked: the call only has to return for empty text.
        text.getWrappedWidth(empty, wrap, new Rectangle(0, 0, 60, 20));
        assertTrue(text.getPreferredHeight(null, wrap, new Rectangle(0, 0, 60, 20)) > 0, "no cell: the font's height");
        call(() -> {
            BookView view = frame.getBookView();
            Object[] painters = new Object[2];
            GridLayout grid = new GridLayout(new Rectangle(0, 0, 300, 900), 0, 0, 0, 0, 300, 900, 0, 0, 0, 0, 1f, 1, 1,
                false, false, 1, view, sheet, new CellTextLayout(), 2, 1);
            // Captured before update so it can be compared with the entry update leaves; the two
            // calls differ in height (900, 1800) and in the argument after the text layout (2, 1).
            painters[0] = grid.rowSpans[0];
            grid.update(new Rectangle(0, 0, 300, 1800), 0, 0, 0, 0, 300, 1800, 0, 0, 0, 0, 1f, 1, 1,
                false, false, 1, view, sheet, new CellTextLayout(), 1, 1);
            painters[1] = grid.rowSpans[0];
            assertTrue(painters[0] instanceof PrintRowPainter && !(painters[1] instanceof PrintRowPainter),
                "print rows, then screen rows");
            return null;
        });
    }

    /** The pixels of a cell, from the model's row heights and column widths. */
    private static Rectangle cell(int row, int col) {
        // Offsets are measured from the scroll position recorded by paintWorkbook, so this works
        // only after it has run.
        return call(() -> new Rectangle(sheet.getColumnsWidth(firstCol, col), sheet.getRowsHeight(firstRow, row),
            sheet.getColumnsWidth(col, col + 1), sheet.getRowsHeight(row, row + 1)));
    }

    /**
     * True as soon as one pixel matches.
     */
    private static boolean any(Rectangle r, IntPredicate color) {
        return ViewerTestSupport.count(image, r, color) > 0;
    }

    /**
     * count clips the box to the image, so a box that reaches outside the image can never pass.
     */
    private static boolean all(Rectangle r, IntPredicate color) {
        return ViewerTestSupport.count(image, r, color) == r.width * r.height;
    }

    private static int r(int p) {
        // getRGB returns ARGB; the mask drops alpha, e.g. 0xFFFF3366 gives r = 0xFF = 255, while
        // g() gives 0x33 = 51 and b() gives 0x66 = 102.
        return (p >> 16) & 0xFF;
    }

    private static int g(int p) {
        return (p >> 8) & 0xFF;
    }

    private static int b(int p) {
        return p & 0xFF;
    }

    /**
     * Every style from here has a bold font in the given colour; a fill, when given, is solid.
     */
    private static CellStyle style(HSSFWorkbook wb, IndexedColors font, IndexedColors fill, HorizontalAlignment align) {
        CellStyle st = wb.createCellStyle();
        HSSFFont f = wb.createFont();
        f.setColor(font.getIndex());
        f.setBold(true);
        st.setFont(f);
        st.setAlignment(align);
        if (fill != null) {
            st.setFillForegroundColor(fill.getIndex());
            st.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        return st;
    }

    private static void set(HSSFSheet s, int row, int col, String text, CellStyle st) {
        // Reuses an existing row, so cells already set on it are kept.
        Row r = s.getRow(row) == null ? s.createRow(row) : s.getRow(row);
        if (text != null) {
            r.createCell(col).setCellValue(text);
        } else {
            // A blank cell is still created, so getCell below finds a cell to carry the style.
            r.createCell(col);
        }
        if (st != null) {
            r.getCell(col).setCellStyle(st);
        }
    }

    @Test
    void anEmptyFirstRowTakesEachColumnsOwnTopBorder() throws Exception {
        File file = new File(dir, "columns.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            HSSFSheet s = wb.createSheet("Columns");
            CellStyle red = wb.createCellStyle();
            red.setBorderTop(BorderStyle.THICK);
            red.setTopBorderColor(IndexedColors.RED.getIndex());
            s.setDefaultColumnStyle(0, red);
            CellStyle blue = wb.createCellStyle();
            blue.setBorderTop(BorderStyle.THIN);
            blue.setTopBorderColor(IndexedColors.BLUE.getIndex());
            s.setDefaultColumnStyle(2, blue);
            // The only cell is D4, so rows 1 to 3 have no cells and take their borders from the
            // column styles.
            s.createRow(3).createCell(3).setCellValue("x");
            wb.write(out);
        }
        ViewerFrame columns = ViewerTestSupport.start(file.getPath());
        try {
            SheetContainer pane = call(() -> columns.getBookView().getSheetView(3));
            BufferedImage top = ViewerTestSupport.paint(pane);
            Rectangle b = call(() -> new Rectangle(pane.getSheet().getColumnsWidth(0, 1), 0, pane.getSheet().getColumnsWidth(1, 2), 2));
            // Starts 2 pixels inside C and stays 2 short of its right side, using B's width for C.
            Rectangle c = new Rectangle(b.x + b.width + 2, 0, b.width - 4, 2);
            assertFalse(ViewerTestSupport.count(top, b, RED) > 0, "B, with no format, draws no top border");
            assertTrue(ViewerTestSupport.count(top, c, BLUE) > 0, "C's own thin blue top border");
            assertFalse(ViewerTestSupport.count(top, c, RED) > 0, "not A's thick red one");
        } finally {
            // Closed in finally so a failed assertion does not leave the window open.
            ViewerTestSupport.close(columns);
        }
    }
}
