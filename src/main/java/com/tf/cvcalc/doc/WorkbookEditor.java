package com.tf.cvcalc.doc;

import com.tf.drawing.BasicShape;

/**
 * A drawing shape that carries an embedded object: a chart (ChartDocument) or an autofilter
 * drop-down (ChartSource).
 */
public class WorkbookEditor extends BasicShape {

    private final EmbeddedObject content;

    public WorkbookEditor(int shapeType, EmbeddedObject content) {
        super(shapeType);
        this.content = content;
    }

    public EmbeddedObject getContent() {
        return content;
    }
}
