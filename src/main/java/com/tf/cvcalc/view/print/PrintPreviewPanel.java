package com.tf.cvcalc.view.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.WheelHandler;

/**
 * Shows the print pages of the active sheet one at a time, fitted to the panel. The wheel and
 * the buttons turn the pages; Close goes back to the sheet.
 */
public class PrintPreviewPanel extends JPanel {
    private final Pageable pages;

    private final JLabel pageLabel = new JLabel();

    private final JToolBar bar = new JToolBar();

    private int page;

    private PageFormat shownFormat;

    public PrintPreviewPanel(final BookWindow window) {
        super(new BorderLayout());
        pages = PrintHelper.createPageable(window);
        setBackground(Color.GRAY);
        JButton prev = new JButton("Previous Page");
        prev.addActionListener(e -> scroll(false, -1));
        JButton next = new JButton("Next Page");
        next.addActionListener(e -> scroll(false, 1));
        JButton close = new JButton("Close");
        close.addActionListener(e -> window.setPreviewMode(false, null));
        bar.setFloatable(false);
        bar.add(prev);
        bar.add(next);
        bar.addSeparator();
        bar.add(pageLabel);
        bar.add(Box.createHorizontalGlue());
        bar.add(close);
        add(bar, BorderLayout.NORTH);
        addMouseWheelListener(new WheelHandler(window.getBookView()) {
        });
        // Ctrl+W and Ctrl+F4 close the window from here as File > Close does; the sheet view
        // that binds them is out of the frame.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK), "file/close");
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK), "file/close");
        getActionMap().put("file/close", window.getActionMap().get("file/close"));
        scroll(false, 0);
    }

    /** Turns the pages by direction (±1), either way of scrolling. */
    public void scroll(boolean horizontal, int direction) {
        page += direction;
        showPage();
        repaint();
    }

    /** Keeps the page among the pages, which a print in another format cuts anew, and labels it. */
    private void showPage() {
        page = Math.max(0, Math.min(pages.getNumberOfPages() - 1, page));
        pageLabel.setText(" Page " + (page + 1) + " of " + pages.getNumberOfPages() + " ");
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        showPage();
        PageFormat format = pages.getPageFormat(page);
        if (format != shownFormat) {
            // Pages cut anew: the whole panel shows the new page, not only the area asked for.
            shownFormat = format;
            repaint();
        }
        int top = bar.getHeight() + 10;
        double scale = Math.min((getWidth() - 20) / format.getWidth(), (getHeight() - top - 10) / format.getHeight());
        if (scale <= 0) {
            return;
        }
        int w = (int) (format.getWidth() * scale), h = (int) (format.getHeight() * scale);
        int x = (getWidth() - w) / 2;
        g.setColor(Color.DARK_GRAY);
        g.fillRect(x + 4, top + 4, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(x, top, w, h);
        Graphics2D g2 = (Graphics2D) g.create(x, top, w, h);
        g2.scale(scale, scale);
        try {
            pages.getPrintable(page).print(g2, format, page);
        } catch (PrinterException e) {
            throw new IllegalStateException(e);
        }
        g2.dispose();
    }
}
