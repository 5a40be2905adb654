// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.control;

import java.awt.Component;

/**
 * A container whose children are reached as items (a menu, a tab strip) rather than components.
 */
public interface ItemContainer {
    int getItemCount();

    Component getItem(int index);
}
