/*
 * Paints a laid-out TextBlock for a cell. drawText narrows the graphics clip to the allowed area
 * and sets the colour from the palette. It then draws each line at its baseline according to the
 * block's alignment, draws the repeated fill character of a one-line block's TrailingLine, and
 * restores the caller's clip. bounds and palette are kept between calls and can be replaced with
 * the setters; bounds limits every drawText call.
 */
package com.tf.cvcalc.base.text;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.util.Arrays;

import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FormatConstants;

/**
 * Paints TextBlocks in the font colour, clipped to the painted area.
 */
public class TextPainter implements FormatConstants {

    private Rectangle bounds;
    private ColorPalette palette;

    public TextPainter(Rectangle bounds, ColorPalette palette) {
        this.bounds = bounds;
        this.palette = palette;
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    /** The area painting is limited to. */
    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * Draws the text at the place TextMeasure.measure() gave, clipped to clip; text that cannot
     * spill is also clipped to its cell.
     */
    public void drawText(Graphics2D g, TextBlock text, Rectangle cell, Rectangle clip, Rectangle place) {
        // Spillable text may run over neighbouring cells, so only the clip limits it; in both
        // cases painting stays within bounds.
        Rectangle area = (text.isSpillable() ? clip : clip.intersection(cell)).intersection(bounds);
        if (text.getLineCount() == 0 || area.isEmpty()) {
            return;
        }
        // Saved so the end of the method can give the caller back its own clip; the early return
        // above happens before the clip is changed.
        Shape oldClip = g.getClip();
        g.clip(area);
        g.setColor(palette.getColor(text.colorIndex));
        TrailingLine leader = text.getLineCount() == 1 ? text.getTrailingLine() : null;
        // Only a one-line block gets a leader, and a negative offset counts as no fill.
        int fill = leader == null ? 0 : Math.max(0, leader.offset);
        float left = place.x + text.indent;
        float y = place.y;
        for (int i = 0; i < text.getLineCount(); i++) {
            TextLine line = text.getLines()[i];
            // Lines stack by ascent plus descent with no leading, so y is the current line's
            // baseline when it is drawn.
            y += line.ascent;
            TextLayout layout = line.layout;
            if (layout != null) {
                float advance = layout.getAdvance();
                float x = left;
                if (text.align == ALIGN_RIGHT) {
                    x = place.x + place.width - text.indent - advance;
                } else if (text.align == ALIGN_CENTER || text.align == ALIGN_CENTER_SELECTION) {
                    x = place.x + (place.width - advance) / 2;
                } else if (text.align == ALIGN_FILL) {
                    // Repeats the layout while one more whole copy fits after this one, and the
                    // last copy is drawn below: width 100 and advance 30 draw copies at 0, 30 and
                    // 60.
                    for (; x + 2 * advance <= place.x + place.width; x += advance) {
                        layout.draw(g, x, y);
                    }
                } else if (text.align == ALIGN_DISTRIBUTED || text.align == ALIGN_JUSTIFY && i < text.getLineCount() - 1) {
                    // && binds tighter than ||, so distributed text justifies every line and
                    // justified text justifies every line but the last.
                    layout = layout.getJustifiedLayout(place.width - text.indent);
                } else if (leader != null && leader.before) {
                    // A leader placed before the text pushes the text right by the fill width.
                    x += fill;
                }
                layout.draw(g, x, y);
            }
            y += line.descent;
        }
        if (fill > 0) {
            FontMetrics metrics = g.getFontMetrics(text.getFont());
            // Only whole fill characters are drawn: 20 pixels of 6-pixel characters gives 3; the
            // max guards against a zero character width.
            int n = fill / Math.max(1, metrics.charWidth(leader.fill));
            char[] chars = new char[n];
            Arrays.fill(chars, leader.fill);
            // The fill goes in the gap left before the shifted text, or just after the text's
            // width, on the first line's baseline.
            float x = leader.before ? left : left + text.getTextWidth();
            g.setFont(text.getFont());
            g.drawChars(chars, 0, n, Math.round(x), Math.round(place.y + text.getLines()[0].ascent));
        }
        g.setClip(oldClip);
    }
}
