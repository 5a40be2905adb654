package com.tf.cvcalc.view;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import com.tf.cvcalc.base.PropertyListener;

/**
 * Hands the property events of a sheet view's window on to the parts of the view that listen.
 */
public class EventHandler implements PropertyListener {

    private final List listeners = new ArrayList();

    public EventHandler(BookView view) {
        view.getBookWindow().addListener(this);
    }

    public void addListener(PropertyListener l) {
        listeners.add(l);
    }

    public void removeListener(PropertyListener l) {
        listeners.remove(l);
    }

    public void propertyChange(PropertyChangeEvent e) {
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ((PropertyListener) ls[i]).propertyChange(e);
        }
    }
}
