package com.tf.cvcalc.doc;

/**
 * The cell editor of a sheet: holds the object its editing is aimed at.
 */
public class CellEditor {

    private Object target;

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
