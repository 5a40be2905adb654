/*
 * A drawing container that can also have a drawing object attached.
 */
package com.tf.cvcalc.view;

public interface DrawingTarget extends com.tf.drawing.DrawingContainer {
    public void attachDrawing(com.tf.drawing.DrawingObject drawing);
}
