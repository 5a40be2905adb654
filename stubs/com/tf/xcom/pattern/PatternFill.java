// Stands in for the maker's library (com.tf.xcom); written for this viewer from its callers.
package com.tf.xcom.pattern;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Fills a rectangle with a spreadsheet fill pattern in two colours.
 */
public final class PatternFill implements PatternFillConstants {
    /**
     * Patterns 2..18 as 8x4 tiles: one byte per row, top row first, set bits in the foreground.
     */
    private static final int[] TILES = {
        0xAA55AA55, 0xDD77DD77, 0x88228822, 0xFFFF0000, 0xCCCCCCCC, 0xCC663399, 0x3366CC99,
        0xCCCC3333, 0xFF66FF99, 0xFF000000, 0x88888888, 0x88442211, 0x11224488, 0xFF888888,
        0x88552255, 0x88002200, 0x80000800,
    };

    /**
     * Fills x, y, w, h, cut to the clip, with the pattern. Colours are 0xRRGGBB; solid uses the
     * foreground only and pattern 0 paints nothing. The tiles line up with the origin of g, so
     * neighbouring cells join seamlessly.
     */
    public static void fill(Graphics g, Rectangle clip, int foreground, int background, byte pattern,
            int x, int y, int w, int h) {
        Rectangle r = new Rectangle(x, y, w, h);
        if (clip != null) {
            r = r.intersection(clip);
        }
        if (pattern == PATTERN_NONE || r.isEmpty()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        if (pattern == PATTERN_SOLID || pattern < 0 || pattern - 2 >= TILES.length) {
            g2.setColor(new Color(foreground));
        } else {
            int tile = TILES[pattern - 2];
            BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
            for (int row = 0; row < 4; row++) {
                int bits = tile >>> (24 - 8 * row);
                for (int col = 0; col < 8; col++) {
                    image.setRGB(col, row, (bits & (0x80 >> col)) != 0 ? foreground : background);
                }
            }
            g2.setPaint(new TexturePaint(image, new Rectangle(0, 0, 8, 4)));
        }
        g2.fill(r);
        g2.dispose();
    }
}
