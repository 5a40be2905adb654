package com.tf.cvcalc.view;

/**
 * Opens the sheet list (SheetTabMenu) on a right click on the sheet tab.
 */
public class PopupMenuManager implements ActionHost {

    private final SheetTab tab;

    private final SheetTabMenu menu;

    public PopupMenuManager(BookView view) {
        tab = view.getSheetTab();
        menu = new SheetTabMenu(view);
        tab.addMouseListener(new RightClickAdapter(this));
    }

    public void showPopup(int x, int y) {
        menu.refreshSheetMenu();
        menu.show(tab, x, y);
    }

    public void setOpen(boolean open) {
        menu.setVisible(open);
    }
}
