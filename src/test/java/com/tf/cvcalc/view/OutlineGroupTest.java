/*
 * Writes an .xls file with POI that holds nested row groups, a column group and a rectangle, opens
 * it in a real viewer window before each test, and clicks the level and group buttons of the row
 * and column outline panels. Group buttons are found by painting an outline area and searching its
 * hitRegions list, which holds pairs of a Rectangle and the CellAddress of its group. After each
 * click the test reads which of rows 0-13 or columns 0-5 the sheet model hides. All access to the
 * window goes through call and run on the event thread.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.record.WSBoolRecord;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.doc.CellAddress;
import com.tf.cvcalc.doc.SheetModel;

/** The level and group buttons of the outline panels hide and show grouped rows and columns. */
class OutlineGroupTest {

    /**
     * A fresh directory for each test, since each test writes its own file.
     */
    @TempDir
    File dir;

    /**
     * Set by open and disposed of by close after each test; one test closes it and reopens it with
     * the other summary setting.
     */
    ViewerFrame frame;
    SheetModel sheet;

    /**
     * Rows 2-11 (level 1) holding rows 4-6 and 8-9 (level 2, collapsed); columns B-D (level 1); a
     * rectangle on C4:D6; summary rows below the groups, or above them.
     */
    @BeforeEach
    void open() throws Exception {
        // The default layout puts summary rows below their groups.
        open(false);
    }

