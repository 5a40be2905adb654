package com.tf.cvcalc.base.format;

/**
 * The character format read from and written to styled text: a FontFormat.
 */
public class CharFormat extends FontFormat {

    public CharFormat(String fontName, float fontSize, byte colorIndex, boolean bold, boolean italic,
            byte script, boolean shadow, boolean strikeThrough, boolean underline) {
        super(fontName, fontSize, colorIndex, bold, italic, script, shadow, strikeThrough, underline);
    }
}
