/*
 * Opens one real viewer window on a four-sheet workbook written with POI, presses keys on its book
 * view, and compares the selection string read back after each stroke. Each test first calls begin
 * with a sheet index and then sends its strokes. The sheets are 0 Data, 1 Two, 2 Hidden and 3
 * Frozen, and rows and columns in the strings are 0-based. The window is shared by every test and
 * closed once at the end.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.view.ViewerTestSupport.begin;
import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.fill;
import static com.tf.cvcalc.view.ViewerTestSupport.press;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static com.tf.cvcalc.view.ViewerTestSupport.selection;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.base.PropertyListener;
import com.tf.cvcalc.doc.CellRange;

/**
 * Key strokes sent to the focused sheet view of a real main window move and extend
 * the model's selection. Selections read "sheet:activeRow,activeCol firstRow,firstCol-lastRow,lastCol".
 */
class KeyNavigationTest {
    /**
     * Shorthand modifier masks; C | S gives Ctrl+Shift.
     */
    static final int C = CTRL_DOWN_MASK, S = SHIFT_DOWN_MASK;

    @TempDir
    static Path dir;
    /**
     * One window serves every test in the class; open creates it and close disposes of it.
     */
    static ViewerFrame frame;
    static BookView view;

    /**
     * Data: a 3x3 block at A1, E1:E3, A5:B5. Two: B1:C1 merged, row 2 and column E hidden, F2 filled
     * in the hidden row, F6 filled. Hidden: a hidden sheet. Frozen: panes frozen at B3.
     */
    @BeforeAll
    static void open() throws Exception {
        String file = dir.resolve("keys.xls").toString();
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // fill takes one comma-separated string per row, and an empty field leaves a gap: Data
            // gets blocks A1:C3, E1:E3 and A5:B5, with column D and row index 3 empty between
            // them.
            fill(wb.createSheet("Data"), "a,b,c,,e", "1,2,3,,5", "x,y,z,,w", "", "p,q");
            Sheet two = wb.createSheet("Two");
            // Two holds A1, B1 (merged with C1 below), D1, E1, F1, then F2 in a row hidden below,
            // A3 and F6.
            fill(two, "m,merged,,d,h,f", ",,,,,g", "r", "", "", ",,,,,k");
            two.addMergedRegion(new CellRangeAddress(0, 0, 1, 2));
            // A zero-height row counts as hidden: row index 1.
            two.getRow(1).setZeroHeight(true);
            // Column E (index 4) is hidden, so Right from D1 lands on F1.
            two.setColumnHidden(4, true);
            fill(wb.createSheet("Hidden"), "s");
            // Sheet index 2, so Ctrl+PgDn from Two goes on to Frozen, index 3.
            wb.setSheetHidden(2, true);
            // createFreezePane takes the column split first, so one column and two rows are frozen
            // and the first scrolling cell is B3, (2,1).
            fill(wb.createSheet("Frozen"), "t").createFreezePane(1, 2);
            wb.write(out);
        }
        frame = ViewerTestSupport.start(file);
        view = frame.getBookView();
    }

    @AfterAll
    static void close() {
        ViewerTestSupport.close(frame);
    }

    /**
     * Presses one stroke and then checks the selection; the failure message names the stroke, such
     * as "Ctrl Right".
     */
    static void key(int code, int modifiers, String expected) {
        press(view, code, modifiers);
        assertEquals(expected, selection(view), InputEvent.getModifiersExText(modifiers) + " " + KeyEvent.getKeyText(code));
    }

    static CellRange pane() {
        // The cell range that the active sheet view shows, read on the event thread; its row span
        // sets the size of a page move.
        return call(() -> view.getActiveSheetView().getRange());
    }

    @Test
    void arrowsMoveOneVisibleCellOverHiddenCellsAndSelectAMergedArea() throws Exception {
        begin(view, 1);
        key(VK_UP, 0, "1:0,0 0,0-0,0");
        // Down skips hidden row index 1 and lands on row 2.
        key(VK_DOWN, 0, "1:2,0 2,0-2,0");
        key(VK_UP, 0, "1:0,0 0,0-0,0");
        // Entering the merged B1:C1 selects the whole merged area with B1 active; the next Right
        // leaves from its last column to D1.
        key(VK_RIGHT, 0, "1:0,1 0,1-0,2");
        key(VK_RIGHT, 0, "1:0,3 0,3-0,3");
        key(VK_RIGHT, 0, "1:0,5 0,5-0,5");
        key(VK_LEFT, 0, "1:0,3 0,3-0,3");
        key(VK_LEFT, 0, "1:0,1 0,1-0,2");
        key(VK_LEFT, 0, "1:0,0 0,0-0,0");
        // From C3, Up skips the hidden row and lands in C1, which lies inside B1:C1, so the merged
        // area is selected with B1 active.
        run(() -> view.getActiveSheet().getSelectionModel().selectCell(2, 2));
        key(VK_UP, 0, "1:0,1 0,1-0,2");
    }

    @Test
    void ctrlArrowsJumpToBlockEdgesAndCtrlEndToLastUsedCell() throws Exception {
        AtomicInteger events = new AtomicInteger();
        // Counts only the selection-change events, named "selction".
        PropertyListener listener = e -> {
            if (e.getPropertyName() == "selction") {
                events.incrementAndGet();
            }
        };
        run(() -> frame.addListener(listener));
        begin(view, 0);
        // Ctrl+Right stops at the last filled cell of a block (C1), then at the next filled cell
        // (E1), then at the last column, 255, when nothing follows.
        key(VK_RIGHT, C, "0:0,2 0,2-0,2");
        key(VK_RIGHT, C, "0:0,4 0,4-0,4");
        key(VK_RIGHT, C, "0:0,255 0,255-0,255");
        key(VK_LEFT, C, "0:0,4 0,4-0,4");
        key(VK_HOME, 0, "0:0,0 0,0-0,0");
        key(VK_DOWN, C, "0:2,0 2,0-2,0");
        key(VK_DOWN, C, "0:4,0 4,0-4,0");
        // Past the last block, Ctrl+Down goes to the last row, 65535, and scrolls it into view.
        key(VK_DOWN, C, "0:65535,0 65535,0-65535,0");
        assertTrue(pane().getLastRow() >= 65535, "scrolled to the last row");
        key(VK_UP, C, "0:4,0 4,0-4,0");
        // Ctrl+End goes to the last used row and the last used column, giving E5 even though E5
        // itself is empty.
        key(VK_END, C, "0:4,4 4,4-4,4");
        run(() -> frame.removeListener(listener));
        // Events counted while the listener was attached, from begin through the ten strokes.
        assertEquals(10, events.get(), "\"selction\" events");
        // a filled cell in a hidden row is no block edge
        begin(view, 1);
        // Three Rights from A1 reach B1:C1, then D1, then F1 past the hidden column E.
        press(view, VK_RIGHT, 0);
        press(view, VK_RIGHT, 0);
        press(view, VK_RIGHT, 0);
        // F2 is filled but its row is hidden, so Ctrl+Down passes over it and stops at F6.
        key(VK_DOWN, C, "1:5,5 5,5-5,5");
    }

    @Test
    void pageKeysMoveAndExtendByAScreen() throws Exception {
        begin(view, 0);
        CellRange first = pane();
        // One screen of rows: a pane showing rows 0 to 30 gives a page of 30, so PgDn goes to row
        // 30 and makes it the first row shown.
        int page = first.getLastRow() - first.getFirstRow();
        key(VK_PAGE_DOWN, 0, "0:" + page + ",0 " + page + ",0-" + page + ",0");
        assertEquals(page, pane().getFirstRow());
        key(VK_PAGE_UP, 0, "0:0,0 0,0-0,0");
        assertEquals(0, pane().getFirstRow());
        // Shift+PgDn keeps A1 active and extends down by the same page.
        key(VK_PAGE_DOWN, S, "0:0,0 0,0-" + page + ",0");
    }

    @Test
    void homeKeysGoToFirstColumnAndCornerOfFrozenPanes() throws Exception {
        begin(view, 0);
        press(view, VK_DOWN, 0);
        // Ctrl+Right moves from A2 to C2, the edge of the block, before Home is pressed.
        press(view, VK_RIGHT, C);
        key(VK_HOME, 0, "0:1,0 1,0-1,0");
        press(view, VK_RIGHT, C);
        key(VK_HOME, C, "0:0,0 0,0-0,0");
        begin(view, 3);
        // With panes frozen at B3, Ctrl+Home goes to (2,1), the first unfrozen cell, not to A1.
        key(VK_HOME, C, "3:2,1 2,1-2,1");
        press(view, VK_RIGHT, 0);
        press(view, VK_DOWN, 0);
        // On the frozen sheet, Home goes to B, the first unfrozen column, so C4 becomes B4.
        key(VK_HOME, 0, "3:3,1 3,1-3,1");
    }

    @Test
    void tabAndEnterStepInsideSelectionElseMoveOneCell() throws Exception {
        begin(view, 0);
        press(view, VK_RIGHT, S);
        press(view, VK_DOWN, S);
        // Tab walks the selection A1:B2 row by row (B1, A2, B2), then wraps to A1; Shift+Tab steps
        // back from A1 to B2.
        key(VK_TAB, 0, "0:0,1 0,0-1,1");
        key(VK_TAB, 0, "0:1,0 0,0-1,1");
        key(VK_TAB, 0, "0:1,1 0,0-1,1");
        key(VK_TAB, 0, "0:0,0 0,0-1,1");
        key(VK_TAB, S, "0:1,1 0,0-1,1");
        // Enter walks the same selection column by column: from B2 it wraps to A1, then goes to A2
        // and B1; Shift+Enter steps back to A2.
        key(VK_ENTER, 0, "0:0,0 0,0-1,1");
        key(VK_ENTER, 0, "0:1,0 0,0-1,1");
        key(VK_ENTER, 0, "0:0,1 0,0-1,1");
        key(VK_ENTER, S, "0:1,0 0,0-1,1");
        begin(view, 0);
        // With one cell selected, Tab, Enter, Shift+Tab and Shift+Enter move right, down, left and
        // up, and the selection follows the active cell.
        key(VK_TAB, 0, "0:0,1 0,1-0,1");
        key(VK_ENTER, 0, "0:1,1 1,1-1,1");
        key(VK_TAB, S, "0:1,0 1,0-1,0");
        key(VK_ENTER, S, "0:0,0 0,0-0,0");
    }

    @Test
    void shiftAndCtrlShiftExtendTheSelection() throws Exception {
        begin(view, 0);
        // Shift+arrows move the far corner while A1 stays active.
        key(VK_RIGHT, S, "0:0,0 0,0-0,1");
        key(VK_DOWN, S, "0:0,0 0,0-1,1");
        key(VK_LEFT, S, "0:0,0 0,0-1,0");
        // Ctrl+Shift+arrows move the far corner to a block edge, and Ctrl+Shift+End moves it to
        // the last used cell, (4,4).
        key(VK_RIGHT, C | S, "0:0,0 0,0-1,2");
        key(VK_DOWN, C | S, "0:0,0 0,0-2,2");
        key(VK_END, C | S, "0:0,0 0,0-4,4");
        // Plain arrows collapse the selection: Down and Right from A1 leave only B2.
        press(view, VK_DOWN, 0);
        press(view, VK_RIGHT, 0);
        // Shift+Home extends to column A and Ctrl+Shift+Home extends to A1, both keeping B2
        // active.
        key(VK_HOME, S, "0:1,1 1,0-1,1");
        key(VK_HOME, C | S, "0:1,1 0,0-1,1");
        begin(view, 1);
        // Extending into the merged B1:C1 takes all of it, up to column 2.
        key(VK_RIGHT, S, "1:0,0 0,0-0,2");
    }

    @Test
    void ctrlASelectsRegionThenSheetAndSpaceKeysColumnsAndRows() throws Exception {
        begin(view, 0);
        press(view, VK_DOWN, 0);
        press(view, VK_RIGHT, 0);
        // The first Ctrl+A selects the current region around B2, the block A1:C3; the second
        // selects the whole sheet.
        key(VK_A, C, "0:1,1 0,0-2,2");
        key(VK_A, C, "0:1,1 0,0-65535,255");
        begin(view, 0);
        press(view, VK_RIGHT, 0);
        press(view, VK_RIGHT, S);
        // Ctrl+Space widens the selected columns B:C to full columns, and Shift+Space below widens
        // A2 to a full row.
        key(VK_SPACE, C, "0:0,1 0,1-65535,2");
        begin(view, 0);
        press(view, VK_DOWN, 0);
        key(VK_SPACE, S, "0:1,0 1,0-1,255");
    }

    @Test
    void ctrlPageKeysSwitchToVisibleSheets() throws Exception {
        begin(view, 0);
        int[] keys = { VK_PAGE_DOWN, VK_PAGE_DOWN, VK_PAGE_DOWN, VK_PAGE_UP, VK_PAGE_UP, VK_PAGE_UP };
        // The expected active sheet after each stroke: hidden sheet 2 is skipped, and the active
        // sheet stays put when PgDn is pressed on the last visible sheet or PgUp on the first.
        int[] sheets = { 1, 3, 3, 1, 0, 0 };
        for (int i = 0; i < keys.length; i++) {
            press(view, keys[i], C);
            assertEquals(sheets[i], (int) call(() -> view.getSheetBook().getActiveSheetIndex()), "step " + i);
        }
    }
}
