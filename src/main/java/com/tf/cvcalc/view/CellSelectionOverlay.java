package com.tf.cvcalc.view;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.tf.cvcalc.doc.CellAddress;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;

/**
 * The group area of an outline panel: brackets and expand buttons of the row or column groups.
 * Painting fills hitRegions with (Rectangle, group) pairs; a click on one hides or shows the
 * rows or columns of its group.
 */
public class CellSelectionOverlay extends JComponent {

    final BookView host;

    final boolean isRow;

    /** The block of the main pane, whose rows or columns the groups line up with. */
    CellRange range;

    final List hitRegions = new ArrayList();

    private SheetRendererBase painter;

    private static final ExpandButton BUTTON = new ExpandButton();

    public CellSelectionOverlay(BookView host, boolean isRow, boolean changePageBreak) {
        this.host = host;
        this.isRow = isRow;
        painter = isRow ? new SeparatorPainter(this) : new SheetBorderPainter(this);
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                toggleGroupAt(e.getX(), e.getY());
            }
        });
    }

    boolean isReversedLayout() {
        return !getComponentOrientation().isLeftToRight();
    }

    /** Paints the expand button of group at x, y: a plus when collapsed, and returns its bounds. */
    static Rectangle drawCell(CellSelectionOverlay view, Graphics g, CellAddress group, int x, int y,
                              boolean collapsed, float zoom) {
        BUTTON.expanded = collapsed;
        BUTTON.setSize(12, 12);
        Graphics bg = g.create(x, y, 12, 12);
        BUTTON.paint(bg);
        bg.dispose();
        return new Rectangle(x, y, 12, 12);
    }

    protected void paintComponent(Graphics g) {
        range = host.getSheetView(3).getRange();
        hitRegions.clear();
        boolean above = isRow && host.getActiveSheet().getOutlineState().isSummaryAbove();
        if (isRow && above != painter instanceof RangeBorderPainter) {
            painter = above ? new RangeBorderPainter(this) : new SeparatorPainter(this);
        }
        painter.paintOutline(g);
    }

    /** The groups of the sheet: runs of rows or columns at an outline level or deeper. */
    List getGroups(SheetModel sheet) {
        List groups = new ArrayList();
        int[] open = new int[8];
        int last = isRow ? sheet.getLastRow() : sheet.getColumnInfos().getLastColumn();
        for (int i = 0; i <= last + 1; i++) {
            int level = i > last ? 0 : getLevel(sheet, i);
            for (int l = 1; l < open.length; l++) {
                if (level >= l && open[l] == 0) {
                    open[l] = i + 1;
                } else if (level < l && open[l] != 0) {
                    groups.add(new CellAddress(open[l], i, l));
                    open[l] = 0;
                }
            }
        }
        return groups;
    }

    private int getLevel(SheetModel sheet, int index) {
        if (isRow) {
            com.tf.cvcalc.doc.RowInfo row = sheet.getRowInfo(index);
            return row == null ? 0 : row.getLevel();
        }
        com.tf.cvcalc.doc.ColumnInfo column = sheet.getColumnInfos().getColumnInfo(index);
        return column == null ? 0 : column.getLevel();
    }

    /** Expands the groups inside start..end, whose rows or columns all show with it. */
    private void clearCollapsed(SheetModel sheet, int start, int end) {
        for (int i = start; i <= end; i++) {
            if (isRow && sheet.getRowInfo(i) != null) {
                sheet.getRowInfo(i).setCollapsed(false);
            } else if (!isRow && sheet.getColumnInfos().getColumnInfo(i) != null) {
                sheet.getColumnInfos().getColumnInfo(i).setCollapsed(false);
            }
        }
    }

    /** Hides the rows or columns of the clicked group, or shows them when it is collapsed. */
    private void toggleGroupAt(int x, int y) {
        for (int i = 0; i + 1 < hitRegions.size(); i += 2) {
            if (((Rectangle) hitRegions.get(i)).contains(x, y)) {
                CellAddress group = (CellAddress) hitRegions.get(i + 1);
                SheetModel sheet = host.getActiveSheet();
                int start = group.getStart() - 1;
                int end = group.getEnd() - 1;
                SelectionModel selection = new SelectionModel();
                ButtonOwner handler = new HiddenStateHandler();
                boolean collapsed = painter.isHit(sheet, start, end);
                if (collapsed) {
                    clearCollapsed(sheet, start, end);
                }
                if (isRow) {
                    selection.add(new CellRange(start, 0, end, CellRange.MAX_COLUMN));
                    if (collapsed) {
                        handler.showRows(host, sheet, selection);
                    } else {
                        handler.hideRows(host, sheet, selection);
                    }
                } else {
                    selection.add(new CellRange(0, start, CellRange.MAX_ROW, end));
                    if (collapsed) {
                        handler.showColumns(host, sheet, selection);
                    } else {
                        handler.hideColumns(host, sheet, selection);
                    }
                }
                return;
            }
        }
    }
}
