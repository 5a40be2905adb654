// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing.util;

/**
 * Shape types, numbered as in xls drawings (the Escher shape types POI reports).
 */
public final class ShapeTypes {
    public static final int GROUP = 0;
    public static final int RECTANGLE = 1;
    public static final int ROUND_RECTANGLE = 2;
    public static final int ELLIPSE = 3;
    public static final int RIGHT_ARROW = 13;
    public static final int LINE = 20;
    public static final int STRAIGHT_CONNECTOR = 32;
    public static final int LEFT_ARROW = 66;
    public static final int DOWN_ARROW = 67;
    public static final int UP_ARROW = 68;
    public static final int PICTURE_FRAME = 75;
    public static final int TEXT_BOX = 202;

    public static boolean isTextType(int shapeType) {
        return shapeType == TEXT_BOX;
    }
}
