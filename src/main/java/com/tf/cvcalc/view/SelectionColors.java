package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

import com.tf.cvcalc.doc.CellRange;

/**
 * The selection colours, and the painter of one pane's selection: it gathers the selected ranges
 * into selectionArea and lets the subclass paint them.
 */
public abstract class SelectionColors {

    public static final Color HEADER_BACKGROUND = new Color(236, 236, 236);

    public static final Color HEADER_HIGHLIGHT = new Color(255, 213, 141);

    public static final Color HEADER_BORDER = new Color(158, 158, 158);

    public static final Color fillColor = HEADER_BACKGROUND;

    public static final Color activeFillColor = HEADER_HIGHLIGHT;

    public static final Color borderColor = HEADER_BORDER;

    private final SheetContainer container;

    /** The selected cells of the pane, in pane pixels. */
    protected Area selectionArea = new Area();

    private Rectangle rangeBounds;

    public SelectionColors(SheetContainer container) {
        this.container = container;
    }

    public SheetContainer getContainer() {
        return container;
    }

    /** Paints the selection of the pane's sheet. */
    public void paint(Graphics g) {
        CellRange[] ranges = container.getSheet().getSelectionModel().getRanges();
        selectionArea = new Area();
        for (int i = 0; i < ranges.length; i++) {
            Rectangle r = RepaintHelper.getCellBounds(container, ranges[i]);
            if (r != null) {
                selectionArea.add(new Area(r));
            }
        }
        rangeBounds = ranges.length == 1 ? RepaintHelper.getCellBounds(container, ranges[0]) : null;
        paintSelection((Graphics2D) g);
    }

    /** The frame around a single selected range: its outer edge, or null. */
    protected Area getAnchorHighlight() {
        Rectangle r = rangeBounds;
        return r == null ? null : new Area(new Rectangle(r.x - 1, r.y - 1, r.width + 3, r.height + 3));
    }

    /** The inner edge of that frame, or null. */
    protected Area getModifiedCellBorder() {
        return rangeBounds == null ? null : new Area(rangeBounds);
    }

    protected abstract void paintSelection(Graphics2D g);
}
