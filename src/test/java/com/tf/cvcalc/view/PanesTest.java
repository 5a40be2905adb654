/*
 * Checks the book view's panes by driving a real frame with Swing calls and synthetic input:
 * scroll bars and the wheel moving panes, sheet tabs and their overflow menu, split boxes, and
 * Freeze Panes on one or both axes. Each test opens a frame with MouseSelectionTest.open, reads
 * and changes components only through the call and run helpers, and closes the frame in a finally
 * block so a failed assertion still disposes of the window. Pane 3 is the main pane and pane 0 the
 * lower-right one that a split or freeze adds. Scroll bar 3 moves the main pane's rows and bar 0
 * its columns.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.view.MouseSelectionTest.open;
import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.click;
import static com.tf.cvcalc.view.ViewerTestSupport.mouse;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static com.tf.cvcalc.view.ViewerTestSupport.wheel;
import static com.tf.cvcalc.view.ViewerTestSupport.x;
import static com.tf.cvcalc.view.ViewerTestSupport.y;
import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.InputEvent.CTRL_DOWN_MASK;
import static java.awt.event.InputEvent.SHIFT_DOWN_MASK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.Test;

import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.ui.SheetScrollBar;

/** Scroll bars, the wheel, sheet tabs and their list, split and frozen panes. */
class PanesTest {

    /**
     * Sends the key `times` times with no modifiers, one press event each, so a test can move the
     * active cell a given number of cells.
     */
    static void key(BookView view, int code, int times) {
        for (int i = 0; i < times; i++) {
            ViewerTestSupport.press(view, code, 0);
        }
    }

    /**
     * The index of the first row shown in the given pane; the wheel, bar and freeze tests compare
     * this number against the expected scroll.
     */
    static int rowScroll(BookView view, int pane) {
        return call(() -> view.getSheetView(pane).getRowScroll());
    }

    static int colScroll(BookView view, int pane) {
        return call(() -> view.getSheetView(pane).getColScroll());
    }

    /**
     * The index counts hidden sheets as well, so skipping the hidden S3 shows as a jump from 1 to
     * 3.
     */
    static int activeSheet(BookView view) {
        return call(() -> view.getSheetBook().getActiveSheetIndex());
    }

    /**
     * Visibility is read through call like every other Swing property in these tests.
     */
    static boolean visible(Component c) {
        return call(() -> c.isVisible());
    }

    @Test
    void scrollBarsMoveThePaneAndFollowTheActiveCell() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            // Bar 3 scrolls the main pane's rows and bar 0 its columns; the two setValue calls
            // below check that mapping.
            SheetScrollBar rows = call(() -> view.getScrollController().getScrollBar(3));
            SheetScrollBar cols = call(() -> view.getScrollController().getScrollBar(0));
            assertEquals(120, (int) call(() -> rows.getMaximum()), "the bar spans the used rows");
            run(() -> rows.setValue(40));
            run(() -> cols.setValue(5));
            assertEquals(40, rowScroll(view, 3));
            assertEquals(5, colScroll(view, 3));

            SheetContainer pane = view.getSheetView(3);
            // One row above the pane's last row, so the click lands on a row that is shown; five
            // DOWN presses then take the active cell past the bottom and force the pane to scroll.
            int last = call(() -> pane.getRange().getLastRow()) - 1;
            click(pane, x(pane, 6), y(pane, last), 0);
            key(view, KeyEvent.VK_DOWN, 5);
            assertEquals(last + 5, (int) call(() -> view.getActiveSheet().getSelectionModel().getActiveRow()));
            assertTrue(rowScroll(view, 3) > 40, "the pane follows the active cell");
            assertEquals(rowScroll(view, 3), (int) call(() -> rows.getValue()), "the bar follows the pane");

