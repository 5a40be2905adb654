/*
 * Draws group marks along the columns of a CellSelectionOverlay: dots on grouped columns, a 2 px
 * bar across each group, a short tick at its start and a cell from CellSelectionOverlay.drawCell
 * at its end. Horizontal positions come from getSpan, which sums column widths from the first
 * column of the overlay range. Each bar or end-cell rectangle is appended to the overlay's
 * hitRegions, followed by its group address. paint greys the area to the right of the last column
 * when the range ends at 256, and paintSheet draws a strip in the control colour at the left edge.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.UIManager;

import com.tf.cvcalc.doc.CellAddress;
import com.tf.cvcalc.doc.ColumnInfo;
import com.tf.cvcalc.doc.ColumnInfos;
import com.tf.cvcalc.doc.SheetModel;

class SheetBorderPainter
  extends SheetRendererBase
{
  private final CellSelectionOverlay view;
  
  SheetBorderPainter(CellSelectionOverlay overlay)
  {
    super(overlay);
    view = overlay;
  }
  
  void paint(Graphics g)
  {
    int selectionStart = getMinIndex();
    SheetModel sheet = view.host.getActiveSheet();
    // For a range ending at 256, w is the summed width of the columns from the first index through
    // 255, and the grey fill runs from w to the overlay's right edge.
    if (getMaxIndex() == 256)
    {
      int w = 0;
      for (int i = selectionStart;  i <= 255; i++) {
        w += sheet.getColumnInfos().getWidth(i, sheet.getZoom());
      }
      g.setColor(Color.GRAY);
      g.fillRect(w, 0, view.getWidth() - w, view.getHeight());
    }
  }
  
  int getMinIndex()
  {
    return view.range.getFirstColumn();
  }
  
  int getMaxIndex()
  {
    return view.range.getLastColumn();
  }
  
  /**
   * Width of the columns from start through end; with includeLast it adds half of the next
   * column's width minus 13, using integer division, so a 33 px column adds 10 and a column
   * narrower than 13 px subtracts.
   */
  int getSpan(SheetModel sheet, int start, int end, boolean includeLast)
  {
    int span = 0;
    span = sheet.getColumnsWidth(start, end + 1);
    if (includeLast) {
      span += (sheet.getColumnsWidth(end + 1, end + 2) - 13) / 2;
    }
    return span;
  }
  
  /**
   * An end before the start is raised to the start, so the bar has zero width rather than negative
   * width; the rectangle it returns is the one it drew.
   */
  Rectangle getHeaderBounds(Graphics g, int headerBegin, int nodeStart, int nodeEnd)
  {
    int y = headerBegin + 3;
    nodeEnd = nodeStart > nodeEnd ? nodeStart : nodeEnd;
    
    g.fillRect(nodeStart, y, nodeEnd - nodeStart, 2);
    
    return new Rectangle(nodeStart, y, nodeEnd - nodeStart, 2);
  }
  
  void paintHeader(Graphics g, int headerBegin, int nodeStart, boolean isHidden)
  {
    if (isHidden) {
      return;
    }
    g.fillRect(nodeStart, headerBegin + 3, 2, 5);
  }
  
  /**
   * nodeStart grows by each visible column's width before that column's dot is placed, so a 40 px
   * column starting at 0 gets its dot at 40-20-2=18, near its middle. A groupIndex of -100 accepts
   * every level; otherwise the column's level must equal groupIndex, and no dot is drawn when the
   * previous column is at level groupIndex+1.
   */
  void paintRange(Graphics g, SheetModel sheet, int w, int typeA, int typeB, int groupIndex)
  {
    int headerBegin = w + 3;
    int pos = 0;
    int wx = 0;
    int nodeStart = getSpan(sheet, getMinIndex(), typeA - 1, false);
    
    ColumnInfos model = sheet.getColumnInfos();
    for (int i = typeA; i <= typeB; i++)
    {
      int scale = sheet.getColumnsWidth(i, i + 1);
      // Every visible column adds its width to nodeStart; only columns with info get a dot.
      if (scale != 0)
      {
        ColumnInfo ci = model.getColumnInfo(i);
        ColumnInfo pci = model.getColumnInfo(i - 1);
        nodeStart += scale;
        if (ci != null)
        {
          int w2 = scale / 2;
          if ((groupIndex == -100) || (ci.getLevel() == groupIndex))
          {
            if ((pci == null) || (pci.getLevel() != groupIndex + 1)) {
              g.fillRect(pos + nodeStart - w2 - 2, headerBegin, 2, 2);
            }
          }
        }
      }
    }
  }
  
  /**
   * The bar is drawn only for a non-empty, non-hidden group ending below 255; the end cell is also
   * skipped when the column after headerEnd is hidden, and it is drawn dimmed when the group ends
   * before the range.
   */
  void paintCell(Graphics g, SheetModel sheet, CellAddress group, int headerBegin, int headerEnd, int w)
  {
    g.setColor(Color.BLACK);
    
    boolean isHidden = isHit(sheet, headerBegin, headerEnd);
    
    int nodeStart = getSpan(sheet, getMinIndex(), headerBegin - 1, false);
    
    int nodeEnd = getSpan(sheet, getMinIndex(), headerEnd, true);
    if ((headerBegin - 1 <= headerEnd) && (!isHidden) && (group.getEnd() - 1 < 255))
    {
      Rectangle rect = getHeaderBounds(g, w, nodeStart, nodeEnd);
      
      view.hitRegions.add(rect);
      view.hitRegions.add(group);
    }
    paintHeader(g, w, nodeStart, (group.getStart() - 1 < getMinIndex()) || (isHidden) || (group.getEnd() - 1 >= 255));
    if ((headerBegin - 1 <= headerEnd) && (group.getEnd() - 1 < 255))
    {
      ColumnInfo ci = sheet.getColumnInfos().getColumnInfo(headerEnd + 1);
      if ((ci != null) && (ci.isHidden())) {
        return;
      }
      boolean isClipped = group.getEnd() < getMinIndex();
      Rectangle rect = CellSelectionOverlay.drawCell(view, g, group, nodeEnd, w, isHidden | isClipped, sheet.getZoom());
      
      view.hitRegions.add(rect);
      view.hitRegions.add(group);
    }
  }
  
  /**
   * Draws dots at otherGroup's level from otherGroup's start up to two columns before group's
   * start, clipped to the overlay range.
   */
  void paintSelection(Graphics g, SheetModel sheet, CellAddress group, CellAddress otherGroup, int widthAccum, int heightAccum, int w)
  {
    g.setColor(Color.BLACK);
    
    paintRange(g, sheet, w, Math.max(otherGroup.getStart() - 1, getMinIndex()), Math.min(group.getStart() - 1, getMaxIndex()) - 1, otherGroup.getLevel());
  }
  
  /**
   * Like paintCell, but it also draws otherGroup's dots before group and again from two columns
   * past group's end, up to otherGroup's end.
   */
  void paintBorder(Graphics g, SheetModel sheet, CellAddress group, CellAddress otherGroup, int headerBegin, int headerEnd, int i)
  {
    g.setColor(Color.BLACK);
    
    boolean isHidden = isHit(sheet, headerBegin, headerEnd);
    paintRange(g, sheet, i, Math.max(otherGroup.getStart() - 1, getMinIndex()), Math.min(group.getStart() - 1, getMaxIndex()) - 1, otherGroup.getLevel());
    
    int nodeStart = getSpan(sheet, getMinIndex(), headerBegin - 1, false);
    
    int w = getSpan(sheet, getMinIndex(), headerEnd, true);
    
    if ((headerBegin - 1 <= headerEnd) && (!isHidden) && (group.getEnd() - 1 < 255))
    {
      Rectangle rect = getHeaderBounds(g, i, nodeStart, w);
      
      view.hitRegions.add(rect);
      view.hitRegions.add(group);
    }
    paintRange(g, sheet, i, Math.max(group.getEnd() - 1, getMinIndex()) + 2, Math.min(otherGroup.getEnd() - 1, getMaxIndex()), otherGroup.getLevel());
    
    paintHeader(g, i, nodeStart, (group.getStart() - 1 < getMinIndex()) || (isHidden) || (group.getEnd() - 1 >= 255));
    if ((headerBegin - 1 <= headerEnd) && (group.getEnd() - 1 < 255))
    {
      ColumnInfo ci = sheet.getColumnInfos().getColumnInfo(headerEnd + 1);
      if ((ci != null) && (ci.isHidden())) {
        return;
      }
      boolean isClipped = group.getEnd() < getMinIndex();
      Rectangle rect = CellSelectionOverlay.drawCell(view, g, group, w, i, isHidden | isClipped, sheet.getZoom());
      
      view.hitRegions.add(rect);
      view.hitRegions.add(group);
    }
  }
  
  void paintLine(Graphics g, SheetModel sheet, int typeA, CellAddress group)
  {
    g.setColor(Color.BLACK);
    
    int nodeStart = Math.max(group.getStart() - 1, getMinIndex());
    int nodeEnd = Math.min(group.getEnd() - 1, getMaxIndex());
    
    // Dots at every level, across the group's columns clipped to the range.
    paintRange(g, sheet, getScaledSize(typeA + 1), nodeStart, nodeEnd, -100);
  }
  
  /**
   * True when the neighbouring column (before the span in reversed layout, after it otherwise) is
   * collapsed, or when every column from typeA to typeB is hidden; for example columns 3 to 5 with
   * all three hidden gives true, and with two hidden gives false. An empty span keeps the hidden
   * count at 0 and so returns false.
   */
  boolean isHit(SheetModel sheet, int typeA, int typeB)
  {
    ColumnInfos model = sheet.getColumnInfos();
    if (view.isReversedLayout())
    {
      ColumnInfo ci = model.getColumnInfo(typeA - 1);
      if ((ci != null) && (ci.isCollapsed())) {
        return true;
      }
    }
    else
    {
      ColumnInfo ci = model.getColumnInfo(typeB + 1);
      if ((ci != null) && (ci.isCollapsed())) {
        return true;
      }
    }
    int nodeCount = typeB - typeA + 1;
    
    int nodeStart = 0;
    for (int i = typeA; i <= typeB; i++)
    {
      ColumnInfo ci = model.getColumnInfo(i);
      if ((ci != null) && (ci.isHidden())) {
        nodeStart++;
      }
    }
    if ((nodeStart != 0) && (nodeCount == nodeStart)) {
      return true;
    }
    return false;
  }
  
  void paintSheet(Graphics graphics, SheetModel selectedSheet)
  {
    // A 6 px strip down the left edge in the control color, as SeparatorPainter paints its top.
    graphics.setColor(UIManager.getColor("control"));
    graphics.fillRect(0, 0, 6, view.getHeight());
  }
}
