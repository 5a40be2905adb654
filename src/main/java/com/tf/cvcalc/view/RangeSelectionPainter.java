/*
 * Paints a worksheet selection in XOR mode over one sheet pane. With a single range it records
 * that range's bounds widened by 2 px and fills the anchor highlight and the modified-cell border;
 * with several ranges the recorded bounds are zeroed. Unless highlighting is suppressed in the
 * active pane, it then fills selectionArea, first cutting out the pixel rectangle of the range at
 * the active cell when this pane is active. The stroke and paint mode are restored at the end.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Area;

import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;

public class RangeSelectionPainter
  extends SelectionColors
{
  /**
   * Rewritten on every paint: widened bounds for one range, and all zeros otherwise.
   */
  private Rectangle selectionBounds = new Rectangle(0, 0, 0, 0);
  
  public RangeSelectionPainter(SheetContainer container)
  {
    super(container);
  }
  
  public void onAttach() {}
  
  public void onDetach() {}
  
  protected void paintSelection(Graphics2D g2)
  {
    Stroke originalStroke = g2.getStroke();
    SheetModel sheet = getContainer().getSheet();
    SelectionModel sel = sheet.getSelectionModel();
    CellRange selRange = sheet.getCellRange(sel.getActiveRow(), sel.getActiveColumn());
    
    CellRange[] ranges = sel.getRanges();
    if (ranges.length == 1)
    {
      Rectangle bounds = selectionArea.getBounds();
      // For example, bounds (10,20,100,30) become (8,18,104,34).
      selectionBounds.setBounds(bounds.x - 2, bounds.y - 2, bounds.width + 4, bounds.height + 4);
      
      g2.setColor(Color.black);
      g2.setXORMode(Color.white);
      // Set again in XOR mode: XRender clips XOR drawing only by a clip set since the last drawing.
      g2.setClip(g2.getClip());
      
      Area selectAnchorHighLight = getAnchorHighlight();
      if (selectAnchorHighLight != null)
      {
        g2.fill(selectAnchorHighLight);
        
        Area modifiedCellBorder = getModifiedCellBorder();
        if (modifiedCellBorder != null)
        {
          // The left and top edges move in by 1 px while the right and bottom edges stay where
          // they are.
          Rectangle mcb = modifiedCellBorder.getBounds();
          mcb.x += 1;
          mcb.y += 1;
          mcb.width -= 1;
          mcb.height -= 1;
          g2.fillRect(mcb.x, mcb.y, mcb.width, mcb.height);
        }
      }
      g2.setPaintMode();
    }
    else
    {
      selectionBounds.setBounds(0, 0, 0, 0);
    }
    boolean isActive = getContainer().getSheetView().getActiveSheetView() == getContainer();
    // The fill is skipped only in the active pane, and only while highlighting is suppressed.
    if ((!sel.isHighlightSuppressed()) || (!isActive))
    {
      // The anchor cell is cut out of the fill in the active pane.
      if (isActive)
      {
        CellRange anchorRange = getContainer().getRange();
        float zoom = sheet.getZoom();
        
        // x and y are pixel offsets from the pane's first column and row to the start of the
        // range; a negative offset means the range starts before the pane, so it is clamped to 0
        // and the end is measured from the pane origin instead.
        int x = CellMetrics.columnToPixel(anchorRange.getFirstColumn(), selRange.getFirstColumn(), 0, sheet, zoom);
        
        int y = CellMetrics.rowToPixel(anchorRange.getFirstRow(), selRange.getFirstRow(), 0, sheet, zoom);
        
        int endX;
        if (x < 0)
        {
          x = 0;
          endX = CellMetrics.columnToPixel(anchorRange.getFirstColumn(), selRange.getLastColumn() + 1, 0, sheet, zoom);
        }
        else
        {
          endX = x + getContainer().getSheet().getColumnsWidth(selRange.getFirstColumn(), selRange.getLastColumn() + 1);
        }
        int endY;
        if (y < 0)
        {
          y = 0;
          endY = CellMetrics.rowToPixel(anchorRange.getFirstRow(), selRange.getLastRow() + 1, 0, sheet, zoom);
        }
        else
        {
          endY = y + getContainer().getSheet().getRowsHeight(selRange.getFirstRow(), selRange.getLastRow() + 1);
        }
        Rectangle paintedBorder = new Rectangle(x, y, endX - x, endY - y);
        // With several ranges, an outline is drawn inside the cut-out, inset 2 px at the top left
        // and 4 px at the bottom right.
        if (ranges.length > 1) {
          g2.drawRect(paintedBorder.x + 2, paintedBorder.y + 2, paintedBorder.width - 6, paintedBorder.height - 6);
        }
        // Area.subtract changes selectionArea itself, so the cut-out remains in that field after
        // this call.
        selectionArea.subtract(new Area(paintedBorder));
      }
      g2.setColor(Color.black);
      g2.setXORMode(Color.white);
      g2.setClip(g2.getClip());
      g2.fill(selectionArea);
    }
    g2.setStroke(originalStroke);
    g2.setPaintMode();
  }
}
