package com.tf.cvcalc.base.text;

import java.awt.Font;
import java.awt.Rectangle;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatConstants;
import com.tf.cvcalc.base.util.GraphicsUtil;

/**
 * Places a TextBlock in its cell bounds by the options (a TextStyle) at a scale.
 */
public class TextMeasure implements FormatConstants {

    /** Gap between text and cell edge at zoom 1. */
    private static final int PAD = 2;

    private TextBlock layout;
    private final TextStyle options;
    private Rectangle bounds;
    private float scale = 1f;

    public TextMeasure(TextBlock layout, TextStyle options, Rectangle bounds) {
        this.layout = layout;
        this.options = options;
        this.bounds = bounds;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public TextStyle getOptions() {
        return options;
    }

    public void setLayout(TextBlock layout) {
        this.layout = layout;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /** The horizontal space the alignment keeps free: one gap for a side alignment, two otherwise. */
    public static int getMargin(int alignment, float scale) {
        int pad = Math.round(PAD * scale);
        return alignment <= ALIGN_RIGHT && alignment != ALIGN_CENTER ? pad : 2 * pad;
    }

    /** Side bearing allowance of the font. */
    public static int getInset(Font font) {
        return (int) Math.ceil(font.getSize2D() / 8);
    }

    /** The row height for one line in the font. */
    public static int getTextHeight(Font font, FontFormat format) {
        return TextManager.getFontHeight(GraphicsUtil.getFontMetrics(font), format);
    }

    /**
     * Returns where the text goes in the bounds (x, y of its top, width, height) and records the
     * alignment the painter uses. Fill, justify and distributed need the cell's own alignment to
     * match; otherwise (a truncated "###") the text is left aligned.
     */
    public Rectangle measure() {
        int align = options.flagType >> H_SHIFT;
        if (align > ALIGN_RIGHT && align != options.horizontalAlignment) {
            align = ALIGN_LEFT;
        }
        if (align == ALIGN_LEFT && options.getReadingOrder() == TextStyle.RIGHT_TO_LEFT) {
            align = ALIGN_RIGHT;
        } else if (align == ALIGN_RIGHT && options.getReadingOrder() == TextStyle.LEFT_TO_RIGHT) {
            align = ALIGN_LEFT;
        }
        layout.align = align;
        int pad = Math.round(PAD * scale);
        int width = layout.getWidth();
        int x = bounds.x + pad;
        if (align == ALIGN_RIGHT) {
            x = bounds.x + bounds.width - pad - width;
        } else if (align == ALIGN_CENTER || align == ALIGN_CENTER_SELECTION) {
            x = bounds.x + (bounds.width - width) / 2;
        } else if (align != ALIGN_LEFT) {
            width = Math.max(width, bounds.width - 2 * pad);
        }
        int height = layout.getHeight();
        int vertical = options.verticalAlignment >> V_SHIFT;
        int y = bounds.y + 1;
        if (vertical == VALIGN_CENTER) {
            y = bounds.y + (bounds.height - height) / 2;
        } else if (vertical == VALIGN_BOTTOM) {
            y = bounds.y + bounds.height - height - 1;
        }
        return new Rectangle(x + options.offset, y, width, height);
    }
}
