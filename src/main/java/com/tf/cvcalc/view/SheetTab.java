/*
 * Draws a strip of sheet-name tabs for a BookView and turns clicks and sheet-list commands into
 * view.setActiveSheet calls. Painting and hit testing both rely on layoutTabs, which decides the
 * tabs and also moves the shared firstSheet field so the active tab stays in view. Each tab is its
 * name's width plus 16 pixels. layoutTabs fills a caller-supplied ends array with each listed
 * tab's right edge, which sheetAt and paintComponent read by list position.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.Workbook;

/**
 * The sheet tabs: the names of the sheets that are not hidden, the active one raised. A click on
 * a tab activates its sheet. Takes the commands of the sheet list (SheetTabMenu): a sheet index,
 * or "100" for the list of all sheets.
 */
public class SheetTab extends JComponent implements ActionListener {

    private final BookView view;

    /** The first sheet whose tab shows. */
    private int firstSheet;

    public SheetTab(BookView view) {
        this.view = view;
        setFont(UIManager.getFont("Label.font"));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    int sheet = sheetAt(e.getX());
                    if (sheet >= 0) {
                        view.setActiveSheet(sheet);
                    }
                }
            }
        });
    }

    public Dimension getPreferredSize() {
        // Width 0 leaves the width to the enclosing layout; the height is one text line plus 4
        // pixels.
        return new Dimension(0, getFontMetrics(getFont()).getHeight() + 4);
    }

    /** The visible sheets from the first shown one, with the x after each tab. */
    private List layoutTabs(FontMetrics fm, int[] ends) {
        Workbook book = view.getSheetBook();
        String[] names = book.getSheetNames();
        int active = book.getActiveSheetIndex();
        // Pulling firstSheet back to an earlier active sheet keeps the active tab from scrolling
        // off the left.
        if (active < firstSheet) {
            firstSheet = active;
        }
        List sheets = new ArrayList();
        int x = 0;
        for (int i = firstSheet; i < names.length; i++) {
            if (!book.getSheet(i).isHidden()) {
                // Example: with every name 40 pixels wide each tab takes 56, so ends reads 56,
                // 112, 168, 224 and a 200-pixel strip fits 3 tabs.
                x += fm.stringWidth(names[i]) + 16;
                // ends is indexed by list position, not sheet index; callers size it to the sheet
                // count so every visible sheet has a slot.
                ends[sheets.size()] = x;
                sheets.add(Integer.valueOf(i));
            }
        }
        int shown = 0;
        while (shown < sheets.size() && ends[shown] <= getWidth()) {
            shown++;
        }
        // A hidden active sheet is not in the list, so indexOf gives -1 and nothing moves; an
        // active tab past the fitted ones becomes the first, and the layout is redone from there.
        if (active > firstSheet && sheets.indexOf(Integer.valueOf(active)) >= shown) {
            firstSheet = active;
            return layoutTabs(fm, ends);
        }
        // Tabs scrolled out come back when the strip has room for them again.
        int before = firstSheet - 1;
        while (before >= 0 && book.getSheet(before).isHidden()) {
            before--;
        }
        // Steps back one visible sheet only when every listed tab fits and the earlier tab still
        // fits after them; each recursion moves one more step.
        if (before >= 0 && shown == sheets.size() && x + fm.stringWidth(names[before]) + 16 <= getWidth()) {
            firstSheet = before;
            return layoutTabs(fm, ends);
        }
        // The list can include tabs past the right edge, and painting still draws them; the first
        // may show partly.
        return sheets;
    }

    private int sheetAt(int x) {
        int[] ends = new int[view.getSheetBook().getSheetCount()];
        List sheets = layoutTabs(getFontMetrics(getFont()), ends);
        for (int i = 0; i < sheets.size(); i++) {
            // Tabs are tested left to right, so the first end past x is the tab under x; an x past
            // every end gives -1.
            if (x < ends[i]) {
                return ((Integer) sheets.get(i)).intValue();
            }
        }
        return -1;
    }

    protected void paintComponent(Graphics g) {
        Workbook book = view.getSheetBook();
        g.setColor(UIManager.getColor("control"));
        g.fillRect(0, 0, getWidth(), getHeight());
        // The background is filled before the null check, so an empty strip still paints.
        if (book == null) {
            return;
        }
        String[] names = book.getSheetNames();
        int active = book.getActiveSheetIndex();
        FontMetrics fm = getFontMetrics(getFont());
        int[] ends = new int[names.length];
        List sheets = layoutTabs(fm, ends);
        int x = 0;
        for (int i = 0; i < sheets.size(); i++) {
            int sheet = ((Integer) sheets.get(i)).intValue();
            boolean isActive = sheet == active;
            g.setColor(isActive ? Color.white : UIManager.getColor("control"));
            g.fillRect(x, 0, ends[i] - x, getHeight() - 1);
            g.setColor(Color.gray);
            g.drawRect(x, 0, ends[i] - x, getHeight() - 1);
            g.setColor(Color.black);
            g.setFont(isActive ? getFont().deriveFont(Font.BOLD) : getFont());
            // This baseline centres the text's ascent-to-descent span vertically, and the 8-pixel
            // inset puts half the 16-pixel padding on each side.
            g.drawString(names[sheet], x + 8, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
            x = ends[i];
        }
    }

    /** A sheet index activates that sheet; "100" lists all shown sheets to choose from. */
    public void actionPerformed(ActionEvent e) {
        Workbook book = view.getSheetBook();
        int sheet;
        if ("100".equals(e.getActionCommand())) {
            List names = new ArrayList();
            for (int i = 0; i < book.getSheetCount(); i++) {
                if (!book.getSheet(i).isHidden()) {
                    names.add(book.getSheetNames()[i]);
                }
            }
            Object choice = JOptionPane.showInputDialog(this, null, Messages.getString("ID_MORE_SHEETS"),
                JOptionPane.PLAIN_MESSAGE, null, names.toArray(), book.getSheetNames()[book.getActiveSheetIndex()]);
            // A cancelled dialog returns null, giving -1; a chosen name maps back through the full
            // name list, taking the first sheet with that name.
            sheet = choice == null ? -1 : java.util.Arrays.asList(book.getSheetNames()).indexOf(choice);
        } else {
            // Any other command must be a decimal sheet index, or parseInt throws
            // NumberFormatException.
            sheet = Integer.parseInt(e.getActionCommand());
        }
        // Negative results and hidden sheets leave the active sheet unchanged.
        if (sheet >= 0 && !book.getSheet(sheet).isHidden()) {
            view.setActiveSheet(sheet);
        }
    }
}
