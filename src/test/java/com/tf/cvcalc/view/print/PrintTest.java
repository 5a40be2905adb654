/*
 * Writes a 60-row CSV in which row r holds "Row" + r only in column r % 2, opens it, and paints
 * each page from PrintHelper.createPageable onto a white image. For every cell box the test then
 * checks whether it holds non-white pixels. Expected boxes come from CellMetrics at zoom 1, scaled
 * by 72 / ScreenMetrics.dpi into points and offset by the page's imageable origin. Other tests
 * cover a drawing beyond the used cells, paging and closing in the preview panel, closing the
 * window from the preview by key, and the empty-sheet message. Each test opens its own window and
 * closes it in a finally block.
 */
package com.tf.cvcalc.view.print;

import static com.tf.cvcalc.view.ViewerTestSupport.call;
import static com.tf.cvcalc.view.ViewerTestSupport.find;
import static com.tf.cvcalc.view.ViewerTestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.base.util.ScreenMetrics;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.ViewerFrame;
import com.tf.cvcalc.view.ViewerTestSupport;
import com.tf.cvcalc.view.action.CloseAction;
import com.tf.cvcalc.view.action.CopyAction;
import com.tf.cvcalc.view.action.PrintAction;
import com.tf.cvcalc.view.action.PrintPreviewAction;

/**
 * The print pages of the active sheet hold each used cell once, on its page, at 72 over
 * the screen resolution (a 12.75 pt row prints 12.75 pt high), and the preview shows the same pages. Row r of the sheet has a value in column r % 2 only, so a page
 * that starts one row off shows its text in the wrong column.
 */
class PrintTest {
    /**
     * Sixty rows make two pages in the default page format, as the first test asserts.
     */
    static final int ROWS = 60;

    @TempDir
    Path dir;

    ViewerFrame open() throws Exception {
        StringBuilder csv = new StringBuilder();
        for (int r = 0; r < ROWS; r++) {
            // For example, row 0 is "Row0," with its text in column A, and row 1 is ",Row1" with
            // its text in column B.
            csv.append(r % 2 == 0 ? "Row" + r + ",\n" : ",Row" + r + "\n");
        }
        Path file = dir.resolve("pages.csv");
        Files.writeString(file, csv);
        return ViewerTestSupport.start(file.toString());
    }

