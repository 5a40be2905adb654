package com.tf.cvcalc.base.text;

import java.awt.Font;
import java.util.Arrays;

/**
 * The laid-out text of a cell: its lines, sizes, font and colour.
 */
public class TextBlock {

    private final Font font;
    final byte colorIndex;
    final int indent;
    private TextLine[] lines = new TextLine[1];
    private int lineCount;
    private float textWidth;
    private float height;
    TrailingLine trailing;
    boolean spillable;
    /** The alignment code set by TextMeasure.measure(). */
    int align;

    TextBlock(Font font, byte colorIndex, int indent) {
        this.font = font;
        this.colorIndex = colorIndex;
        this.indent = indent;
    }

    void add(TextLine line) {
        if (lineCount == lines.length) {
            lines = Arrays.copyOf(lines, lineCount * 2);
        }
        lines[lineCount++] = line;
        textWidth = Math.max(textWidth, line.getAdvance());
        height += line.ascent + line.descent;
    }

    /** Height of all lines in pixels. */
    public int getHeight() {
        return (int) Math.ceil(height);
    }

    /** Width of the widest line plus the indent, in whole pixels. */
    public int getWidth() {
        return (int) Math.ceil(textWidth) + indent;
    }

    /** Advance of the widest line. */
    public float getTextWidth() {
        return textWidth;
    }

    public Font getFont() {
        return font;
    }

    public int getLineCount() {
        return lineCount;
    }

    public TextLine[] getLines() {
        return lines;
    }

    /** The fill of the number format, or null. */
    public TrailingLine getTrailingLine() {
        return trailing;
    }

    /** True for one line of text that may run over the neighbouring empty cells. */
    public boolean isSpillable() {
        return spillable;
    }
}
