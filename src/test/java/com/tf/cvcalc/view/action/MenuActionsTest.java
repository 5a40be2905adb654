/*
 * Builds a two-sheet .xls workbook once in a temporary directory and opens it in one viewer window
 * that the tests share through the static frame and view. Each test drives the actions the way a
 * user would: through menu items looked up by their text, the zoom combo, key presses, or dialogs
 * that answer() replies to. It then checks the sheet's zoom, selection, scroll position or the
 * system clipboard. Before each test the first sheet is made active at 100% zoom, so the expected
 * zoom steps and find results do not depend on test order.
 */
package com.tf.cvcalc.view.action;

import static com.tf.cvcalc.view.ViewerTestSupport.answer;
import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.find;
import static com.tf.cvcalc.view.ViewerTestSupport.idle;
import static com.tf.cvcalc.view.ViewerTestSupport.press;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static com.tf.cvcalc.view.ViewerTestSupport.waitFor;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewerFrame;
import com.tf.cvcalc.view.ViewerTestSupport;
import com.tf.cvcalc.view.WindowManager;

/**
 * Zoom, copy, find, help, about and close run from the menus, the toolbar
 * and the keys of a real main window. Dialogs are answered from the test.
 */
class MenuActionsTest {

    @TempDir
    static Path dir;
    static ViewerFrame frame;
    static BookView view;

