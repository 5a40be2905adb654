package com.tf.cvcalc.doc;

/**
 * A run of rich cell text: a font index and either its text (String) or the index of a
 * delimiter (Byte).
 */
public class RichTextRun {
    private final short formatIndex;
    private final Object value;

    public RichTextRun(short formatIndex, String text) {
        this.formatIndex = formatIndex;
        this.value = text;
    }

    public RichTextRun(short formatIndex, Byte delimiterIndex) {
        this.formatIndex = formatIndex;
        this.value = delimiterIndex;
    }

    public short getFormatIndex() {
        return formatIndex;
    }

    public Object getValue() {
        return value;
    }
}
