package com.tf.cvcalc.base.text;

import java.awt.font.TextLayout;

/**
 * One line of a TextBlock; the layout is null for an empty line.
 */
public class TextLine {

    final TextLayout layout;
    final float ascent;
    final float descent;
    private final TextRun[] runs;

    TextLine(TextLayout layout, float ascent, float descent, TextRun[] runs) {
        this.layout = layout;
        this.ascent = ascent;
        this.descent = descent;
        this.runs = runs;
    }

    public int getRunCount() {
        return runs.length;
    }

    public TextRun[] getRuns() {
        return runs;
    }

    float getAdvance() {
        return layout == null ? 0 : layout.getAdvance();
    }
}
