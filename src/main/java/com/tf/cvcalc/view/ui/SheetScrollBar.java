package com.tf.cvcalc.view.ui;

import javax.swing.JScrollBar;

/**
 * A scroll bar of the sheet view over a SheetScrollBarModel. The type tells which bar it is
 * (0 main horizontal, 1 sub horizontal, 2 sub vertical, 3 main vertical); the view's layout
 * places the bars by the names they are added under.
 */
public class SheetScrollBar extends JScrollBar {
    public SheetScrollBar(int orientation, int value, int extent, int min, int max, byte type) {
        super(orientation);
        setModel(new SheetScrollBarModel(value, extent, min, max));
    }
}
