/*
 * Builds the popup menu that lists the book's sheets by name, reusing a pool of menu items that
 * only grows. Each item's action command is its sheet index, handled by the book's SheetTab
 * listener. Beyond maxVisibleSheets sheets, only the first ones are listed and a final more item
 * follows.
 */
package com.tf.cvcalc.view;

import com.tf.common.control.CommonMenuItem;
import com.tf.common.control.PopupMenuBase;
import com.tf.cvcalc.doc.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

class SheetTabMenu extends PopupMenuBase {
    static int maxVisibleSheets = 15;
    boolean moreMode;

    private JMenuItem moreItem;
    BookView owner;

    private List menuItems = new ArrayList();

    SheetTabMenu(BookView sheetView) {
        owner = sheetView;

        String more = Messages.getString("ID_MORE_SHEETS");

        moreItem = new CommonMenuItem(more);
        SheetTab listener = owner.getSheetTab();
        moreItem.addActionListener(listener);
        moreItem.setActionCommand("100");
    }

    void refreshSheetMenu() {
        moreMode = owner.getSheetBook().getSheetCount() > maxVisibleSheets;

        String[] sheetNames = owner.getSheetBook().getSheetNames();

        int addingCount = 0;
        if (moreMode) {
            // A pool already at maxVisibleSheets gives a zero or negative count, so nothing is
            // added.
            addingCount = maxVisibleSheets - menuItems.size();
        } else {
            if (menuItems.size() < sheetNames.length) {
                addingCount = sheetNames.length - menuItems.size();
            }
        }

        SheetTab listener = owner.getSheetTab();

        // The listener is added once, when an item joins the pool.
        for (int i = 0; i < addingCount; i++) {
            JMenuItem temp = new CommonMenuItem();
            temp.addActionListener(listener);
            menuItems.add(temp);
        }

        // Clearing first lets the pooled items be re-added in sheet order.
        removeAll();

        // Example: with 20 sheets and maxVisibleSheets 15, indices 0 to 14 are added and the loop
        // breaks at i 14.
        for (int i = 0; i < sheetNames.length; ++i) {
            JMenuItem item = (JMenuItem) menuItems.get(i);
            item.setText(sheetNames[i]);
            item.setActionCommand(i + "");
            add(item);

            if (moreMode) {
                if (i + 1 >= maxVisibleSheets) {
                    break;
                }
            }
        }

        if (moreMode) {
            add(moreItem);
        }
    }
}
