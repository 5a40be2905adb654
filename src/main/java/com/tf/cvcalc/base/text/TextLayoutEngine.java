/*
 * Turns cell text into a TextBlock. It builds one AttributedString for the whole text from the
 * base font, any extra attributes, the rich-text runs and a run direction. It then splits the
 * string at '\n' into paragraphs, and each paragraph becomes one line, or several when wrapping.
 * The four public methods differ only in what they pass to build. Measuring and sizing use the
 * shared MEASURE_CONTEXT, rendering uses the caller's context, and the truncated layout replaces
 * the text with '#'. After layout, build marks single-line blocks spillable and reads a repeat
 * character from the number format.
 */
package com.tf.cvcalc.base.text;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatGlobals;
import com.tf.cvcalc.base.util.CellValue;

/**
 * Lays cell text out into TextBlocks with java.awt.font: one line per paragraph, or lines broken
 * to a width. Rich text is an int[] of pairs {start, font index}, each font applying from its
 * start to the next start. Reading order: 0 context, 1 left to right, 2 right to left.
 */
public class TextLayoutEngine {

    /**
     * Identity transform with antialiasing and fractional metrics on, so measuring does not depend
     * on any screen device.
     */
    private static final FontRenderContext MEASURE_CONTEXT = new FontRenderContext(null, true, true);
    /** Pixels of one indent level at zoom 1. */
    private static final int INDENT = 9;

    /** A layout for measuring; with breakLines false line breaks count as spaces. */
    public TextBlock createMeasureLayout(FormatGlobals globals, char[] text, FontFormat font, int indent,
            Object richText, int readingOrder, boolean breakLines, boolean bidi, float scale) {
        // Wrap width 0 and no number format: one line per paragraph, and never spillable.
        return build(globals, text, null, null, font, indent, richText, readingOrder, 0, breakLines, false,
            bidi, scale, MEASURE_CONTEXT);
    }

    /**
     * The layout that is painted: wrapped to width when wrap is set; spillable when spill is set
     * and the value is text (mode). textFormat is the number format, attributes extra
     * TextAttributes for the whole text (or null).
     */
    public TextBlock createRenderLayout(FormatGlobals globals, char[] text, String textFormat, Object attributes,
            FontFormat font, int indent, Object richText, int readingOrder, boolean wrap, int width,
            boolean spill, boolean bidi, float scale, int mode, FontRenderContext frc) {
        // A wrap width of 0 turns wrapping off; spilling also needs the value to be text.
        return build(globals, text, textFormat, attributes, font, indent, richText, readingOrder,
            wrap ? width : 0, true, spill && mode == CellValue.TEXT, bidi, scale, frc);
    }

    /** A layout for sizing, like createRenderLayout; fill-aligned text never spills. */
    public TextBlock createLayout(FormatGlobals globals, char[] text, String textFormat, Object attributes,
            FontFormat font, int indent, Object richText, int readingOrder, boolean wrap, int width,
            boolean fill, boolean bidi, float scale) {
        return build(globals, text, textFormat, attributes, font, indent, richText, readingOrder,
            wrap ? width : 0, true, !fill, bidi, scale, MEASURE_CONTEXT);
    }

    /** The "###" shown for a value too wide for its cell: as many '#' as fit in width. */
    public TextBlock createTruncatedLayout(FormatGlobals globals, FontFormat font, int indent, int width, float scale) {
        // The count is the width left after the indent divided by the advance of one '#', never
        // less than one. For example, width 50 at scale 1 with indent 1 and a '#' of 7 px gives
        // (50 - 9) / 7 = 5.
        double hash = font.getFont(scale).getStringBounds("#", MEASURE_CONTEXT).getWidth();
        char[] text = new char[Math.max(1, (int) ((width - indent * INDENT * scale) / hash))];
        Arrays.fill(text, '#');
        // Forced left-to-right and a single unwrapped line.
        return build(globals, text, null, null, font, indent, null, 1, 0, false, false, false, scale, MEASURE_CONTEXT);
    }

