/*
 * Builds the five menus once in the constructor from actions, each taken either from
 * SheetActionMap by key or from an action's shared INSTANCE; JMenu.add(Action) makes an item that
 * follows the action's name and enabled state.
 */
package com.tf.cvcalc.view.ui;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import com.tf.cvcalc.view.SheetActionMap;
import com.tf.cvcalc.view.action.HelpAction;
import com.tf.cvcalc.view.action.SelectAllAction;
import com.tf.cvcalc.view.action.ZoomInAction;
import com.tf.cvcalc.view.action.ZoomOutAction;
import com.tf.cvcalc.view.action.ZoomToFitAction;

/**
 * The viewer's menu bar: File, Edit, View, Window and Help, each item bound to its action.
 */
public class ViewerMenuBar extends JMenuBar {
    public ViewerMenuBar() {
        // List order is menu order and each null becomes a separator, so File shows open and
        // close, then page setup, preview and print, then exit.
        addMenu("File", 'F', map("file/open"), map("file/close"), null, map("file/page setup"),
                map("file/print preview"), map("file/print"), null, map("file/exit"));
        addMenu("Edit", 'E', map("edit/copy"), SelectAllAction.INSTANCE, null, map("FindAction"));
        addMenu("View", 'V', map("view/zoom"), ZoomInAction.INSTANCE, ZoomOutAction.INSTANCE,
                ZoomToFitAction.INSTANCE);
        addMenu("Window", 'W', map("window/freeze panes"));
        addMenu("Help", 'H', HelpAction.INSTANCE, map("AboutAction"));
    }

    private static Action map(String key) {
        return SheetActionMap.INSTANCE.get(key);
    }

    /** Adds a menu of the actions; null stands for a separator. */
    private void addMenu(String name, char mnemonic, Action... actions) {
        JMenu menu = new JMenu(name);
        menu.setMnemonic(mnemonic);
        for (Action action : actions) {
            if (action == null) {
                menu.addSeparator();
            } else {
                menu.add(action);
            }
        }
        // Each menu is added to the bar after it is filled, so menus appear in constructor order.
        add(menu);
    }
}
