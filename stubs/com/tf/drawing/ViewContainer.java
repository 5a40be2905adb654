// Stands in for the maker's drawing library (com.tf.drawing); written for this viewer from its callers.
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * Where shape views are painted: resolves an anchor to pixel bounds at the current zoom.
 */
public interface ViewContainer {
    Rectangle getCellBounds(Anchor anchor);

    /** The zoom, 1.0 for 100%. */
    double getZoomFactor();
}
