// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Color;

/**
 * A drawing shape: its type (ShapeTypes), anchor, fill, line, text, picture and state. Top-level
 * shapes live in their sheet's shape list; a group's children in the group.
 */
public abstract class DrawingShape implements DrawingObject {
    private final int shapeType;
    private Anchor anchor;
    private ShapeContainer container;
    private boolean visible = true;
    private boolean locked;
    private Color fillColor;
    private Color lineColor = Color.BLACK;
    private float lineWidth = 0.75f;
    private String text;
    private BlipInfo blip;
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    protected DrawingShape(int shapeType) {
        this.shapeType = shapeType;
    }

    public int getShapeType() {
        return shapeType;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    /** The group this shape belongs to, or null for a top-level shape. */
    public ShapeContainer getContainer() {
        return container;
    }

    void setContainer(ShapeContainer container) {
        this.container = container;
    }

    public boolean isInGroup() {
        return container instanceof GroupShape;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The fill colour, null for none. */
    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    /** The line colour, null for none. */
    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    /** The line width in points. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BlipInfo getBlip() {
        return blip;
    }

    public void setBlip(BlipInfo blip) {
        this.blip = blip;
    }

    /** Clockwise rotation in degrees. */
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public void setFlip(boolean horizontal, boolean vertical) {
        flipHorizontal = horizontal;
        flipVertical = vertical;
    }
}