    @BeforeAll
    static void open() throws Exception {
        String file = dir.resolve("actions.xls").toString();
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // Sheet "One" gets a 3x3 block (a..c, 1..3, x..z), which the copy and find tests read
            // back by position.
            ViewerTestSupport.fill(wb.createSheet("One"), "a,b,c", "1,2,3", "x,y,z");
            // "Needle" sits alone at row 4, column 3 (D5) of the second sheet, so finding it must
            // cross from sheet 0 to sheet 1.
            wb.createSheet("Two").createRow(4).createCell(3).setCellValue("Needle");
            wb.write(out);
        }
        // The window opened here is reused by every test and closed only in close(), so any state
        // a test changes carries into the next unless reset() or the test undoes it.
        frame = ViewerTestSupport.start(file);
        view = frame.getBookView();
    }

    @AfterAll
    static void close() {
        ViewerTestSupport.close(frame);
    }

    @BeforeEach
    void reset() throws Exception {
        // A test that leaves sheet Two active or the zoom at 400% would otherwise shift the
        // numbers the next test expects; frozen panes are undone by the freeze test's own finally
        // block.
        run(() -> {
            view.setActiveSheet(0);
            view.getActiveSheet().setZoom(1f);
        });
        ViewerTestSupport.begin(view, 0);
    }

    static SheetModel sheet() {
        return call(() -> view.getActiveSheet());
    }

    static float zoom() {
        return call(() -> view.getActiveSheet().getZoom());
    }

    /**
     * Looks only at the direct components of each top-level menu and matches the visible text
     * exactly, so renaming a menu label breaks these tests; an AssertionError is thrown when
     * nothing matches.
     */
    static JMenuItem item(String text) {
        return call(() -> {
            for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
                for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents()) {
                    if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                        return (JMenuItem) c;
                    }
                }
            }
            throw new AssertionError("no menu item " + text);
        });
    }

    static void click(String text) {
        JMenuItem item = item(text);
        // doClick(0) fires the item's action with no pressed-state delay.
        run(() -> item.doClick(0));
    }

    @Test
    void zoomInAndOutStepWithinBoundsAndComboFollows() throws Exception {
        JComboBox<?> combo = call(() -> find(frame.getContentPane(), JComboBox.class));
        // Row count visible at 100%; at 400% each row is four times as tall, so after idle() the
        // pane must show fewer than a third as many rows.
        int rows = call(() -> view.getActiveSheetView().getRange().getRowCount());
        click("Zoom In");
        assertEquals(1.15f, zoom(), 1e-4);
        assertEquals("115%", call(combo::getSelectedItem));
        click("Zoom Out");
        click("Zoom Out");
        assertEquals(0.85f, zoom(), 1e-4);
        run(() -> combo.setSelectedItem("400%"));
        assertEquals(4f, zoom(), 1e-4);
        idle();
        assertTrue(call(() -> view.getActiveSheetView().getRange().getRowCount()) < rows / 3, "panes follow");
        assertFalse(call(item("Zoom In")::isEnabled), "Zoom In at 400%");
        click("Zoom Out");
        assertEquals(3.85f, zoom(), 1e-4);
        run(() -> combo.setSelectedItem("10%"));
        assertFalse(call(item("Zoom Out")::isEnabled), "Zoom Out at 10%");
        click("Zoom In");
        assertEquals(0.25f, zoom(), 1e-4);
    }

    /** How much more than the range at (row, col)..(lastRow, lastCol) the active pane holds. */
    static float fit(int row, int col, int lastRow, int lastCol) {
        SheetModel sheet = sheet();
        // Takes the smaller of pane width over range width and pane height over range height; the
        // ends are passed as lastCol + 1 and lastRow + 1 because the range is inclusive. For
        // example, a pane 800 wide over columns totalling 400 gives 2.0, and a pane 600 high over
        // rows totalling 594 gives about 1.01, so fit is 1.01: the range fills the height with 1%
        // to spare.
        return call(() -> Math.min((float) view.getActiveSheetView().getWidth() / sheet.getColumnsWidth(col, lastCol + 1),
                (float) view.getActiveSheetView().getHeight() / sheet.getRowsHeight(row, lastRow + 1)));
    }

    @Test
    void zoomToFitMakesTheSelectionFillThePane() throws Exception {
        // Scrolling away first means Zoom to Fit must also scroll back to row 0 for the range to
        // be in view.
        run(() -> view.getActiveSheetView().scrollToRow(15));
        run(() -> view.getActiveSheet().getSelectionModel().selectRange(0, 0, 9, 2));
        click("Zoom to Fit");
        idle();
        float fit = fit(0, 0, 9, 2);
        assertTrue(zoom() > 1.5f, "zoomed in: " + zoom());
        // A fit from 1.0 up to under 1.03 means the range A1:C10 is wholly visible and fills the
        // pane to within 3% in one direction.
        assertTrue(fit >= 1f && fit < 1.03f, "fit " + fit);
        assertEquals(0, (int) call(() -> view.getActiveSheetView().getRowScroll()), "the range is brought into view");
    }

    @Test
    void zoomToFitFitsBesideFrozenPanesAndAgainKeepsTheZoom() throws Exception {
        // Freeze Panes is applied at the active cell, here B2, so row 1 and column A are frozen.
        run(() -> view.getActiveSheet().getSelectionModel().selectCell(1, 1));
        click("Freeze Panes");
        try {
            run(() -> view.getActiveSheet().getSelectionModel().selectRange(1, 1, 2, 2));
            click("Zoom to Fit");
            float once = zoom();
            float fit = fit(1, 1, 2, 2);
            assertTrue(fit >= 1f && fit < 1.03f, "fit " + fit);
            // A second Zoom to Fit on the same range must give the same zoom, so fitting an
            // already-fitted range does not drift.
            click("Zoom to Fit");
            assertEquals(once, zoom(), 1e-4);

            // A range that holds the frozen A1 fits as B2:C3 does: the frozen cells count once,
            // whichever cell is active.
            for (int cell : new int[] {0, 2}) {
                run(() -> {
                    // The zoom is reset to 100% each time so the result cannot simply be left over
                    // from the previous fit.
                    view.getActiveSheet().setZoom(1f);
                    view.getActiveSheet().getSelectionModel().selectRange(0, 0, 2, 2);
                    view.getActiveSheet().getSelectionModel().setActiveCell(cell, cell);
                });
                click("Zoom to Fit");
                assertEquals(once, zoom(), 1e-4);
            }
        } finally {
            // The shared window must not stay frozen for later tests, even when an assertion above
            // fails.
            click("Freeze Panes");
        }
    }

    @Test
    void zoomDialogTakesPercentagesClampsAndIgnoresOtherText() throws Exception {
        // The click is handed to answer() rather than run here; answer() returns the dialog's
        // prompt, which states the accepted range.
        Runnable dialog = () -> item("Zoom...").doClick(0);
        assertEquals("Zoom (10 - 400 %):", answer(dialog, "150"));
        assertEquals(1.5f, zoom(), 1e-4);
        answer(dialog, "abc");
        assertEquals(1.5f, zoom(), 1e-4);
        // "1000%" is accepted with its percent sign and clamped to the 400% limit, giving a zoom
        // of 4.0.
        answer(dialog, "1000%");
        assertEquals(4f, zoom(), 1e-4);
    }

    @Test
    void ctrlCPutsTheSelectionOnTheClipboard() throws Exception {
        run(() -> view.getActiveSheet().getSelectionModel().selectRange(0, 1, 1, 2));
        // The selection is B1:C2 (rows 0 to 1, columns 1 to 2); each row's cells are joined by
        // tabs and every row, the last included, ends with a newline.
        press(view, KeyEvent.VK_C, CTRL_DOWN_MASK);
        assertEquals("b\tc\n2\t3\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void findSelectsTheNextMatchAcrossSheetsElseTellsNothingMatches() throws Exception {
        Runnable ctrlF = () -> press(view, KeyEvent.VK_F, CTRL_DOWN_MASK);
        answer(ctrlF, "Y");
        assertEquals("0:2,1", active());
        answer(ctrlF, "needle");
        assertEquals("1:4,3", active());
        assertTrue(call(() -> view.getActiveSheetView().getRange().contains(4, 3)), "scrolled into view");
        answer(ctrlF, "b");
        assertEquals("0:0,1", active());
        assertEquals("Find what:", answer(ctrlF, "nothing"));
        assertTrue(answer(null, null).toString().contains("\"nothing\" was not found"));
        assertEquals("0:0,1", active());
    }

    static String active() {
        // Formats sheet index, active row and active column, all zero-based, as "sheet:row,col".
        return call(() -> view.getSheetBook().getActiveSheetIndex() + ":" + view.getActiveSheet().getSelectionModel()
                .getActiveRow() + "," + view.getActiveSheet().getSelectionModel().getActiveColumn());
    }

    @Test
    void helpShowsTheKeysAndAboutTheVersion() throws Exception {
        // The Help dialog's message is a scroll pane around a text area, so the key list is read
        // from the viewport's view.
        JScrollPane help = (JScrollPane) answer(() -> item("Help").doClick(0), null);
        String text = call(() -> ((JTextArea) help.getViewport().getView()).getText());
        assertTrue(text.contains("Ctrl+F") && text.contains("Zoom to Fit"), text);
        assertTrue(answer(() -> item("About").doClick(0), null).toString().endsWith("Version " + AboutAction.VERSION));
    }

    @Test
    void closeDetachesOnlyItsWindow() throws Exception {
        WindowManager manager = (WindowManager) WindowManager.getViewer();
        int count = call(manager::documentCount);
        ViewerFrame second = ViewerTestSupport.start();
        ViewerFrame third = ViewerTestSupport.start();
        try {
            assertEquals(count + 2, (int) call(manager::documentCount));
            // Ctrl+W is pressed on the third window's view; the checks then confirm that only that
            // window is gone and the second is still displayable.
            ViewerTestSupport.focus(third.getBookView());
            press(third.getBookView(), KeyEvent.VK_W, CTRL_DOWN_MASK);
            assertFalse(call(third::isDisplayable), "Ctrl+W closes the window");
            assertTrue(call(() -> manager.findDocument(third) == null && second.isDisplayable()));
            // A WINDOW_CLOSING event stands for the title-bar close button.
            run(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
            assertFalse(call(second::isDisplayable), "the close button closes its window");
            assertEquals(count, (int) call(manager::documentCount));
            assertTrue(call(() -> frame.isDisplayable() && manager.findDocument(frame) != null));
        } finally {
            // Closes whichever extra windows an assertion failure left open, so they do not count
            // against later tests.
            for (ViewerFrame f : new ViewerFrame[] { second, third }) {
                if (call(f::isDisplayable)) {
                    ViewerTestSupport.close(f);
                }
            }
            // Later tests act on frame, so it is made the active window again.
            run(() -> manager.setActiveWindow(frame));
        }
    }
}
