/*
 * Reads and writes the character attributes of cell text in a Swing attribute set, mostly by
 * passing through to StyleConstants; font size is stored as a Float so fractions survive, shadow
 * lives under a plain string key, and the two script flags are folded into one byte.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Character attributes of cell text, over the Swing StyleConstants; shadow is its own attribute
 * and the script is 0 (none), 1 (super) or 2 (sub).
 */
public class CellStyleConstants {
    private static final String SHADOW = "Shadow";

    public static String getFontFamily(AttributeSet a) {
        return StyleConstants.getFontFamily(a);
    }

    public static float getFontSize(AttributeSet a) {
        // A stored Number is read directly, so a size of 10.5 set by setFontSize comes back as
        // 10.5; anything else falls to StyleConstants, which yields a whole number.
        Object size = a.getAttribute(StyleConstants.FontSize);
        return size instanceof Number ? ((Number) size).floatValue() : StyleConstants.getFontSize(a);
    }

    public static Color getForeground(AttributeSet a) {
        return StyleConstants.getForeground(a);
    }

    public static boolean isBold(AttributeSet a) {
        return StyleConstants.isBold(a);
    }

    public static boolean isItalic(AttributeSet a) {
        return StyleConstants.isItalic(a);
    }

    public static boolean isUnderline(AttributeSet a) {
        return StyleConstants.isUnderline(a);
    }

    public static boolean isStrikeThrough(AttributeSet a) {
        return StyleConstants.isStrikeThrough(a);
    }

    public static boolean isShadow(AttributeSet a) {
        // An absent or non-Boolean value reads as false.
        return Boolean.TRUE.equals(a.getAttribute(SHADOW));
    }

    public static byte getScript(AttributeSet a) {
        // Superscript is tested first, so a set carrying both flags reads as 1.
        return StyleConstants.isSuperscript(a) ? (byte) 1 : StyleConstants.isSubscript(a) ? (byte) 2 : (byte) 0;
    }

    public static void setFontFamily(MutableAttributeSet a, String family) {
        StyleConstants.setFontFamily(a, family);
    }

    public static void setFontSize(MutableAttributeSet a, float size) {
        // Stored as a Float rather than through StyleConstants.setFontSize, which takes an int, so
        // getFontSize can return the fraction.
        a.addAttribute(StyleConstants.FontSize, Float.valueOf(size));
    }

    public static void setForeground(MutableAttributeSet a, Color color) {
        StyleConstants.setForeground(a, color);
    }

    public static void setBold(MutableAttributeSet a, boolean b) {
        StyleConstants.setBold(a, b);
    }

    public static void setItalic(MutableAttributeSet a, boolean b) {
        StyleConstants.setItalic(a, b);
    }

    public static void setStrikeThrough(MutableAttributeSet a, boolean b) {
        StyleConstants.setStrikeThrough(a, b);
    }

    public static void setUnderline(MutableAttributeSet a, boolean b) {
        StyleConstants.setUnderline(a, b);
    }

    public static void setShadow(MutableAttributeSet a, boolean b) {
        a.addAttribute(SHADOW, Boolean.valueOf(b));
    }

    public static void setScript(MutableAttributeSet a, byte script) {
        // Both flags are written each time, so switching from 1 to 2 clears superscript, and any
        // value other than 1 or 2 clears both.
        StyleConstants.setSuperscript(a, script == 1);
        StyleConstants.setSubscript(a, script == 2);
    }
}
