package com.tf.cvcalc.base.format;

/**
 * The format of a cell: font index, style index, alignment, wrap, indent, reading order, fill
 * and borders. Colours are ColorPalette indexes; line styles are BorderConstants codes.
 */
public class CellFormat implements FormatConstants, BorderConstants, Cloneable {

    private int fontIndex;
    private int styleIndex;
    private byte horizontal = ALIGN_GENERAL;
    private byte vertical = VALIGN_BOTTOM;
    private boolean wrapText;
    private int indent;
    private int textDirection;
    private boolean merged;
    private byte pattern;
    private byte fillColor = ColorPalette.AUTOMATIC_BACKGROUND;
    private byte patternColor = ColorPalette.AUTOMATIC;
    private byte[] borderStyles = new byte[5];
    private byte[] borderColors = {ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC,
        ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC, ColorPalette.AUTOMATIC};
    private byte diagonal;

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    /** Index of the CellStyle (number format) in the workbook's style table. */
    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    /** The horizontal code, ALIGN_GENERAL..ALIGN_DISTRIBUTED. */
    public byte getHorizontalAlignment() {
        return horizontal;
    }

    /** The horizontal code shifted by H_SHIFT; 0 for general. */
    public int getTextFlags() {
        return horizontal << H_SHIFT;
    }

    /** The vertical code shifted by V_SHIFT. */
    public int getVerticalAlignment() {
        return vertical << V_SHIFT;
    }

    public void setAlignment(byte horizontal, byte vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    /** Indent level (one level is about three characters). */
    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    /** Reading order: 0 context, 1 left to right, 2 right to left. */
    public int getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    /** True for the format of a cell inside a merged range. */
    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    /** Fill pattern: 0 none, 1 solid, 2.. hatches and dots. */
    public byte getPattern() {
        return pattern;
    }

    /** The colour behind the pattern. */
    public byte getFillColor() {
        return fillColor;
    }

    /** The colour the pattern is drawn in; a solid fill shows only this one. */
    public byte getPatternColor() {
        return patternColor;
    }

    public void setFill(byte pattern, byte fillColor, byte patternColor) {
        this.pattern = pattern;
        this.fillColor = fillColor;
        this.patternColor = patternColor;
    }

    /** Sets the line style and colour of one side (TOP, BOTTOM, LEFT, RIGHT or DIAGONAL). */
    public void setBorder(int side, byte style, byte color) {
        borderStyles[side] = style;
        borderColors[side] = color;
    }

    public byte getTopStyle() {
        return borderStyles[TOP];
    }

    public byte getBottomStyle() {
        return borderStyles[BOTTOM];
    }

    public byte getLeftStyle() {
        return borderStyles[LEFT];
    }

    public byte getRightStyle() {
        return borderStyles[RIGHT];
    }

    public byte getDiagonalStyle() {
        return borderStyles[DIAGONAL];
    }

    public byte getTopColor() {
        return borderColors[TOP];
    }

    public byte getBottomColor() {
        return borderColors[BOTTOM];
    }

    public byte getLeftColor() {
        return borderColors[LEFT];
    }

    public byte getRightColor() {
        return borderColors[RIGHT];
    }

    public byte getDiagonalColor() {
        return borderColors[DIAGONAL];
    }

    /** Which diagonals are drawn: DIAGONAL_DOWN, DIAGONAL_UP or both. */
    public byte getDiagonals() {
        return diagonal;
    }

    public void setDiagonals(byte diagonal) {
        this.diagonal = diagonal;
    }

    /** Bit i is set when side i (TOP, BOTTOM, LEFT, RIGHT) has a line; 0 means no border. */
    public byte getBorder() {
        byte mask = 0;
        for (int i = TOP; i <= RIGHT; i++) {
            if (borderStyles[i] != NONE) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    /** True when the format paints neither a fill nor any border. */
    public boolean isEmpty() {
        return pattern == 0 && getBorder() == 0
            && (diagonal == 0 || borderStyles[DIAGONAL] == NONE);
    }

    @Override
    public CellFormat clone() {
        try {
            CellFormat f = (CellFormat) super.clone();
            f.borderStyles = borderStyles.clone();
            f.borderColors = borderColors.clone();
            return f;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