    void open(boolean summaryAbove) throws Exception {
        // The flag is part of the name, so the two layouts write separate files.
        File file = new File(dir, "outline" + summaryAbove + ".xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            HSSFSheet s = wb.createSheet("Outline");
            // Column A of rows 0-13 holds 1 to 14.
            for (int r = 0; r < 14; r++) {
                s.createRow(r).createCell(0).setCellValue(r + 1);
            }
            // POI row indexes are 0-based: 1-10 covers rows 2-11, 3-5 covers rows 4-6, and 7-8
            // covers rows 8-9.
            s.groupRow(1, 10);
            s.groupRow(3, 5);
            s.groupRow(7, 8);
            // Only the group on rows 8-9 starts collapsed.
            s.setRowGroupCollapsed(7, true);
            // Columns B-D (indexes 1-3) form one level-1 group.
            s.groupColumn(1, 3);
            if (summaryAbove) {
                // The record's low byte, where bit 6 says "summary rows below".
                WSBoolRecord bits = (WSBoolRecord) s.getSheet().findFirstRecordBySid(WSBoolRecord.sid);
                bits.setWSBool2((byte) (bits.getWSBool2() & ~0x40));
            }
            // The anchor runs from column 2, row 3 to column 3, row 5, which is C4 to D6.
            s.createDrawingPatriarch().createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 2, 3, (short) 3, 5))
                .setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
            wb.write(out);
        }
        frame = ViewerTestSupport.start(file.getPath());
        // The active sheet model, read on the event thread.
        sheet = call(() -> frame.getBookView().getActiveSheet());
    }

    @AfterEach
    void close() {
        ViewerTestSupport.close(frame);
    }

    @Test
    void levelAndGroupButtonsHideAndShowTheirRowsAndColumns() {
        // Level 1 hides every grouped row, indexes 1-10.
        clickLevel(true, "1");
        assertEquals("0 11 12 13", visible(true), "level 1 shows only the ungrouped rows");
        // Level 2 shows the level-1 rows but hides both level-2 groups, indexes 3-5 and 7-8.
        clickLevel(true, "2");
        assertEquals("0 1 2 6 9 10 11 12 13", visible(true), "level 2 hides the level-2 groups");
        // Groups are named by level and 1-based start, so level 1 starting at row 2 is the outer
        // group.
        clickGroup(true, 1, 2);
        assertEquals("0 11 12 13", visible(true), "the expanded level-1 group collapses");
        // Expanding the outer group shows everything, the inner groups included.
        clickGroup(true, 1, 2);
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13", visible(true), "and expands again");
        // Only indexes 3-5 collapse, and 7-8 stay shown.
        clickGroup(true, 2, 4);
        assertEquals("0 1 2 6 7 8 9 10 11 12 13", visible(true), "a level-2 group alone");
        clickLevel(true, "3");
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13", visible(true), "the last level shows everything");

        // The column group B-D, whose 1-based start is 2.
        clickGroup(false, 1, 2);
        assertEquals("0 4 5", visible(false), "the column group collapses");
        clickLevel(false, "2");
        assertEquals("0 1 2 3 4 5", visible(false), "column level 2 shows it");
        clickLevel(false, "1");
        assertEquals("0 4 5", visible(false), "column level 1 hides it");
        clickGroup(false, 1, 2);
        assertEquals("0 1 2 3 4 5", visible(false), "its + button shows it");
    }

    @Test
    void expandAllClearsNestedCollapseAndHidingLocksTheDrawingsOverIt() {
        // Levels 2 and then 1 collapse the groups, and level 3 expands them all, which also clears
        // the inner group's collapsed state.
        clickLevel(true, "2");
        clickLevel(true, "1");
        clickLevel(true, "3");
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13", visible(true));
        clickGroup(true, 2, 4);
        assertEquals("0 1 2 6 7 8 9 10 11 12 13", visible(true), "the inner group was left expanded, so it collapses");
        // The rectangle anchored on C4:D6 lies over the hidden rows and is reported as locked
        // while they are hidden.
        assertEquals(true, call(() -> sheet.getShapes().getShape(0).isLocked()), "the drawing over rows 4-5 is locked");
        clickGroup(true, 2, 4);
        assertEquals(false, call(() -> sheet.getShapes().getShape(0).isLocked()), "and unlocked when they show");
    }

    @Test
    void aCollapsedGroupsButtonSitsBelowItAndTogglesBothWays() throws Exception {
        // Indexes 7-8 are hidden because the file marks that group collapsed.
        assertEquals("0 1 2 3 4 5 6 9 10 11 12 13", visible(true), "rows 8-9 open collapsed");
        // With summaries below, the button of rows 4-6 sits on the row after the group, index 6.
        assertEquals(6, buttonRow(2, 4), "the button of rows 4-6 sits on row 7");
        // The collapsed group's button opens it, and a second click shuts it again.
        clickGroup(true, 2, 8);
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13", visible(true), "its + shows them");
        clickGroup(true, 2, 8);
        assertEquals("0 1 2 3 4 5 6 9 10 11 12 13", visible(true), "and its - hides them again");

        // Reopens with summary rows above; the @AfterEach close then runs on the new frame.
        ViewerTestSupport.close(frame);
        open(true);
        // With summaries above, the button moves to the row before the group, index 2.
        assertEquals(2, buttonRow(2, 4), "with summaries above, the button of rows 4-6 sits on row 3");
    }

    /** The row (0-based) whose band holds the button of the row group at level from start (1-based). */
    private int buttonRow(int level, int start) {
        // Runs on the event thread and returns the row index it finds, or throws if no button
        // matches.
        return call(() -> {
            CellSelectionOverlay area = (CellSelectionOverlay) panel(true).getOutlineArea();
            // Painting fills hitRegions, so it has to come before the search.
            ViewerTestSupport.paint(area);
            // Even indexes hold a Rectangle, and the next index holds its group's CellAddress.
            for (int i = 0; i < area.hitRegions.size(); i += 2) {
                CellAddress group = (CellAddress) area.hitRegions.get(i + 1);
                Rectangle r = (Rectangle) area.hitRegions.get(i);
                // A width of exactly 12 pixels is what marks a rectangle as the button.
                if (group.getLevel() == level && group.getStart() == start && r.width == 12) {
                    int first = area.range.getFirstRow();
                    // The button's vertical middle is turned into a row: getRowDelta maps that
                    // pixel to a row offset from the area's first row.
                    return first + sheet.getRowDelta(first, r.y + r.height / 2);
                }
            }
            throw new AssertionError("no button for the group at row " + start);
        });
    }

    /** The row or column outline panel (read on the event thread). */
    private OutlinePanel panel(boolean rows) {
        // Index 0 is the row panel and index 1 the column panel.
        return frame.getBookView().getOutlinePanels()[rows ? 0 : 1];
    }

    private void clickLevel(boolean rows, String level) {
        run(() -> {
            // Level buttons are the level bar's children, matched by component name, such as "2".
            Container bar = (Container) panel(rows).getLevelBar();
            for (Component c : bar.getComponents()) {
                if (level.equals(c.getName())) {
                    // Clicked at the centre; the AssertionError below is thrown if no child has
                    // that name.
                    click(c, c.getWidth() / 2, c.getHeight() / 2);
                    return;
                }
            }
            throw new AssertionError("no level button " + level);
        });
    }

    /** Paints the group area (as the screen does) and clicks the button of the group at level from start (1-based). */
    private void clickGroup(boolean rows, int level, int start) {
        run(() -> {
            CellSelectionOverlay area = (CellSelectionOverlay) panel(rows).getOutlineArea();
            ViewerTestSupport.paint(area);
            // Scans the pairs from the end, so of several matches the one painted last is clicked.
            for (int i = area.hitRegions.size() - 2; i >= 0; i -= 2) {
                CellAddress group = (CellAddress) area.hitRegions.get(i + 1);
                Rectangle r = (Rectangle) area.hitRegions.get(i);
                // Only rectangles within 12 by 12 pixels are taken as buttons.
                if (group.getLevel() == level && group.getStart() == start && r.width <= 12 && r.height <= 12) {
                    click(area, r.x + r.width / 2, r.y + r.height / 2);
                    return;
                }
            }
            throw new AssertionError("no button for the group at row/column " + start);
        });
        // ViewerTestSupport.idle runs after the click and before the caller reads visibility.
        ViewerTestSupport.idle();
    }

    private static void click(Component c, int x, int y) {
        // ViewerTestSupport.click is followed by a MOUSE_CLICKED event at the same point, so
        // listeners that act on that event also get it.
        ViewerTestSupport.click(c, x, y, 0);
        ViewerTestSupport.mouse(c, MouseEvent.MOUSE_CLICKED, x, y, 0);
    }

    /** The rows 0-13 or the columns 0-5 that are not hidden. */
    private String visible(boolean rows) {
        return call(() -> {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < (rows ? 14 : 6); i++) {
                // A hidden index appends nothing and a shown one appends a space and the index;
                // the trim removes the leading space, giving for example "0 11 12 13".
                b.append((rows ? sheet.isRowHidden(i) : sheet.isColumnHidden(i)) ? "" : " " + i);
            }
            return b.toString().trim();
        });
    }

    @Test
    void withFrozenPanesTheColumnOutlineStartsAtTheRowHeader() {
        run(() -> {
            // Selects E13 and freezes the panes there.
            sheet.getSelectionModel().selectCell(12, 4);
            PanesTest.freezeItem(frame).doClick();
        });
        // The column outline panel's left edge must equal that of row header 1.
        assertEquals(call(() -> frame.getBookView().getRowHeaders()[1].getX()), call(() -> panel(false).getX()),
            "its level bar sits over the row header, its groups over their columns");
    }

    @Test
    void aDotPastAColumnOrRowWithoutInfoSitsInTheMiddleOfItsOwn() {
        String[] dots = call(() -> {
            CellSelectionOverlay cols = (CellSelectionOverlay) panel(false).getOutlineArea();
            CellSelectionOverlay rows = (CellSelectionOverlay) panel(true).getOutlineArea();
            // Both outline areas are painted first, as on screen, before the painters are run.
            ViewerTestSupport.paint(cols);
            ViewerTestSupport.paint(rows);
            sheet.ensureRowInfo(15);
            // A white 400 by 400 image, so the first black pixel on a scan line belongs to a dot.
            BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 400, 400);
            g.setColor(Color.BLACK);
            // Column A and row 15 have no info: dots for column B (at y 3) and row 16 (at x 3).
            new SheetBorderPainter(cols).paintRange(g, sheet, 0, 0, 1, -100);
            // The row painters cover rows 14-15; the separator painter gets 20 where the border
            // painter gets 0, and its dot is looked for 20 pixels further right, at x 23.
            new RangeBorderPainter(rows).paintRange(g, sheet, 0, 14, 15, -100);
            new SeparatorPainter(rows).paintRange(g, sheet, 20, 14, 15, -100);
            g.dispose();
            int x = 0;
            int y = 0;
            int y2 = 0;
            // Scans right along y 3 for the column dot, then down along x 3 and x 23 for the two
            // row dots.
            while (image.getRGB(x, 3) != Color.BLACK.getRGB()) {
                x++;
            }
            while (image.getRGB(3, y) != Color.BLACK.getRGB()) {
                y++;
            }
            while (image.getRGB(23, y2) != Color.BLACK.getRGB()) {
                y2++;
            }
            // The expected dot corner: the middle of column B and of row index 15, each 2 pixels
            // back; if getColumnsWidth(0, 2) is 128 and getColumnsWidth(1, 2) is 64, bx is 128 -
            // 32 - 2 = 94.
            int bx = sheet.getColumnsWidth(0, 2) - sheet.getColumnsWidth(1, 2) / 2 - 2;
            int by = sheet.getRowsHeight(0, 16) - sheet.getRowHeight(15) / 2 - 2;
            return new String[] { bx + "," + by + "," + by, x + "," + y + "," + y2 };
        });
        // x, y and y2 must equal bx, by and by, so both row painters put the row dot at the same
        // height.
        assertEquals(dots[0], dots[1]);
    }
}
