/*
 * Binds keystrokes on the sheet component to action names in an input map. Movement and selection
 * keys use the Action.NAME value of the matching SelectionActions entry, so a binding follows that
 * action's name. The remaining keys use fixed strings, which must match keys in the component's
 * action map for the keystroke to do anything. Plain, Ctrl, Shift and Ctrl+Shift forms of a key
 * each map to a separate action: Shift forms use the SPREAD_ entries and Ctrl forms the _CHUNK
 * entries, mirroring the unshifted moves.
 */
package com.tf.cvcalc.view;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;

/**
 * Package-private subclass of SheetUI whose only member supplies the sheet's key bindings.
 */
class SheetInputMap extends SheetUI {
    /**
     * Called with the component being bound; each call builds and returns a new map rather than
     * reusing one.
     */
    protected InputMap createInputMap(JComponent c) {
        // makeComponentInputMap reads the array as alternating keystroke and action-name pairs, so
        // entries must stay paired with the keystroke first, and it returns a ComponentInputMap
        // tied to c, the kind Swing uses for WHEN_IN_FOCUSED_WINDOW bindings. Some actions have
        // two keys: Ctrl+A and Ctrl+Shift+Space both give SELECT_ALL, and Ctrl+W and Ctrl+F4 both
        // give file/close. Ctrl+Space, Shift+Space and Ctrl+Shift+Space are three distinct
        // bindings. Ctrl+Page Up and Ctrl+Page Down go to prevVisibleSheet and nextVisibleSheet
        // rather than a SelectionActions entry. A keystroke listed twice would keep only its later
        // binding.
        return LookAndFeel.makeComponentInputMap(c, new Object[] {
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),SelectionActions.MOVE_UP.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),SelectionActions.MOVE_LEFT.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),SelectionActions.MOVE_DOWN.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),SelectionActions.MOVE_RIGHT.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),SelectionActions.MOVE_PAGE_UP.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),SelectionActions.MOVE_PAGE_DOWN.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0),SelectionActions.MOVE_TO_HOR_HOME.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK),SelectionActions.MOVE_TO_HOR_VER_HOME.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK),SelectionActions.MOVE_TO_LAST_ROW_COL.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK),SelectionActions.MOVE_UP_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK),SelectionActions.MOVE_LEFT_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK),SelectionActions.MOVE_DOWN_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK),SelectionActions.MOVE_RIGHT_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_UP.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_LEFT.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_DOWN.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_RIGHT.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_PAGE_UP.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_PAGE_DOWN.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_TO_HOR_HOME.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_TO_HOR_VER_HOME.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_TO_LAST_ROW_COL.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_UP_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_LEFT_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_DOWN_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),SelectionActions.SPREAD_RIGHT_CHUNK.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK),SelectionActions.SELECT_ALL.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),SelectionActions.SELECT_ALL.getValue(Action.NAME),
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "TabAction",
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "ShiftTabAction",
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "EnterAction",
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "ShiftEnterAction",
                KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "edit/copy",
                KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK), "file/close",
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK), "file/close",
                KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "FindAction",
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK), "prevVisibleSheet",
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), "nextVisibleSheet",
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), "ColSelectAction",
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK), "RowSelectAction"
        });
    }
}
