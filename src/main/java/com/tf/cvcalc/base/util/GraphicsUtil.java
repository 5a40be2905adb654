package com.tf.cvcalc.base.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Small drawing helpers.
 */
public class GraphicsUtil {

    private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    static {
        MEASURE.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    /** Fills the rectangle; a negative width or height is taken from the other side. */
    public static void fillRect(Graphics g, int x, int y, int width, int height) {
        if (width < 0) {
            x += width;
            width = -width;
        }
        if (height < 0) {
            y += height;
            height = -height;
        }
        g.fillRect(x, y, width, height);
    }

    /** Metrics of the font without a component or screen. */
    public static FontMetrics getFontMetrics(Font font) {
        return MEASURE.getFontMetrics(font);
    }
}
