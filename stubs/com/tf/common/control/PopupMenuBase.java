// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.control;

import javax.swing.JPopupMenu;

/**
 * Base of the viewer's popup menus.
 */
public class PopupMenuBase extends JPopupMenu {
}
