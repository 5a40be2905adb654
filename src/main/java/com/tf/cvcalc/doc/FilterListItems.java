package com.tf.cvcalc.doc;

/**
 * The items of an autofilter drop-down list, and whether the extra items go first.
 */
public class FilterListItems {

    private final Object[] items;
    private final boolean extraItems;

    public FilterListItems(Object[] items, boolean extraItems) {
        this.items = items;
        this.extraItems = extraItems;
    }

    public Object[] getItems() {
        return items;
    }

    public boolean hasExtraItems() {
        return extraItems;
    }
}
