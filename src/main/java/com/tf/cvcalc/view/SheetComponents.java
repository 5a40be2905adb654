package com.tf.cvcalc.view;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The child components of a BookView by the names they were added under.
 */
class SheetComponents {

    final BookView view;

    private final Map components = new HashMap();

    SheetComponents(BookView view) {
        this.view = view;
    }

    void put(String name, Component c) {
        components.put(name, c);
    }

    void remove(Component c) {
        components.values().remove(c);
    }

    JComponent getComponent(String name) {
        return (JComponent) components.get(name);
    }

    /** The box at the crossing of the two split bars. */
    JComponent getContentComponent() {
        return view.splitLayout;
    }
}
