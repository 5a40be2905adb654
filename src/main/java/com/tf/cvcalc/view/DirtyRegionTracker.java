/*
 * Keeps pending repaint areas for up to four sheet panes and repaints them on request. Each pane
 * slot grows by union, either through addDirtyRect or through a source pane's visible area in
 * setRepaintSource. repaintDirty then repaints the slots. Split or frozen sheets use all four
 * slots, while other sheets record into slot 3 only.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.SheetModel;

import java.awt.Rectangle;

public class DirtyRegionTracker {
	protected BookView host;
	/**
	 * One rectangle per pane index 0 to 3; null means that pane has nothing pending.
	 */
	private Rectangle[] dirtyRects;
	/**
	 * Set by setRepaintSource and reset once every slot is empty; while it is set, repaintArea
	 * leaves panes with no dirty rectangle alone.
	 */
	private ViewportBase painter;

	public DirtyRegionTracker(BookView host) {
		this.host = host;
		dirtyRects = new Rectangle[4];
	}

	public boolean hasPendingRepaint() {
		return painter != null;
	}

	public void addDirtyRect(Rectangle dirty) {
		SheetModel sheet = host.getActiveSheet();
		if (sheet.isSplit() || sheet.isFrozen()) {
			// Each slot gets dirty joined with its own rectangle. A null dirty clears every slot.
			for (int i = 0; i < 4; ++i) {
				if (dirtyRects[i] != null && dirty != null) {
					dirtyRects[i] = dirty.union(dirtyRects[i]);
				} else {
					dirtyRects[i] = dirty;
				}
			}
		} else {
			// Example: a stored (0,0,10,10) joined with (5,5,10,10) becomes (0,0,15,15).
			if (dirtyRects[3] != null && dirty != null) {
				dirty = dirty.union(dirtyRects[3]);
			}
			dirtyRects[3] = dirty;
		}
	}

	public void setRepaintSource(ViewportBase pane) {
		SheetModel sheet = host.getActiveSheet();
		if (sheet.isSplit() || sheet.isFrozen()) {
			for (int i = 0; i < 4; ++i) {
				Rectangle dirty = pane.getVisibleRect(host.getSheetViewAt(i));
				// A null visible area for this view keeps the slot's existing rectangle.
				if (dirty == null) {
					dirty = dirtyRects[i];
				} else if (dirtyRects[i] != null) {
					dirty = dirty.union(dirtyRects[i]);
				}

				dirtyRects[i] = dirty;
			}
		} else {
			Rectangle dirty = pane.getVisibleRect(host.getSheetViewAt(3));
			if (dirty == null) {
				dirty = dirtyRects[3];
			} else if (dirtyRects[3] != null) {
				dirty = dirty.union(dirtyRects[3]);
			}

			dirtyRects[3] = dirty;
		}

		painter = pane;
	}

	public void repaintForChange(com.tf.cvcalc.doc.CellRange range) {
		// A null range repaints nothing, and panes whose repaint bounds are null are skipped.
		if (range != null) {
			// A split or frozen sheet repaints all four panes; otherwise just the active one.
			if (host.getActiveSheet().isSplit() || host.getActiveSheet().isFrozen()) {
				for (int i = 0; i < 4; ++i) {
					SheetContainer pane = host.getSheetView(i);
					Rectangle r = RepaintHelper.getRepaintBounds(pane, range);
					if (r != null) {
						pane.repaint(r);
					}
				}
			} else {
				SheetContainer pane = host.getActiveSheetView();
				Rectangle r = RepaintHelper.getRepaintBounds(pane, range);
				if (r != null) {
					pane.repaint(r);
				}
			}
		}
	}

	/**
	 * An empty slot repaints the whole view, but only while no repaint source is recorded.
	 */
	public void repaintArea(int idx) {
		if (dirtyRects[idx] != null) {
			host.getSheetViewAt(idx).repaint(dirtyRects[idx]);
		} else if (painter == null) {
			host.getSheetViewAt(idx).repaint();
		}
	}

	public Rectangle getDirtyRect(int viewIdx) {
		if (dirtyRects[viewIdx] != null) {
			return dirtyRects[viewIdx];
		}

		return null;
	}

	public void repaintDirty() {
		SheetModel sheet = host.getActiveSheet();
		if (sheet.isSplit() || sheet.isFrozen()) {
			for (int i = 0; i < 4; ++i) {
				repaintArea(i);
			}
		} else {
			repaintArea(host.getActiveSheetView().getPane());
		}
	}

	/**
	 * Clearing the last non-null slot also drops the repaint source, so hasPendingRepaint turns
	 * false.
	 */
	public void clearDirtyRect(int viewIdx) {
		dirtyRects[viewIdx] = null;
		boolean allClear = true;
		for (int i = 0; i < 4; ++i) {
			if (dirtyRects[i] != null) {
				allClear = false;
				break;
			}
		}

		if (allClear) {
			painter = null;
		}
	}

	/**
	 * Does nothing unless a repaint source is recorded, so rectangles added only through
	 * addDirtyRect remain.
	 */
	public void clearAll() {
		if (painter != null) {
			for (int i = 0; i < 4; ++i) {
				dirtyRects[i] = null;
			}

			painter = null;
		}
	}

}
