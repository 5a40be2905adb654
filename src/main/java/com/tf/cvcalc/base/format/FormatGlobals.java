package com.tf.cvcalc.base.format;

/**
 * The workbook-wide tables the text layout needs to resolve rich text runs: fonts and colours.
 */
public class FormatGlobals {

    private final FontFormatTable fonts;
    private final ColorPalette palette;

    public FormatGlobals(FontFormatTable fonts, ColorPalette palette) {
        this.fonts = fonts;
        this.palette = palette;
    }

    public FontFormatTable getFonts() {
        return fonts;
    }

    public ColorPalette getPalette() {
        return palette;
    }
}
