package com.tf.cvcalc.doc;

/**
 * A drawing anchor on a sheet made from AnchorBounds: CellMetrics under the name
 * HiddenStateUpdater uses.
 */
public class ClientAnchor extends CellMetrics {

    public ClientAnchor(SheetModel sheet, AnchorBounds bounds) {
        super(sheet, bounds);
    }

    public AnchorBounds getBounds() {
        return (AnchorBounds) getCellAnchor();
    }
}