    @Test
    void pagesHoldEveryCellOnTheirPage() throws Exception {
        ViewerFrame frame = open();
        try {
            Pageable pages = call(() -> PrintHelper.createPageable(frame));
            assertEquals(2, pages.getNumberOfPages());
            SheetModel sheet = frame.getBook().getActiveSheet();
            // Converts screen pixels to points: at 96 dpi s is 0.75, so a 17-pixel row prints
            // 12.75 pt high.
            double s = 72.0 / ScreenMetrics.dpi;
            // Shared across pages, so page 2 starts checking at the row after the last one that
            // fitted on page 1.
            int row = 0;
            for (int p = 0; p < 2; p++) {
                PageFormat format = pages.getPageFormat(p);
                BufferedImage image = paint(pages, p);
                int first = row, x = (int) format.getImageableX(), y = (int) format.getImageableY();
                double bottom = y + format.getImageableHeight();
                // A row belongs to this page while its bottom edge stays within the imageable
                // bottom; that edge is y plus the scaled rowToPixel offset from the page's first
                // row to row + 1.
                while (row < ROWS && y + s * CellMetrics.rowToPixel(first, row + 1, 0, sheet, 1f) <= bottom) {
                    // Rounded up so the checked box does not begin inside the row above; ink()
                    // also trims one pixel off each edge, so the neighbouring cells' shared edges
                    // are not counted.
                    int top = (int) Math.ceil(y + s * CellMetrics.rowToPixel(first, row, 0, sheet, 1f));
                    int h = (int) (s * sheet.getRowHeight(row, 1f));
                    for (int c = 0; c < 2; c++) {
                        int left = (int) Math.ceil(x + s * CellMetrics.columnToPixel(0, c, 0, sheet, 1f));
                        // Ink is expected only in column row % 2, so a page that starts one row
                        // early or late fails here and names the row, column and page.
                        assertEquals(c == row % 2, ink(image, left, top, (int) (s * sheet.getColumnsWidth(c, c + 1, 1f)), h),
                                "row " + row + " column " + c + " on page " + (p + 1));
                    }
                    row++;
                }
                int end = (int) Math.ceil(y + s * CellMetrics.rowToPixel(first, row, 0, sheet, 1f));
                // Nothing may be drawn below the last row that fits, so no row spills past its
                // page.
                assertFalse(ink(image, 0, end, image.getWidth(), image.getHeight() - end), "ink below the last row");
            }
            // All 60 rows were found across the two pages, so none was dropped between them.
            assertEquals(ROWS, row);
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void drawingsBeyondTheLastCellArePrinted() throws Exception {
        Path file = dir.resolve("drawing.xls");
        try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
            HSSFSheet s = wb.createSheet("Data");
            ViewerTestSupport.fill(s, "a,b", "c,d");
            HSSFSimpleShape oval = s.createDrawingPatriarch()
                    .createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 5, (short) 6, 9));
            oval.setShapeType(HSSFSimpleShape.OBJECT_TYPE_OVAL);
            oval.setFillColor(0, 200, 0);
            wb.write(out);
        }
        ViewerFrame frame = ViewerTestSupport.start(file.toString());
        try {
            Pageable pages = call(() -> PrintHelper.createPageable(frame));
            assertEquals(1, pages.getNumberOfPages());
            BufferedImage image = paint(pages, 0);
            assertTrue(ViewerTestSupport.count(image, new Rectangle(image.getWidth(), image.getHeight()),
                    p -> (p & 0xFFFFFF) == 0x00C800) > 0, "the oval is on the page");
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void previewTurnsThePagesAndClosesBack() throws Exception {
        ViewerFrame frame = open();
        try {
            run(() -> PrintPreviewAction.INSTANCE.actionPerformed(new ActionEvent(frame, 0, null)));
            PrintPreviewPanel panel = call(() -> find(frame.getContentPane(), PrintPreviewPanel.class));
            JLabel label = call(() -> find(panel, JLabel.class));
            // The label's text is trimmed before comparing, so padding around it does not matter.
            assertEquals("Page 1 of 2", label.getText().trim());
            // While the preview is showing, the sheet action Copy must be off but the window
            // actions Print and Close stay on.
            assertFalse(CopyAction.INSTANCE.isEnabled(), "sheet actions are off in preview");
            assertTrue(PrintAction.INSTANCE.isEnabled() && CloseAction.INSTANCE.isEnabled(), "window actions are on");
            for (int i = 0; i < 2; i++) {
                ViewerTestSupport.wheel(panel, 0, 1);
            }
            assertEquals("Page 2 of 2", label.getText().trim());

            // Printed in a format that holds the sheet on one page, as the print dialog may
            // return: the preview shows that page.
            Paper tall = new Paper();
            // The 2900 pt imageable height holds all 60 rows (60 × 12.75 pt = 765 pt at the
            // default row height), so the preview must drop to one page.
            tall.setSize(612, 3000);
            tall.setImageableArea(36, 36, 540, 2900);
            PageFormat format = new PageFormat();
            format.setPaper(tall);
            PrintHelper.setPageFormat(format);
            // The panel is painted again after the format changes, and the page label must then
            // read "Page 1 of 1".
            ViewerTestSupport.paint(panel);
            assertEquals("Page 1 of 1", label.getText().trim());
            // Clears the format set above so it does not carry into other tests.
            PrintHelper.setPageFormat(null);
            run(() -> {
                // Finds the Close button by its text among the children of the panel's first
                // component and clicks it.
                for (Component c : ((Container) panel.getComponent(0)).getComponents()) {
                    if (c instanceof AbstractButton && "Close".equals(((AbstractButton) c).getText())) {
                        ((AbstractButton) c).doClick();
                    }
                }
            });
            assertFalse(frame.isPreviewMode());
            // After closing, the book view is again a direct child of the content pane, and after
            // idle() Copy is enabled again.
            assertSame(frame.getBookView().getParent(), frame.getContentPane());
            ViewerTestSupport.idle();
            assertTrue(CopyAction.INSTANCE.isEnabled());
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    @Test
    void ctrlWAndCtrlF4CloseTheWindowFromThePreview() throws Exception {
        // A new window is opened for each key because each press is expected to close the window.
        for (int key : new int[] {KeyEvent.VK_W, KeyEvent.VK_F4}) {
            ViewerFrame frame = open();
            try {
                run(() -> PrintPreviewAction.INSTANCE.actionPerformed(new ActionEvent(frame, 0, null)));
                // The key goes to the preview panel, so the shortcut must work while the preview
                // holds the content pane.
                ViewerTestSupport.press(call(() -> find(frame.getContentPane(), PrintPreviewPanel.class)), key,
                        InputEvent.CTRL_DOWN_MASK);
                assertFalse(call(frame::isDisplayable), "closed by Ctrl+" + KeyEvent.getKeyText(key));
            } finally {
                if (call(frame::isDisplayable)) {
                    ViewerTestSupport.close(frame);
                }
            }
        }
    }

    @Test
    void emptySheetShowsTheEmptyContentsMessage() throws Exception {
        ViewerFrame frame = ViewerTestSupport.start();
        try {
            // invokeLater returns at once, so the test can find the message pane while the
            // action's dialog is still open, then close that dialog itself.
            java.awt.EventQueue.invokeLater(
                    () -> PrintPreviewAction.INSTANCE.actionPerformed(new ActionEvent(frame, 0, null)));
            JOptionPane pane = ViewerTestSupport.dialogPart(JOptionPane.class);
            assertEquals("There is nothing to print.", pane.getMessage());
            run(() -> SwingUtilities.getWindowAncestor(pane).dispose());
            assertFalse(frame.isPreviewMode());
        } finally {
            ViewerTestSupport.close(frame);
        }
    }

    static BufferedImage paint(Pageable pages, int page) {
        return call(() -> {
            PageFormat format = pages.getPageFormat(page);
            // One image pixel per point, the size of the full page; TYPE_INT_RGB starts black, so
            // the image is filled white first, or every box would count as inked.
            BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            // Prints with the same page format the image was sized from.
            pages.getPrintable(page).print(g, format, page);
            g.dispose();
            return image;
        });
    }

    /** Whether any pixel inside the box, one pixel in from its edges, is not white. */
    static boolean ink(BufferedImage image, int x, int y, int w, int h) {
        // The box is trimmed by one pixel on every side, and the mask ignores the alpha byte when
        // testing for white.
        return ViewerTestSupport.count(image, new Rectangle(x + 1, y + 1, w - 2, h - 2), p -> (p & 0xFFFFFF) != 0xFFFFFF) > 0;
    }
}
