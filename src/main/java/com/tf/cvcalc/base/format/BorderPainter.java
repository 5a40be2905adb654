/*
 * Draws spreadsheet cell borders with Java2D. paint turns one cell into up to six segments (the
 * four sides, plus the diagonals picked by the bits of diagonal) and passes each to paintLine.
 * paintLine chooses a stroke from the style code. It saves and restores the clip and stroke around
 * each line, so only the colour set on the Graphics is left changed.
 */
package com.tf.cvcalc.base.format;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Draws cell border lines in the BorderConstants styles.
 */
public class BorderPainter implements BorderConstants {

    /**
     * Dash arrays indexed by style code, so its length limits the accepted codes to 1..13; a null
     * entry gives a solid stroke.
     */
    private static final float[][] DASHES = {
        null, null, null, {3, 1}, {1, 1}, null, null, {1, 1},
        {9, 3}, {9, 3, 3, 3}, {9, 3, 3, 3}, {9, 3, 3, 3, 3, 3}, {9, 3, 3, 3, 3, 3}, {9, 1, 3, 1}};

    /** Draws one line from (x1,y1) to (x2,y2) inside clip; style NONE draws nothing. */
    public static void paintLine(Graphics g, int x1, int y1, int x2, int y2, byte style, Color color, Rectangle clip) {
        // Out-of-range codes return before any graphics state is touched; for example, 14 draws
        // nothing.
        if (style <= NONE || style >= DASHES.length) {
            return;
        }
        // Throws ClassCastException for a Graphics that is not a Graphics2D.
        Graphics2D g2 = (Graphics2D) g;
        Shape oldClip = g2.getClip();
        Stroke oldStroke = g2.getStroke();
        // clipRect intersects with the current clip, so the line stays inside both; the old clip
        // is put back at the end.
        g2.clipRect(clip.x, clip.y, clip.width, clip.height);
        g2.setColor(color);
        if (style == DOUBLE) {
            g2.setStroke(new BasicStroke(1));
            // A DOUBLE line is two 1-pixel lines, one pixel either side of the given line. A
            // horizontal line (y1 == y2) is shifted up and down; any other line, diagonals
            // included, is shifted left and right. For example, a top edge at y=10 draws at y=9
            // and y=11.
            int dx = y1 == y2 ? 0 : 1;
            int dy = y1 == y2 ? 1 : 0;
            g2.drawLine(x1 - dx, y1 - dy, x2 - dx, y2 - dy);
            g2.drawLine(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
        } else {
            // && binds tighter than ||. THICK gets 3. MEDIUM, SLANTED_DASH_DOT and the even codes
            // 8, 10, 12 get 2. All the rest get 1; for example, style 9 is odd and gets 1.
            float width = style == THICK ? 3 : style == MEDIUM || style >= MEDIUM_DASHED && style % 2 == 0
                || style == SLANTED_DASH_DOT ? 2 : 1;
            // CAP_BUTT stops the line at its end points, and dash phase 0 starts each pattern at
            // (x1,y1).
            g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, DASHES[style], 0));
            g2.drawLine(x1, y1, x2, y2);
        }
        g2.setStroke(oldStroke);
        g2.setClip(oldClip);
    }

    /**
     * Draws the four sides of the cell (x1,y1)-(x2,y2) and its diagonals; colours are 0xRRGGBB,
     * diagonal holds DIAGONAL_DOWN and/or DIAGONAL_UP.
     */
    public static void paint(Graphics g, Rectangle clip, int x1, int y1, int x2, int y2,
            byte leftStyle, int leftColor, byte bottomStyle, int bottomColor, byte topStyle, int topColor,
            byte rightStyle, int rightColor, byte diagonalStyle, int diagonalColor, byte diagonal) {
        // new Color(int) ignores the bits above 0xFFFFFF and is opaque. Sides are drawn left,
        // bottom, top, right, so at a corner the later line covers the earlier one.
        paintLine(g, x1, y1, x1, y2, leftStyle, new Color(leftColor), clip);
        paintLine(g, x1, y2, x2, y2, bottomStyle, new Color(bottomColor), clip);
        paintLine(g, x1, y1, x2, y1, topStyle, new Color(topColor), clip);
        paintLine(g, x2, y1, x2, y2, rightStyle, new Color(rightColor), clip);
        // Down runs from top-left to bottom-right and up from bottom-left to top-right; diagonal 3
        // draws both.
        if ((diagonal & DIAGONAL_DOWN) != 0) {
            paintLine(g, x1, y1, x2, y2, diagonalStyle, new Color(diagonalColor), clip);
        }
        if ((diagonal & DIAGONAL_UP) != 0) {
            paintLine(g, x1, y2, x2, y1, diagonalStyle, new Color(diagonalColor), clip);
        }
    }
}
