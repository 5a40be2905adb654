/*
 * Starts the program without a file, as main() does, and checks that the new workbook has three
 * sheets with Sheet1 active, that at least one visible sheet pane has a nonzero size and that the
 * menu bar has five menus, closing the window even when a check fails.
 */
package com.tf.cvcalc.view;

import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import org.junit.jupiter.api.Test;

/** The program starts as main() does and shows a new workbook of three sheets. */
class StartTest {

    @Test
    void startShowsNewWorkbookWithLaidOutPanes() throws Exception {
        ViewerFrame frame = ViewerTestSupport.start();
        try {
            assertEquals(3, (int) call(() -> frame.getBook().getSheetCount()));
            assertEquals("Sheet1", call(() -> frame.getBook().getActiveSheet().getName()));
            BookView view = frame.getBookView();
            // Counted on the event thread, where pane sizes set by layout are read.
            int laidOut = call(() -> {
                int n = 0;
                for (Component c : view.getComponents()) {
                    if (c instanceof SheetContainer && c.isVisible()) {
                        assertTrue(c.getWidth() > 0 && c.getHeight() > 0, "pane size");
                        n++;
                    }
                }
                return n;
            });
            assertTrue(laidOut > 0, "no visible pane");
            assertTrue(call(() -> frame.getJMenuBar().getMenuCount()) == 5);
        } finally {
            ViewerTestSupport.close(frame);
        }
    }
}
