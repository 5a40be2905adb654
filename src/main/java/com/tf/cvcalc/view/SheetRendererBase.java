package com.tf.cvcalc.view;

import java.awt.Graphics;
import java.util.List;

import com.tf.cvcalc.doc.CellAddress;
import com.tf.cvcalc.doc.SheetModel;

/**
 * Paints the outline groups of a CellSelectionOverlay: one lane per level, holding the group
 * brackets with their buttons and the dots of the rows or columns in the group.
 */
abstract class SheetRendererBase {

    /** Width of one level lane at zoom 1. */
    static final int LANE_SIZE = 16;

    private final CellSelectionOverlay overlay;

    SheetRendererBase(CellSelectionOverlay overlay) {
        this.overlay = overlay;
    }

    /** The pixel size of the given number of lanes; lanes never grow past zoom 1. */
    static int getScaledSize(SheetModel sheet, int lanes) {
        return (int) (lanes * LANE_SIZE * Math.min(sheet.getZoom(), 1f));
    }

    int getScaledSize(int lanes) {
        return getScaledSize(overlay.host.getActiveSheet(), lanes);
    }

    /** Paints the lanes of every group, then the hook paint. */
    void paintOutline(Graphics g) {
        SheetModel sheet = overlay.host.getActiveSheet();
        paintSheet(g, sheet);
        List groups = overlay.getGroups(sheet);
        for (int i = 0; i < groups.size(); i++) {
            CellAddress group = (CellAddress) groups.get(i);
            paintLine(g, sheet, group.getLevel() - 1, group);
        }
        for (int i = 0; i < groups.size(); i++) {
            CellAddress group = (CellAddress) groups.get(i);
            int start = Math.max(group.getStart() - 1, getMinIndex());
            int end = Math.min(group.getEnd() - 1, getMaxIndex());
            if (start <= end) {
                paintCell(g, sheet, group, start, end, getScaledSize(group.getLevel() - 1));
            }
        }
        paint(g);
    }

    abstract void paint(Graphics g);

    abstract int getMinIndex();

    abstract int getMaxIndex();

    abstract void paintSheet(Graphics g, SheetModel sheet);

    abstract void paintCell(Graphics g, SheetModel sheet, CellAddress group, int startIndex, int endIndex, int pos);

    abstract void paintLine(Graphics g, SheetModel sheet, int lane, CellAddress group);

    abstract boolean isHit(SheetModel sheet, int startIndex, int endIndex);
}