            // Scrolling to 150, past the 120 used rows, can change the maximum, so `range` records
            // the value it ends with before the drag is simulated.
            run(() -> rows.setValue(150));
            int range = call(() -> rows.getMaximum());
            // Turning on value-is-adjusting before setValue makes the change look like a thumb
            // drag; both run in one task so no other event falls between them.
            run(() -> {
                rows.setValueIsAdjusting(true);
                rows.setValue(60);
            });
            assertEquals(range, (int) call(() -> rows.getMaximum()), "a dragged thumb keeps the range");
            assertEquals(60, rowScroll(view, 3));
            // Ending the adjustment is what lets the maximum go back to the used rows, as the next
            // assertion expects.
            run(() -> rows.setValueIsAdjusting(false));
            assertEquals(120, (int) call(() -> rows.getMaximum()), "released, the bar spans the used rows");
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void wheelScrollsRowsShiftColumnsCtrlZoomsCtrlShiftSwitchesSheets() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer pane = view.getSheetView(3);
            // Two notches of plain wheel scroll 2 × 3 = 6 rows, and the shifted notch below
            // scrolls 3 columns.
            wheel(pane, 0, 2);
            assertEquals(6, rowScroll(view, 3));
            wheel(pane, SHIFT_DOWN_MASK, 1);
            assertEquals(3, colScroll(view, 3));
            // A negative rotation with Ctrl zooms in; one notch is expected to give a zoom of
            // 1.15.
            wheel(pane, CTRL_DOWN_MASK, -1);
            assertEquals(1.15f, (float) call(() -> view.getActiveSheet().getZoom()), 0.001f);
            // Ctrl+Shift with a positive rotation activates the next visible sheet; index 1 has
            // never been shown, so its panes start at row 0 and column 0.
            wheel(pane, CTRL_DOWN_MASK | SHIFT_DOWN_MASK, 1);
            assertEquals(1, activeSheet(view));
            assertEquals("0,0", rowScroll(view, 3) + "," + colScroll(view, 3), "a sheet shown first shows its top-left");
            wheel(pane, CTRL_DOWN_MASK | SHIFT_DOWN_MASK, 1);
            assertEquals(3, activeSheet(view), "the hidden S3 is skipped");
            wheel(pane, CTRL_DOWN_MASK | SHIFT_DOWN_MASK, -1);
            assertEquals(1, activeSheet(view));
            // The second backward step returns to sheet 0, which must still be scrolled to the 6
            // rows and 3 columns set above.
            wheel(pane, CTRL_DOWN_MASK | SHIFT_DOWN_MASK, -1);
            assertEquals("6,3", rowScroll(view, 3) + "," + colScroll(view, 3), "a sheet shows where it was left");
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void sheetTabsLeaveOutHiddenSheetsAndTheirListShowsFifteen() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetTab tab = view.getSheetTab();
            FontMetrics fm = call(() -> tab.getFontMetrics(tab.getFont()));
            // Each tab is taken to be its label's width plus 16 pixels, so x = s1 + s2 + 5 is 5
            // pixels inside the third tab.
            int s1 = fm.stringWidth("S1") + 16;
            int s2 = fm.stringWidth("S2") + 16;
            click(tab, s1 + s2 + 5, 5, 0);
            assertEquals(3, activeSheet(view), "the third tab is S4: S3 is hidden");