    private TextBlock build(FormatGlobals globals, char[] text, String textFormat, Object attributes,
            FontFormat font, int indent, Object richText, int readingOrder, int wrapWidth, boolean breakLines,
            boolean spill, boolean bidi, float scale, FontRenderContext frc) {
        Font base = font.getFont(scale);
        TextBlock block = new TextBlock(base, font.getColorIndex(), Math.round(indent * INDENT * scale));
        // Null or empty text gives a block with no lines, so its height is 0.
        if (text == null || text.length == 0) {
            return block;
        }
        // Without breakLines, newlines become spaces, so the whole text lays out as one paragraph.
        String s = breakLines ? new String(text) : new String(text).replace('\n', ' ');
        AttributedString as = new AttributedString(s);
        // The base font's attributes and the FONT attribute cover every character; rich runs below
        // overwrite them over their own ranges.
        as.addAttributes(base.getAttributes(), 0, s.length());
        as.addAttribute(TextAttribute.FONT, base);
        if (attributes instanceof Map) {
            as.addAttributes((Map<TextAttribute, ?>) attributes, 0, s.length());
        }
        // Each pair applies its font from its start up to the next pair's start, or to the end of
        // the text, clipped to the length. For example, {0,2,5,3} on "HelloWorld" gives font 2 on
        // 0..5 and font 3 on 5..10. A pair whose start is not before its end adds nothing. Only
        // rich runs get a FOREGROUND colour.
        if (richText instanceof int[] && globals != null) {
            int[] runs = (int[]) richText;
            for (int i = 0; i + 1 < runs.length; i += 2) {
                int end = Math.min(i + 2 < runs.length ? runs[i + 2] : s.length(), s.length());
                if (runs[i] < end) {
                    FontFormat f = globals.getFonts().get(runs[i + 1]);
                    as.addAttributes(f.getFont(scale).getAttributes(), runs[i], end);
                    as.addAttribute(TextAttribute.FONT, f.getFont(scale), runs[i], end);
                    as.addAttribute(TextAttribute.FOREGROUND, globals.getPalette().getColor(f.getColorIndex()), runs[i], end);
                }
            }
        }
        // Without bidi, or with order 1, the run is forced left-to-right; order 2 forces
        // right-to-left only with bidi. Order 0 leaves the direction to the text.
        if (!bidi || readingOrder == 1) {
            as.addAttribute(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        } else if (readingOrder == 2) {
            as.addAttribute(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_RTL);
        }
        // The wrap width less the indent, at least 1 pixel; it is passed on only when wrapWidth >
        // 0.
        float width = Math.max(1, wrapWidth - block.indent);
        int start = 0;
        // Going up to s.length() closes the last paragraph. Adjacent or trailing '\n' make empty
        // paragraphs; for example, "a\n\nb" gives three lines.
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '\n') {
                addParagraph(block, as, s, base, start, i, wrapWidth > 0 ? width : 0, frc);
                start = i + 1;
            }
        }
        // Spillable only when the whole text ended up on one line.
        block.spillable = spill && block.getLineCount() == 1;
        // A '*' followed by a character names the repeat character. The flag is true when one of
        // "#0?@" appears at or after the star. For example, "_(* #,##0_)" repeats ' ' and gives
        // true. A '*' at the very end adds no trailing line.
        int star = textFormat == null ? -1 : textFormat.indexOf('*');
        if (star >= 0 && star + 1 < textFormat.length()) {
            int digit = star;
            while (digit < textFormat.length() && "#0?@".indexOf(textFormat.charAt(digit)) < 0) {
                digit++;
            }
            block.trailing = new TrailingLine(textFormat.charAt(star + 1), digit < textFormat.length());
        }
        return block;
    }

    private void addParagraph(TextBlock block, AttributedString as, String s, Font base, int start, int end,
            float width, FontRenderContext frc) {
        // An empty paragraph becomes a line with no layout, sized by the base font's metrics for a
        // space and holding a single run.
        if (start == end) {
            LineMetrics m = base.getLineMetrics(" ", frc);
            block.add(new TextLine(null, m.getAscent(), m.getDescent() + m.getLeading(),
                new TextRun[] {new TextRun((int) Math.ceil(m.getHeight()))}));
            return;
        }
        // The iterator keeps absolute indices, so measurer positions and from are indices into s.
        AttributedCharacterIterator it = as.getIterator(null, start, end);
        if (width > 0) {
            LineBreakMeasurer measurer = new LineBreakMeasurer(it, frc);
            // Each nextLayout takes as much as fits in the width; the loop ends when the paragraph
            // is used up.
            while (measurer.getPosition() < end) {
                int from = measurer.getPosition();
                TextLayout layout = measurer.nextLayout(width);
                block.add(line(layout, as, s, from, measurer.getPosition(), frc));
            }
        } else {
            // Without wrapping, the whole paragraph becomes one layout, however wide.
            block.add(line(new TextLayout(it, frc), as, s, start, end, frc));
        }
    }

    private TextLine line(TextLayout layout, AttributedString as, String s, int start, int end, FontRenderContext frc) {
        List<TextRun> runs = new ArrayList<>();
        // The line splits wherever the FONT attribute changes, and each run records the rounded-up
        // line height of its own font over its characters.
        AttributedCharacterIterator it = as.getIterator(new AttributedCharacterIterator.Attribute[] {TextAttribute.FONT}, start, end);
        for (int i = start; i < end; i = it.getRunLimit(TextAttribute.FONT)) {
            it.setIndex(i);
            Font f = (Font) it.getAttribute(TextAttribute.FONT);
            runs.add(new TextRun((int) Math.ceil(f.getLineMetrics(s, i, it.getRunLimit(TextAttribute.FONT), frc).getHeight())));
        }
        // Leading is added to the descent, so the heights TextBlock.add sums include the line
        // spacing.
        return new TextLine(layout, layout.getAscent(), layout.getDescent() + layout.getLeading(), runs.toArray(new TextRun[0]));
    }
}
