// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.filter;

import java.awt.Graphics;

/**
 * A source of one page-like picture for preview and print: its size and how to paint it.
 */
public interface PaintableSource {
    int getWidth();

    int getHeight();

    void drawBook(Graphics g);
}
