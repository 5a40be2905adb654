package com.tf.cvcalc.view.print;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

import com.tf.cvcalc.base.util.ScreenMetrics;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.FilterThread;
import com.tf.cvcalc.view.PageableAdapter;
import com.tf.cvcalc.view.SheetPainter;

/**
 * Printing of the active sheet: its used area cut into pages of the page format set up last, in
 * Page Setup or in the print dialog.
 */
public class PrintHelper {
    private static PageFormat pageFormat;

    /** Whether the sheet has anything to print. */
    public static boolean preparePrint(SheetModel sheet) {
        return sheet.getCellCount() > 0 || sheet.getShapes().getShapeCount() > 0;
    }

    private static PageFormat getPageFormat() {
        if (pageFormat == null) {
            pageFormat = PrinterJob.getPrinterJob().defaultPage();
        }
        return pageFormat;
    }

    /** Shows the page dialog; the format chosen is kept for the next print and preview. */
    public static void pageSetup(BookWindow window) {
        pageFormat = PrinterJob.getPrinterJob().pageDialog(getPageFormat());
    }

    /** Keeps the format the print dialog returned for these pages and the next print and preview. */
    public static void setPageFormat(PageFormat format) {
        pageFormat = format;
    }

    /** Checks the print service and content, then prints the pages in a filter thread. */
    public static void print(BookWindow window) {
        if (window.getBookView().checkPrintService(true)) {
            FilterThread thread = new FilterThread(window, new PageableAdapter(createPageable(window)), null, false);
            // The print dialog may have kept another format: a preview shown cuts its pages anew.
            thread.setListener(filter -> ((Component) window).repaint());
            thread.start();
        }
    }

    /** The pages of the window's active sheet in the page format kept last, cut anew when another is kept. */
    public static Pageable createPageable(final BookWindow window) {
        return new Pageable() {
            private PageFormat format;

            private Book pages;

            /** The print thread and the status bar's timer both ask: one cuts while the other waits. */
            private synchronized Book pages() {
                if (format != PrintHelper.getPageFormat()) {
                    format = PrintHelper.getPageFormat();
                    pages = cut(window, format);
                }
                return pages;
            }

            public int getNumberOfPages() {
                return pages().getNumberOfPages();
            }

            public PageFormat getPageFormat(int pageIndex) {
                return pages().getPageFormat(pageIndex);
            }

            public Printable getPrintable(int pageIndex) {
                return pages().getPrintable(pageIndex);
            }
        };
    }

    /**
     * The pages of the window's active sheet, down the rows first, then across; no cell is cut.
     * The sheet is measured in pixels at the screen resolution and printed in points (72 dpi).
     */
    private static Book cut(BookWindow window, PageFormat format) {
        final SheetPainter source = new SheetPainter(window);
        final SheetModel sheet = window.getBook().getActiveSheet();
        final double scale = 72.0 / ScreenMetrics.dpi;
        int[] xs = breaks((int) (format.getImageableWidth() / scale), sheet.getMaxColumn() + 1,
                c -> CellMetrics.columnToPixel(0, c, 0, sheet, 1.0F));
        int[] ys = breaks((int) (format.getImageableHeight() / scale), sheet.getMaxRow() + 1,
                r -> CellMetrics.rowToPixel(0, r, 0, sheet, 1.0F));
        Book book = new Book();
        for (int i = 1; i < xs.length; i++) {
            for (int j = 1; j < ys.length; j++) {
                final Rectangle area = new Rectangle(xs[i - 1], ys[j - 1], xs[i] - xs[i - 1], ys[j] - ys[j - 1]);
                book.append((g, pf, pageIndex) -> {
                    Graphics2D g2 = (Graphics2D) g.create();
                    g2.translate(pf.getImageableX(), pf.getImageableY());
                    g2.scale(scale, scale);
                    g2.clipRect(0, 0, area.width, area.height);
                    g2.translate(-area.x, -area.y);
                    source.drawBook(g2);
                    g2.dispose();
                    return Printable.PAGE_EXISTS;
                }, format);
            }
        }
        return book;
    }

    /** The page edges along one axis: each page ends at the last cell edge that fits on it. */
    private static int[] breaks(int pageSize, int count, IntUnaryOperator edge) {
        List<Integer> edges = new ArrayList<Integer>();
        edges.add(0);
        for (int i = 1; i <= count; i++) {
            int start = edges.get(edges.size() - 1);
            if (edge.applyAsInt(i) - start > pageSize && edge.applyAsInt(i - 1) > start) {
                edges.add(edge.applyAsInt(i - 1));
            }
        }
        edges.add(edge.applyAsInt(count));
        return edges.stream().mapToInt(Integer::intValue).toArray();
    }
}
