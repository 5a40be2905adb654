package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.doc.ObjectSource;
import com.tf.cvcalc.doc.WorkbookEditor;
import com.tf.drawing.BasicShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GraphicContainer;
import com.tf.drawing.GraphicWrapper;
import com.tf.drawing.GroupGraphic;
import com.tf.drawing.GroupShape;
import com.tf.drawing.PathEffect;
import com.tf.drawing.ShapeGraphic;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRenderer;
import com.tf.drawing.ShapeView;
import com.tf.drawing.TextGraphic;
import com.tf.drawing.util.ShapeTypes;

/**
 * A concrete implementation of the {@link ShapeRenderer} for the sheet view.
 */
public class ShapeGraphicFactory implements ShapeRenderer{

    /** A ViewFactory instance to be a parent container. */
    protected ViewFactory parentContainer;

    protected SheetContainer viewContext;
    
    /**
     * Creates a ShapeGraphicFactory instance.
     * 
     * @param parentContainer a ViewFactory instance, not null.
     * @param viewContext the sheet container of the graphics.
     */
    public ShapeGraphicFactory(ViewFactory parentContainer, SheetContainer viewContext) {
        super();
        this.parentContainer = parentContainer;
        this.viewContext = viewContext;
     }

    /**
     * {@inheritDoc}
     */
    public ShapeView createRenderer(DrawingShape shape) {
        // The container is resolved before any type check, so a grouped shape without a GroupShape
        // parent throws even if its type is unsupported.
        GraphicContainer sp = getContainer(shape);

        if (shape instanceof WorkbookEditor) {
            WorkbookEditor cts = (WorkbookEditor)shape;

            ObjectSource source = cts.getContent();

            // Both chart-backed graphics cast the container to ViewFactory.
            if (source instanceof ChartDocument) {
                return new EmbeddedChartView(cts, (ViewFactory)sp);
            } else if (source instanceof ChartSource) {
                return new DropDownEditor(cts, (ViewFactory)sp);
            }

            // Other sources fall back to createShapeGraphic, which subclasses may override.
            return createShapeGraphic(cts, sp, viewContext);
        } else if (shape instanceof BasicShape) {
            BasicShape pts = (BasicShape)shape;
            // Text shapes get a text graphic.
            if (ShapeTypes.isTextType(pts.getShapeType())) {
                TextGraphic sg = new TextGraphic(pts, sp);
                // Uses the sheet's font context.
                sg.setFontRenderContext(SheetDrawingView.FONT_CONTEXT);
                return sg;
            }
            return createShapeGraphic(pts, sp, viewContext);
        } else if (shape instanceof GroupShape) {
            GroupShape gs = (GroupShape)shape;

            return new GroupGraphic(gs, sp);
        }

        // Shape types not handled here give null, and callers must allow for it.
        return null;
    }

    /**
     * Creates a ShapeGraphic.
     * 
     * @param shape a BasicShape instance, not null.
     * @param sp a GraphicContainer instance, not null.
     * @return  a ShapeGraphicView instance.
     */
    protected ShapeGraphicView createShapeGraphic(BasicShape shape, GraphicContainer sp, SheetContainer viewContext) {
        return new ShapeGraphicView(shape, sp, viewContext);
    }

    /**
     * Finds the container for the shape: the group's container for a grouped
     * shape, otherwise the parent container.
     */
    private GraphicContainer getContainer(DrawingShape shape) {
        GraphicContainer sp;

        if (shape.isInGroup()) {
            ShapeContainer ep = shape.getContainer();
            // A grouped shape must have a GroupShape parent; any other parent throws
            // IllegalStateException.
            if (!(ep instanceof GroupShape)) {
                throw new IllegalStateException("Wrong parent");
            }

            GroupShape gs = (GroupShape)ep;
            sp = (GraphicContainer) createRenderer(gs);
        } else {
            sp = parentContainer;
        }
        return sp;
    }

    /**
     * {@inheritDoc}
     */
    public PathEffect getPathEffect(DrawingShape shape) {
        return PathEffect.forType(shape.getShapeType());
    }

    /**
     * {@inheritDoc}
     */
    public GraphicWrapper wrapGraphic(ShapeGraphic source) {
        return new GraphicWrapper(source);
    }
}
