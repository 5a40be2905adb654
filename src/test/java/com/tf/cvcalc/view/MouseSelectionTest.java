/*
 * Opens a new viewer window for each test on one shared workbook file, sends synthetic mouse
 * presses, drags and clicks to a sheet pane, the row and column headers and the sheet index panel,
 * and compares the selection string it reads back. Points are passed through x and y with a pane
 * and a column or row index. Each test closes its window in finally, so a failing assertion still
 * closes it.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.click;
import static com.tf.cvcalc.view.ViewerTestSupport.mouse;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static com.tf.cvcalc.view.ViewerTestSupport.selection;
import static com.tf.cvcalc.view.ViewerTestSupport.x;
import static com.tf.cvcalc.view.ViewerTestSupport.y;
import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import com.tf.cvcalc.doc.CellRange;

/** Mouse selection on the panes, the headers and the corner of a real main window. */
class MouseSelectionTest {

    /**
     * Path of the workbook, written on the first call to workbook and reused after that.
     */
    static String file;

    /** 20 sheets S1..S20, S3 hidden; S1 holds 120 rows x 30 columns. Made once, in a temp file. */
    static String workbook() throws Exception {
        // Only the first call writes the file; later calls return the cached path.
        if (file == null) {
            HSSFWorkbook wb = new HSSFWorkbook();
            for (int s = 1; s <= 20; s++) {
                Sheet sheet = wb.createSheet("S" + s);
                // S1 gets 120 rows and every other sheet a single row, each row with 30 numeric
                // cells.
                for (int r = 0; r < (s == 1 ? 120 : 1); r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < 30; c++) {
                        // The value is r * 100 + c, for example 512 for row 5, column 12.
                        row.createCell(c).setCellValue(r * 100 + c);
                    }
                }
            }
            // Index 2 is S3.
            wb.setSheetHidden(2, true);
            File f = File.createTempFile("sheets", ".xls");
            // The temp file is deleted when the JVM exits.
            f.deleteOnExit();
            try (OutputStream out = new FileOutputStream(f)) {
                wb.write(out);
            }
            file = f.getPath();
        }
        return file;
    }

    /** A main window started on the workbook, its panes laid out. */
    static ViewerFrame open() throws Exception {
        ViewerFrame frame = ViewerTestSupport.start(workbook());
        // Waits until pane 3 has a height, so layout has run before click points are taken from
        // its geometry.
        ViewerTestSupport.waitFor(() -> frame.getBookView().getSheetView(3).getHeight() > 0);
        return frame;
    }

    @Test
    void clickShiftClickCtrlClickAndDragSelectCells() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer pane = view.getSheetView(3);
            // A plain click on C5 selects that one cell.
            click(pane, x(pane, 2), y(pane, 4), 0);
            assertEquals("0:4,2 4,2-4,2", selection(view));
            // Shift+click extends from the active cell C5 to E10.
            click(pane, x(pane, 4), y(pane, 9), SHIFT_DOWN_MASK);
            assertEquals("0:4,2 4,2-9,4", selection(view));
            // Ctrl+click adds H16 as a second range, which becomes active, and keeps the first
            // range.
            click(pane, x(pane, 7), y(pane, 15), CTRL_DOWN_MASK);
            assertEquals("0:15,7 4,2-9,4 15,7-15,7", selection(view));
            // A plain press followed by drags replaces both ranges with one, B3 to D6, with B3
            // active.
            mouse(pane, MOUSE_PRESSED, x(pane, 1), y(pane, 2), BUTTON1_DOWN_MASK);
            mouse(pane, MOUSE_DRAGGED, x(pane, 2), y(pane, 4), BUTTON1_DOWN_MASK);
            mouse(pane, MOUSE_DRAGGED, x(pane, 3), y(pane, 5), BUTTON1_DOWN_MASK);
            mouse(pane, MOUSE_RELEASED, x(pane, 3), y(pane, 5), 0);
            assertEquals("0:2,1 2,1-5,3", selection(view));
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void dragPastThePaneEdgeScrollsUntilReleased() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer pane = view.getSheetView(3);
            // A point 20 pixels below the pane's bottom edge, so the drag leaves the pane.
            int below = call(() -> pane.getHeight()) + 20;
            mouse(pane, MOUSE_PRESSED, x(pane, 1), y(pane, 2), BUTTON1_DOWN_MASK);
            mouse(pane, MOUSE_DRAGGED, x(pane, 1), below, BUTTON1_DOWN_MASK);
            // Holding the drag outside the pane keeps scrolling without new events; the test waits
            // until at least five rows have scrolled.
            ViewerTestSupport.waitFor(() -> pane.getRowScroll() >= 5);
            mouse(pane, MOUSE_RELEASED, x(pane, 1), below, 0);
            // The scroll position right after release; 300 ms later it must be the same, and the
            // scroll bar must agree with the pane.
            int first = call(() -> pane.getRowScroll());
            Thread.sleep(300);
            assertEquals(first, (int) call(() -> pane.getRowScroll()), "scrolling stops on release");
            assertEquals(first, (int) call(() -> view.getScrollController().getScrollBar(3).getValue()));
            // The drag started on row 2, and scrolling carried its end past the first visible row.
            assertTrue(call(() -> {
                CellRange r = view.getActiveSheet().getSelectionModel().getActiveRange();
                return r.getFirstRow() == 2 && r.getLastRow() > first;
            }), "selection extended into the scrolled rows: " + selection(view));

            // On a sheet frozen at C1, a column header drag past the edge scrolls too.
            run(() -> view.getScrollController().getScrollBar(3).setValue(0));
            // Clicks C1 and toggles the freeze menu item so the panes freeze at that cell; view 1
            // and column header 0 are then used for the drag.
            click(pane, x(pane, 2), y(pane, 0), 0);
            run(() -> PanesTest.freezeItem(frame).doClick());
            SheetContainer right = view.getSheetView(1);
            Component cols = view.getColHeaders()[0];
            // 20 pixels past the right edge of the column header.
            int past = call(() -> cols.getWidth()) + 20;
            ViewerTestSupport.focus(view);
            mouse(cols, MOUSE_PRESSED, x(right, 3), 5, BUTTON1_DOWN_MASK);
            mouse(cols, MOUSE_DRAGGED, x(right, 4), 5, BUTTON1_DOWN_MASK);
            mouse(cols, MOUSE_DRAGGED, past, 5, BUTTON1_DOWN_MASK);
            // Waits until the right pane has scrolled at least six columns before releasing.
            ViewerTestSupport.waitFor(() -> right.getColScroll() >= 6);
            mouse(cols, MOUSE_RELEASED, past, 5, 0);

            // A drag far past a frozen pane's header keeps to the end of the pane's range: C, then row 5.
            Component left = view.getColHeaders()[1];
            // 150 pixels past the frozen pane's column header.
            int beyond = call(() -> left.getWidth()) + 150;
            mouse(left, MOUSE_PRESSED, 5, 5, BUTTON1_DOWN_MASK);
            mouse(left, MOUSE_DRAGGED, beyond, 5, BUTTON1_DOWN_MASK);
            mouse(left, MOUSE_RELEASED, beyond, 5, 0);
            assertEquals("0:0,0 0,0-65535,2", selection(view));
            // Toggles the freeze off, clicks A5 and freezes there again; a drag far below the
            // upper row header then stops at row index 4, across all columns.
            run(() -> PanesTest.freezeItem(frame).doClick());
            click(pane, x(pane, 0), y(pane, 4), 0);
            run(() -> PanesTest.freezeItem(frame).doClick());
            Component top = view.getRowHeaders()[1];
            beyond = call(() -> top.getHeight()) + 150;
            mouse(top, MOUSE_PRESSED, 5, 5, BUTTON1_DOWN_MASK);
            mouse(top, MOUSE_DRAGGED, 5, beyond, BUTTON1_DOWN_MASK);
            mouse(top, MOUSE_RELEASED, 5, beyond, 0);
            assertEquals("0:0,0 0,0-4,255", selection(view));
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void headersSelectColumnsAndRowsAndTheCornerTheSheet() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer pane = view.getSheetView(3);
            Component cols = view.getColHeaders()[1];
            // A column header click selects the whole of column C with C1 active.
            click(cols, x(pane, 2), 5, 0);
            assertEquals("0:0,2 0,2-65535,2", selection(view));
            // Shift+click on E's header extends the selection to full columns C:E.
            click(cols, x(pane, 4), 5, SHIFT_DOWN_MASK);
            assertEquals("0:0,2 0,2-65535,4", selection(view));
            // A Ctrl press and drag over H:J adds full columns as a second, active range.
            mouse(cols, MOUSE_PRESSED, x(pane, 7), 5, CTRL_DOWN_MASK | BUTTON1_DOWN_MASK);
            mouse(cols, MOUSE_DRAGGED, x(pane, 9), 5, CTRL_DOWN_MASK | BUTTON1_DOWN_MASK);
            mouse(cols, MOUSE_RELEASED, x(pane, 9), 5, CTRL_DOWN_MASK);
            assertEquals("0:0,7 0,2-65535,4 0,7-65535,9", selection(view));

            Component rows = view.getRowHeaders()[1];
            // Row headers work the same way for rows 3, then 3:6, and then 10:13 added with Ctrl.
            click(rows, 5, y(pane, 2), 0);
            assertEquals("0:2,0 2,0-2,255", selection(view));
            click(rows, 5, y(pane, 5), SHIFT_DOWN_MASK);
            assertEquals("0:2,0 2,0-5,255", selection(view));
            mouse(rows, MOUSE_PRESSED, 5, y(pane, 9), CTRL_DOWN_MASK | BUTTON1_DOWN_MASK);
            mouse(rows, MOUSE_DRAGGED, 5, y(pane, 12), CTRL_DOWN_MASK | BUTTON1_DOWN_MASK);
            mouse(rows, MOUSE_RELEASED, 5, y(pane, 12), CTRL_DOWN_MASK);
            assertEquals("0:9,0 2,0-5,255 9,0-12,255", selection(view));

            // A click in the sheet index panel near its corner selects the whole sheet and drops
            // the other ranges, leaving one.
            click(view.getSheetIndexPanel(), 3, 3, 0);
            assertTrue(selection(view).endsWith(" 0,0-65535,255"), selection(view));
            assertEquals(1, (int) call(() -> view.getActiveSheet().getSelectionModel().getRangeCount()));
        } finally {
            ViewerTestSupport.close(frame);
        }
    }
}
