/*
 * Passes each non-null pane of up to four, wrapped in a new ViewEvent, to a listener; visitVisible
 * also skips panes that are hidden or have zero width or height.
 */
package com.tf.cvcalc.view;

public class PaneSet {
    private SheetContainer[] panes = new SheetContainer[4];
    
    /**
     * Both loops read slots 0 to 3, so p needs at least four entries.
     */
    public PaneSet(SheetContainer[] p) {
        panes = p;
    }
    
    public void visitAll(ViewEventListener visitor) {
        for (int i = 0; i < 4; i++) {
            if (panes[i] != null) {
                visitor.handleEvent(new ViewEvent(panes[i]));
            }
        }
    }

    public void visitVisible(ViewEventListener visitor) {
        for (int i = 0; i < 4; i++) {
            if ((panes[i] != null) && panes[i].isVisible() &&
                    (panes[i].getWidth() > 0) && (panes[i].getHeight() > 0)) {
                visitor.handleEvent(new ViewEvent(panes[i]));
            }
        }
    }
}