            // The right-button press is sent twice, so the tab list is built and then rebuilt; the
            // listener count below shows that rebuilding does not add a second listener to an
            // item.
            for (int i = 0; i < 2; i++) {
                run(() -> tab.dispatchEvent(new MouseEvent(tab, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1,
                    true, MouseEvent.BUTTON3)));
            }
            // The first element of the menu selection path is the popup the presses opened.
            JPopupMenu menu = call(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
            // 16 components: fifteen sheet entries and, at index 15, the entry for more sheets.
            assertEquals(16, (int) call(() -> menu.getComponentCount()));
            assertEquals(Messages.getString("ID_MORE_SHEETS"), call(() -> ((JMenuItem) menu.getComponent(15)).getText()));
            JMenuItem s5 = call(() -> (JMenuItem) menu.getComponent(4));
            assertEquals(1, (int) call(() -> s5.getActionListeners().length), "one listener after two refreshes");
            run(() -> s5.doClick());
            assertEquals(4, activeSheet(view));
            run(() -> menu.setVisible(false));

            // Activating S20 scrolls the strip to its tab and fills the strip with the tabs before it.
            run(() -> view.setActiveSheet(19));
            // A click 5 pixels into the strip hits the first tab shown; an index below 19 shows
            // that the strip was filled with tabs before S20.
            click(tab, 5, 5, 0);
            assertTrue(activeSheet(view) < 19, "the first tab shown is " + activeSheet(view));
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    /** Drags a split box to (x, y) of the view and drops it there. */
    static void dragSplit(BookView view, SplitControl box, int x, int y) {
        // The box's position is in its parent's coordinates, so subtracting it turns the target
        // point (x, y) into the box-relative point the events carry; this holds as long as the box
        // is placed directly in the view.
        int bx = call(() -> box.getX());
        int by = call(() -> box.getY());
        mouse(box, MouseEvent.MOUSE_DRAGGED, x - bx, y - by, BUTTON1_DOWN_MASK);
        // The release carries no button mask and is sent where the drag ended, which drops the
        // split there.
        mouse(box, MouseEvent.MOUSE_RELEASED, x - bx, y - by, 0);
    }

    @Test
    void splitBoxesMakeTwoAndFourPanesAndTakeThemAway() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            int w = call(() -> view.getWidth());
            int h = call(() -> view.getHeight());
            // Dragging the vertical box to half the height adds a row split: pane 2, a second row
            // header and a second vertical bar appear, while pane 1 stays hidden until the column
            // split is added.
            dragSplit(view, view.vSplitControl, 5, h / 2);
            assertTrue(visible(view.getSheetView(2)) && visible(view.getRowHeaders()[0]) && visible(view.getVScrollBars()[0]));
            assertFalse(visible(view.getSheetView(1)));
            dragSplit(view, view.hSplitControl, w / 2, 5);
            for (int i = 0; i < 4; i++) {
                assertTrue(visible(view.getSheetView(i)), "pane " + i);
            }
            assertTrue(visible(view.getColHeaders()[0]) && visible(view.getHScrollBars()[0]));
            // Bar 2 scrolls the lower row of panes, 0 and 2, and leaves the upper main pane 3 at
            // row 0.
            run(() -> view.getScrollController().getScrollBar(2).setValue(30));
            assertEquals(30, rowScroll(view, 0));
            assertEquals(30, rowScroll(view, 2));
            assertEquals(0, rowScroll(view, 3));

            // The active lower-right pane goes with the row split: the upper-right one takes over.
            SheetContainer lowerRight = view.getSheetView(0);
            // Row 33 lies below the 30 rows the lower panes were scrolled by, so the click lands
            // inside pane 0 and makes it the active pane.
            click(lowerRight, x(lowerRight, 3), y(lowerRight, 33), 0);
            dragSplit(view, view.vSplitControl, 5, 0);
            assertFalse(visible(view.getSheetView(2)) || visible(lowerRight));
            assertSame(view.getSheetView(1), call(() -> view.getActiveSheetView()));
            // Removing the column split as well leaves only pane 3, which becomes active, and both
            // split positions read 0.
            dragSplit(view, view.hSplitControl, 0, 5);
            assertFalse(visible(view.getSheetView(1)));
            assertSame(view.getSheetView(3), call(() -> view.getActiveSheetView()));
            assertEquals(0, (int) call(() -> view.getActiveSheet().getHorizontalSplit() + view.getActiveSheet().getVerticalSplit()));
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    static JMenuItem freezeItem(ViewerFrame frame) {
        return call(() -> {
            // The item is looked up by its text in the fourth menu; JMenu.getItem returns null for
            // separators, hence the null check. The method returns null when no item matches.
            JMenu window = frame.getJMenuBar().getMenu(3);
            for (int i = 0; i < window.getItemCount(); i++) {
                if (window.getItem(i) != null && "Freeze Panes".equals(window.getItem(i).getText())) {
                    return window.getItem(i);
                }
            }
            return null;
        });
    }

    @Test
    void freezePanesFreezesAtTheActiveCellAndUnfreezes() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer main = view.getSheetView(3);
            // Clicking row 4, column 3 and freezing there freezes rows 0-3 and columns 0-2, and
            // the lower-right pane 0, which holds the active cell, becomes active.
            click(main, x(main, 3), y(main, 4), 0);
            JMenuItem freeze = freezeItem(frame);
            run(() -> freeze.doClick());
            SheetModel sheet = call(() -> view.getActiveSheet());
            assertEquals(4, (int) call(() -> sheet.getFrozenRow()));
            assertEquals(3, (int) call(() -> sheet.getFrozenColumn()));
            assertTrue(visible(view.getSheetView(0)));
            assertSame(view.getSheetView(0), call(() -> view.getActiveSheetView()), "the active cell's pane");

            // Two plain notches and one shifted notch on pane 0 scroll only pane 0: 4 frozen rows
            // + 2 × 3 = 10 and 3 frozen columns + 3 = 6, while panes 3 and 1 stay at 0.
            wheel(view.getSheetView(0), 0, 2);
            wheel(view.getSheetView(0), SHIFT_DOWN_MASK, 1);
            assertEquals(0, rowScroll(view, 3));
            assertEquals(0, colScroll(view, 3));
            assertEquals(0, rowScroll(view, 1));
            assertEquals(10, rowScroll(view, 0));
            assertEquals(6, colScroll(view, 0));
            // The rows bar's minimum moves to the frozen row 4, so the bar cannot scroll into the
            // frozen rows.
            assertEquals(4, (int) call(() -> view.getScrollController().getScrollBar(3).getMinimum()));

            // Forty DOWN presses from row 4 put the active cell on row 44; pane 0 must scroll to
            // show it while the frozen top pane stays at row 0.
            key(view, KeyEvent.VK_DOWN, 40);
            assertTrue(call(() -> view.getSheetView(0).getRange().containsRow(44)), "the scrolling pane follows");
            assertEquals(0, rowScroll(view, 3));

            run(() -> freeze.doClick());
            assertFalse(call(() -> sheet.isFrozen()));
            assertFalse(visible(view.getSheetView(0)) || visible(view.getSheetView(1)) || visible(view.getSheetView(2)));

            // Freezing again: the lower-right pane starts at the active cell, not where it was left.
            click(main, x(main, 1), y(main, 7), 0);
            run(() -> freeze.doClick());
            assertEquals(7, rowScroll(view, 0));
            assertEquals(1, colScroll(view, 0));
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void aSheetFrozenOnOneAxisScrollsWithTheBarsAndTheWheel() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer main = view.getSheetView(3);
            JMenuItem freeze = freezeItem(frame);
            // Row 0, column 2 freezes columns A-B only; panes 3 and 1 then share rows, so a wheel
            // on pane 1 scrolls both by 6.
            click(main, x(main, 2), y(main, 0), 0);
            run(() -> freeze.doClick());
            wheel(view.getSheetView(1), 0, 2);
            assertEquals("6,6", rowScroll(view, 3) + "," + rowScroll(view, 1), "columns A-B frozen: rows scroll");
            run(() -> view.getScrollController().getScrollBar(3).setValue(20));
            assertEquals(20, rowScroll(view, 1));

            run(() -> freeze.doClick());
            // The rows are put back to the top before the second freeze, so the columns-only check
            // that follows starts from an unscrolled sheet.
            run(() -> view.getScrollController().getScrollBar(3).setValue(0));
            // Row 4, column 0 freezes rows 1-4 only; panes 3 and 2 then share columns, so one
            // shifted notch scrolls both by 3 and bar 0 drives pane 2.
            click(main, x(main, 0), y(main, 4), 0);
            run(() -> freeze.doClick());
            wheel(view.getSheetView(2), SHIFT_DOWN_MASK, 1);
            assertEquals("3,3", colScroll(view, 3) + "," + colScroll(view, 2), "rows 1-4 frozen: columns scroll");
            run(() -> view.getScrollController().getScrollBar(0).setValue(5));
            assertEquals(5, colScroll(view, 2));
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void freezePanesOnAScrolledSheetKeepsTheRowsShownUpToTheActiveCell() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer main = view.getSheetView(3);
            // With the sheet scrolled to row 51, freezing at row 57 keeps rows 51-56 in the top
            // pane and starts pane 0 at row 57, so C58 (row 57, column 2) stays in view.
            run(() -> view.getScrollController().getScrollBar(3).setValue(51));
            click(main, x(main, 2), y(main, 57), 0);
            run(() -> freezeItem(frame).doClick());
            assertEquals(51, rowScroll(view, 3), "rows 52-57 stay");
            assertEquals(57, rowScroll(view, 0), "the rest scrolls below them");
            assertTrue(call(() -> view.getSheetView(0).getRange().contains(57, 2)), "C58 in view");
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void aSheetFrozenOnOneAxisKeepsTheOtherAxisSecondBarHidden() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            SheetContainer main = view.getSheetView(3);
            JMenuItem freeze = freezeItem(frame);
            click(main, x(main, 0), y(main, 4), 0);
            run(() -> freeze.doClick());
            // Layout runs twice, and each pass is checked, so a second layout must not bring back
            // the bar that the first one hid.
            for (int i = 0; i < 2; i++) {
                assertFalse(call(() -> {
                    view.doLayout();
                    return view.getHScrollBars()[0].isVisible();
                }), "rows 1-4 frozen: no second horizontal bar, layout " + i);
            }
            run(() -> freeze.doClick());
            click(main, x(main, 2), y(main, 0), 0);
            run(() -> freeze.doClick());
            for (int i = 0; i < 2; i++) {
                assertFalse(call(() -> {
                    view.doLayout();
                    return view.getVScrollBars()[0].isVisible();
                }), "columns A-B frozen: no second vertical bar, layout " + i);
            }
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void rightToLeftTheScrollBarAndDividerSitLeftOfTheTabs() throws Exception {
        ViewerFrame frame = open();
        try {
            BookView view = frame.getBookView();
            // The orientation change, the layout and the reads all run in one task, so the
            // positions come from the right-to-left layout; x[0] adds a 6-pixel gap after the
            // second vertical bar, and x[4] a 6-pixel gap after the start of the divider.
            int[] x = call(() -> {
                view.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                view.doLayout();
                Component v = view.getVScrollBars()[1];
                Component bar = view.getHScrollBars()[1];
                return new int[] { v.getX() + v.getWidth() + 6, bar.getX(), bar.getX() + bar.getWidth(),
                    view.sheetTabBounds.getX(), view.sheetTabBounds.getX() + 6, view.getSheetTab().getX() };
            });
            assertEquals(x[0], x[1], "the bar starts after the vertical bar and its split box");
            assertEquals(x[2], x[3], "the divider follows the bar");
            assertEquals(x[4], x[5], "the tabs follow the divider");
        } finally {
            ViewerTestSupport.close(frame);
        }
    }
}
