/*
 * Pairs a down-arrow button with a popup list of entries that the caller fills. A mouse press on
 * the box opens the list under the cell. A user pick, whether a changed selection or a release on
 * the entry already selected, closes the list and passes the index to the ChartSource. Selections
 * made through setSelectedIndex are flagged as adjusting, so they never apply an entry. Closing
 * the popup in any way also dismisses the active drop-down editor.
 */
package com.tf.cvcalc.view.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.view.DropDownEditor;
import com.tf.cvcalc.view.HiddenStateUpdater;

/**
 * The autofilter drop-down of a column: an arrow button that opens the list of the column's
 * criteria under the cell. A choice is applied to the column's filter and closes the list; top 10
 * and custom first ask for their answer in an input box.
 */
public class DropDownBox extends JComponent {
    private final ChartSource source;

    private final BasicArrowButton button = new BasicArrowButton(SwingConstants.SOUTH);

    private final DefaultListModel items = new DefaultListModel();

    private final JList list = new JList(items);

    private final JPopupMenu popup = new JPopupMenu();

    /**
     * Width of the cell the box sits in; the opened list is at least this wide.
     */
    private int cellWidth;

    public DropDownBox(ChartSource source) {
        this.source = source;
        add(button);
        list.setVisibleRowCount(8);
        popup.setLayout(new BorderLayout());
        popup.add(new JScrollPane(list));
        list.addListSelectionListener(e -> {
            // Adjusting events, which setSelectedIndex produces, and changes while the list is
            // closed do not apply an entry.
            if (!e.getValueIsAdjusting() && popup.isVisible()) {
                choose();
            }
        });
        // A click on the entry already selected changes no selection: it is chosen as well.
        list.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (popup.isVisible() && list.locationToIndex(e.getPoint()) == list.getSelectedIndex()) {
                    choose();
                }
            }
        });
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // This runs whenever the list closes: on a choice, on a click outside, or when the
                // list is cancelled.
                DropDownEditor.dismissActive();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** Closes the list and applies the selected entry, asking top 10 and custom for their answer. */
    private void choose() {
        // The list is hidden before any input box opens, so the two are never shown together.
        popup.setVisible(false);
        int index = list.getSelectedIndex();
        String answer = null;
        if (index == ChartSource.TOP10_INDEX || index == ChartSource.CUSTOM_INDEX) {
            boolean top = index == ChartSource.TOP10_INDEX;
            answer = (String) JOptionPane.showInputDialog(this, top ? "Show the largest (count):"
                    : "Show the rows where the value is (=, <>, <, <=, >, >= and a value, e.g. >20):",
                    top ? "Top 10 AutoFilter" : "Custom AutoFilter", JOptionPane.QUESTION_MESSAGE, null, null,
                    top ? "10" : "");
            // A cancelled or blank answer leaves the filter unchanged.
            if (answer == null || answer.trim().isEmpty()) {
                return;
            }
        }
        // The answer is null for ordinary entries; a false result from applyItem brings up the
        // warning.
        if (!this.source.applyItem(index, answer)) {
            HiddenStateUpdater.showMessage("\"" + answer + "\" cannot be read.", JOptionPane.WARNING_MESSAGE);
        }
    }

    public void setCellWidth(int width) {
        cellWidth = width;
    }

    public void doLayout() {
        button.setBounds(0, 0, getWidth(), getHeight());
    }

    public void paintButton(Graphics g) {
        button.setSize(getSize());
        button.paint(g);
    }

    public void setItems(Object[] values) {
        items.clear();
        for (Object value : values) {
            items.addElement(value);
        }
    }

    public void addItem(Object item) {
        items.addElement(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setZoom(float zoom) {
        Font font = UIManager.getFont("List.font");
        // The list font is the look-and-feel list font scaled by the zoom; zoom 2 doubles its
        // size.
        list.setFont(font.deriveFont(font.getSize2D() * zoom));
    }

    public void setSelectedIndex(int index) {
        // Surrounding the change with the adjusting flag keeps the list's listener from applying
        // the entry.
        list.getSelectionModel().setValueIsAdjusting(true);
        list.setSelectedIndex(index);
        list.getSelectionModel().setValueIsAdjusting(false);
    }

    public void setSelectedItem(Object item) {
        setSelectedIndex(items.indexOf(item));
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    public Component getButton() {
        return button;
    }

    /** A press on the button opens the list under the cell; release and exit reset the button. */
    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        // The button looks pressed only during a press event; any other mouse event, such as a
        // release or an exit, clears that look.
        button.getModel().setPressed(e.getID() == MouseEvent.MOUSE_PRESSED);
        button.getModel().setArmed(e.getID() == MouseEvent.MOUSE_PRESSED);
        if (e.getID() == MouseEvent.MOUSE_PRESSED && !popup.isVisible()) {
            // Clearing the preferred size first lets the popup measure its natural size before
            // being widened to the cell or the box, whichever is wider.
            popup.setPreferredSize(null);
            Dimension size = popup.getPreferredSize();
            size.width = Math.max(size.width, Math.max(cellWidth, getWidth()));
            popup.setPreferredSize(size);
            // The offset is zero or negative, so the list's right edge meets the box's right edge;
            // a box 16 wide in an 80-wide cell opens the list at x = -64, spanning the cell.
            popup.show(this, getWidth() - Math.max(cellWidth, getWidth()), getHeight());
            list.ensureIndexIsVisible(list.getSelectedIndex());
        }
    }
}
