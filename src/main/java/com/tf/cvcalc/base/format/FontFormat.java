/*
 * Holds a font's attributes in final fields and builds the matching java.awt.Font on demand. The
 * Font is cached together with the zoom it was built for. getFont converts points to pixels with
 * ScreenMetrics.dpi and the zoom. getFontMetrics measures that cached Font through GraphicsUtil.
 * equals compares every attribute. hashCode uses only the name, size, bold and italic, so formats
 * that are equal still hash alike.
 */
package com.tf.cvcalc.base.format;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import com.tf.cvcalc.base.util.GraphicsUtil;
import com.tf.cvcalc.base.util.ScreenMetrics;

/**
 * A font of the workbook: name, size in points, colour index, bold, italic, script (0 none,
 * 1 superscript, 2 subscript), shadow, strikethrough and underline. Makes the java.awt.Font at a
 * zoom, sized in screen pixels.
 */
public class FontFormat {

    private final String fontName;
    private final float fontSize;
    private final byte colorIndex;
    private final boolean bold;
    private final boolean italic;
    private final byte script;
    private final boolean shadow;
    private final boolean strikeThrough;
    private final boolean underline;

    /**
     * Cache for a single zoom: asking for a different zoom replaces it, so switching back and
     * forth between two zooms rebuilds the Font each time.
     */
    private Font font;
    private float fontZoom;

    public FontFormat(String fontName, float fontSize, byte colorIndex, boolean bold, boolean italic,
            byte script, boolean shadow, boolean strikeThrough, boolean underline) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.colorIndex = colorIndex;
        this.bold = bold;
        this.italic = italic;
        this.script = script;
        this.shadow = shadow;
        this.strikeThrough = strikeThrough;
        this.underline = underline;
    }

    public String getFontName() {
        return fontName;
    }

    /** The size in points. */
    public float getFontSize() {
        return fontSize;
    }

    public byte getColorIndex() {
        return colorIndex;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public byte getScript() {
        return script;
    }

    public boolean isShadow() {
        return shadow;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public boolean isUnderline() {
        return underline;
    }

    /** The font at zoom 1. */
    public Font getFont() {
        return getFont(1f);
    }

    /** The font at the zoom; the size is points at ScreenMetrics.dpi times the zoom. */
    public Font getFont(float zoom) {
        // Rebuilds when nothing is cached or the float zoom differs exactly. For example, 11 pt at
        // 96 dpi and zoom 1.5 gives 11 * 96 / 72 * 1.5 = 22 px.
        if (font == null || fontZoom != zoom) {
            Map<TextAttribute, Object> map = new HashMap<>();
            map.put(TextAttribute.FAMILY, fontName);
            map.put(TextAttribute.SIZE, fontSize * ScreenMetrics.dpi / 72f * zoom);
            map.put(TextAttribute.WEIGHT, bold ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
            map.put(TextAttribute.POSTURE, italic ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
            // Underline and strikethrough are put in the map only when set, so the Font has no
            // such attribute otherwise.
            if (underline) {
                map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            }
            if (strikeThrough) {
                map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
            // Script 1 means superscript, and any other non-zero value means subscript; for
            // example, 2 gives SUPERSCRIPT_SUB.
            if (script != 0) {
                map.put(TextAttribute.SUPERSCRIPT, script == 1 ? TextAttribute.SUPERSCRIPT_SUPER : TextAttribute.SUPERSCRIPT_SUB);
            }
            // Shadow and colorIndex are not part of the Font; callers read them from the getters.
            font = new Font(map);
            fontZoom = zoom;
        }
        return font;
    }

    public FontMetrics getFontMetrics() {
        return getFontMetrics(1f);
    }

    public FontMetrics getFontMetrics(float zoom) {
        return GraphicsUtil.getFontMetrics(getFont(zoom));
    }

    @Override
    public boolean equals(Object o) {
        // instanceof lets a CharFormat equal a FontFormat that has the same attributes. fontSize
        // is compared with float ==.
        if (!(o instanceof FontFormat)) {
            return false;
        }
        FontFormat f = (FontFormat) o;
        return fontName.equals(f.fontName) && fontSize == f.fontSize && colorIndex == f.colorIndex
            && bold == f.bold && italic == f.italic && script == f.script && shadow == f.shadow
            && strikeThrough == f.strikeThrough && underline == f.underline;
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields compared in equals, which keeps equal formats on the same
        // hash.
        return fontName.hashCode() * 31 + Float.hashCode(fontSize) + (bold ? 1 : 0) + (italic ? 2 : 0);
    }
}
