// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Graphics helpers.
 */
public final class GraphicsUtils {
    /** Swing and print graphics are Graphics2D; this gives the 2D view of one. */
    public static Graphics2D toGraphics2D(Graphics g) {
        return (Graphics2D) g;
    }
}
