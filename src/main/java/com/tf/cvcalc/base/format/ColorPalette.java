package com.tf.cvcalc.base.format;

import java.awt.Color;

/**
 * Maps colour indexes to colours: 0..7 the eight base colours, 8..63 the 56-colour workbook
 * palette (the spreadsheet default unless changed with setColor), AUTOMATIC (0x40) the system
 * foreground (black) and AUTOMATIC_BACKGROUND (0x41) the system background (white). Any other
 * index is automatic.
 */
public class ColorPalette {

    public static final byte AUTOMATIC = 0x40;
    public static final byte AUTOMATIC_BACKGROUND = 0x41;

    private static final int[] DEFAULT = {
        0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
        0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
        0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
        0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
        0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
        0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
        0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333};

    private final int[] rgb = new int[66];
    private final Color[] colors = new Color[66];

    public ColorPalette() {
        for (int i = 0; i < 8; i++) {
            rgb[i] = DEFAULT[i];
        }
        for (int i = 0; i < DEFAULT.length; i++) {
            rgb[i + 8] = DEFAULT[i];
        }
        rgb[AUTOMATIC_BACKGROUND] = 0xFFFFFF;
        for (int i = 0; i < rgb.length; i++) {
            colors[i] = new Color(rgb[i]);
        }
    }

    /** Changes palette entry index (8..63) to the colour 0xRRGGBB. */
    public void setColor(int index, int value) {
        rgb[index] = value & 0xFFFFFF;
        colors[index] = new Color(rgb[index]);
    }

    public Color getColor(byte index) {
        return colors[slot(index)];
    }

    /** The colour of the index as 0xRRGGBB. */
    public int getColorValue(byte index) {
        return rgb[slot(index)];
    }

    /** The palette index (8..63) whose colour is nearest to the given RGB. */
    public byte findColorIndex(int value) {
        int best = 8;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 8; i < 64; i++) {
            int dr = ((rgb[i] >> 16) & 0xFF) - ((value >> 16) & 0xFF);
            int dg = ((rgb[i] >> 8) & 0xFF) - ((value >> 8) & 0xFF);
            int db = (rgb[i] & 0xFF) - (value & 0xFF);
            long distance = (long) dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return (byte) best;
    }

    private static int slot(byte index) {
        return index >= 0 && index <= AUTOMATIC_BACKGROUND ? index : AUTOMATIC;
    }
}
