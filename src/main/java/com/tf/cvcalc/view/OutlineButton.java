/*
 * Draws a small zoom-scaled outline button and, on mouse release, changes the hidden flags of the
 * active sheet's rows or columns. When the target is one past the current level, mouseReleased
 * unhides every hidden run at once. Otherwise it scans the outline levels twice from the end to
 * fill a show selection and a hide selection. Those selections go to applyRowHidden or
 * applyColumnHidden when both are filled, and to the HiddenStateHandler delegates otherwise.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.UIManager;

import com.tf.cvcalc.base.PropertyEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ColumnInfo;
import com.tf.cvcalc.doc.RangeAware;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.ColumnInfos;
import com.tf.cvcalc.doc.RowInfo;

/**
 * A button for one outline level of rows or columns. Releasing the button
 * changes the hidden property of the rows or columns of that level.
 */
public class OutlineButton extends JButton implements MouseListener, ButtonOwner, RangeAware {
   /**
    * Drawn as the button text and parsed as the target level, so it must hold a decimal integer;
    * Integer.valueOf throws NumberFormatException otherwise.
    */
   private String label;
   /**
    * Receives the calls made through hideRows, showRows, hideColumns and showColumns.
    */
   private HiddenStateHandler handler;
   protected BookView pane;
   /**
    * true for rows and false for columns; chooses the outline level read and which collect and
    * apply methods run.
    */
   private boolean rowMode;
   private FontMetrics metrics;

   /**
    * The button is its own mouse listener; only mouseReleased acts.
    */
   public OutlineButton(String label, BookView pane, boolean rowMode){
      super(label);
      this.rowMode = false;
      this.handler = new HiddenStateHandler();
      this.pane = pane;
      this.label = label;
      this.rowMode = rowMode;
      setName(label);
      addMouseListener(this);
   }

   /**
    * Paints without calling super.paint: a background fill, a box outline and the label, all
    * scaled by the sheet zoom.
    */
   @Override
	public void paint(Graphics g) {
	   boolean pressed = getModel().isPressed();
	   int width = getSize().width;
	   int height = getSize().height;
	   SheetModel sheet = this.pane.getActiveSheet();
	   float scalar = sheet.getZoom();

	   // Zoom is capped at 1, so the button shrinks when zoomed out but never grows: zoom 0.5
	   // gives a 4 point font (4.5 truncated) and a 6 pixel box.
	   if (scalar > 1.0f)
		   scalar = 1.0f;

	   Font zoomFont = new Font( "SansSerif", Font.PLAIN, (int)(9.0f*scalar) );

	   g.setFont( zoomFont );

	   this.metrics = getFontMetrics( zoomFont );

	   int w = metrics.stringWidth( label );

	   // Centers the label and rounds half up: width 20 and text width 7 give 6.5 + 0.5, so x is
	   // 7.
	   int x = (int)( ( getWidth() - w ) / (double)2.0f + 0.5f );

	   g.setColor( BUTTON_BACKGROUND );
	   g.fillRect(0, 0, width, height);

	   // Unpressed shows the dark shadow box and a centered label; pressed shows a slightly
	   // larger, lighter box and a label at x 5 times zoom, one zoom step lower.
	   if(!pressed){
		   g.setColor(UIManager.getColor("controlDkShadow"));
		   g.drawRect(0, 0, (int)(12.0f*scalar), (int)(12.0f*scalar));
		   g.setColor(Color.BLACK);
		   g.drawString(label,x , (int)(10.0f*scalar));
	   }else if(pressed){
		   g.setColor(UIManager.getColor("controlShadow"));
		   g.drawRect(0, 0, (int)(13.0f*scalar), (int)(13.0f*scalar));
		   g.setColor(Color.BLACK);
		   g.drawString(label,(int)(5.0f*scalar), (int)(11.0f*scalar));
	   }
   }

   public void mouseClicked(MouseEvent e) {
   }

   public void mousePressed(MouseEvent e) {
   }

   public void mouseReleased(MouseEvent e) {
      SheetModel sheet = this.pane.getActiveSheet();
      short currentLevel = sheet.getOutlineState().getLevel(this.rowMode);
      int targetLevel = Integer.valueOf(this.label).intValue();
      SelectionModel showSelection = new SelectionModel();
      SelectionModel hideSelection = new SelectionModel();
      // One past the current level means expand all: collectRowRanges or collectColumnRanges shows
      // hidden runs itself and leaves both local selections empty, so the block below does
      // nothing. Example: at level 2, button 3 takes this branch and button 1 the group scan.
      if (targetLevel == currentLevel+1){
         if (this.rowMode)
            collectRowRanges(sheet);
         else
            collectColumnRanges(sheet);
      }
      else {
         if (this.rowMode)
            collectRowGroups( sheet, targetLevel, showSelection, hideSelection );
         else
            collectColumnGroups( sheet, targetLevel, showSelection, hideSelection );
      }

      // With both selections filled, the apply method sends one event for all ranges; a single
      // filled selection goes to the handler.
      if (this.rowMode) {
    	  if (hideSelection.getRangeCount() > 0 && showSelection.getRangeCount() > 0)
              applyRowHidden( sheet, showSelection, hideSelection );
    	  else if (hideSelection.getRangeCount() > 0)
              hideRows(this.pane, sheet, hideSelection);
    	  else if (showSelection.getRangeCount() > 0)
              showRows(this.pane, sheet, showSelection);
      } else {
    	  if (hideSelection.getRangeCount() > 0 && showSelection.getRangeCount() > 0)
              applyColumnHidden( sheet, showSelection, hideSelection );
    	  else if (hideSelection.getRangeCount() > 0)
              hideColumns(this.pane, sheet, hideSelection);
    	  else if (showSelection.getRangeCount() > 0)
              showColumns(this.pane, sheet, showSelection );
       }

   }

   /**
    * Hides before it shows, so a column in both selections ends up visible. Drawings are locked on
    * hidden ranges and unlocked on shown ones. A single event carries all ranges, hidden ones
    * first; then revalidate and repaint.
    */
   protected void applyColumnHidden(SheetModel sheet, SelectionModel showSelection,
                                    SelectionModel hideSelection){
      ColumnInfos columnInfos = sheet.getColumnInfos();
      columnInfos.setColumnsHidden(hideSelection,true);
      for (int i=0; i < hideSelection.getRangeCount(); i++)
         HiddenStateUpdater.setRangeDrawingsLocked(sheet, hideSelection.getRange(i), true);
      columnInfos.setColumnsHidden(showSelection,false);
      for (int i=0; i < showSelection.getRangeCount(); i++)
         HiddenStateUpdater.setRangeDrawingsLocked(sheet, showSelection.getRange(i), false);
      SelectionModel allIt = new SelectionModel();
      CellRange[] o2D = hideSelection.getRanges();
      for (int i=0; i < o2D.length; i++)
          allIt.add(o2D[i]);
      o2D = showSelection.getRanges();
      for (int i=0; i < o2D.length; i++)
          allIt.add(o2D[i]);
      PropertyEvent evt = new PropertyEvent(this, "hiddenAttributeChanged", null, allIt);
      this.pane.propertyChange(evt);
      this.pane.revalidate();
      this.pane.repaint();
   }

   /**
    * Row counterpart of applyColumnHidden, with the same order, drawing locks and combined event,
    * but with SheetModel.setRowsHidden in place of the column infos.
    */
   protected void applyRowHidden(SheetModel sheet, SelectionModel showSelection, SelectionModel hideSelection){
      sheet.setRowsHidden(hideSelection, true);
      for (int i=0; i < hideSelection.getRangeCount(); i++)
         HiddenStateUpdater.setRangeDrawingsLocked(sheet, hideSelection.getRange(i), true);
      sheet.setRowsHidden(showSelection, false);
      for (int i=0; i < showSelection.getRangeCount(); i++)
         HiddenStateUpdater.setRangeDrawingsLocked(sheet, showSelection.getRange(i), false);
      SelectionModel allIt = new SelectionModel();
      CellRange[] o2D = hideSelection.getRanges();
      for (int i=0; i < o2D.length; i++)
          allIt.add(o2D[i]);
      o2D = showSelection.getRanges();
      for (int i=0; i < o2D.length; i++)
          allIt.add(o2D[i]);
      PropertyEvent evt = new PropertyEvent(this, "hiddenAttributeChanged", null, allIt);
      this.pane.propertyChange(evt);
      this.pane.revalidate();
      this.pane.repaint();
   }


   /**
    * Scans from the last row up. The first pass collects runs ending at a row below the target
    * level into showSelection and clears the outline hidden flag of every row it scans. The second
    * pass collects runs ending at a row exactly at the target level into hideSelection. A run
    * stops at the nearest row above with a level at or above the target (first pass) or below it
    * (second pass). A row without RowInfo is at level 0: it starts no run, and it ends a second-pass
    * run.
    */
   private void collectRowGroups(SheetModel sheet, int targetLevel,
                                 SelectionModel showSelection, SelectionModel hideSelection){
      for (int i=sheet.getLastRow(); i >= sheet.getFirstRow(); i--){
         RowInfo row = sheet.getRowInfo(i);
         if (row != null){
            int currentLevel = row.getLevel();
            if(targetLevel > currentLevel){
               row.setHidden(false);
               row.setCollapsed(false);
               int endRow = i;
               CellRange r = null;
               boolean fixed = false;
               // In both passes the inner loop reuses i, so the outer scan resumes just above the
               // row that stopped the run; that row cannot start a run in the same pass.
               for (i = i-1; i >= sheet.getFirstRow(); i--){
                  RowInfo nextRow = sheet.getRowInfo(i);
                  if(nextRow != null){
                     nextRow.setHidden(false);
                     nextRow.setCollapsed(false);
                     currentLevel = nextRow.getLevel();
                     if (currentLevel >= targetLevel){
                        // Example with target 2 and rows 5 to 8 at levels 2, 1, 0, 1: the run
                        // starts at 8, passes 7 and 6, stops at 5, and adds rows 6 to 8 to
                        // showSelection.
                        r = new CellRange(i + 1, 0, endRow, 0);
                        showSelection.add(r);
                        fixed = true;
                        break;
                     }
                  }
               }
               // No stopping row was found, so i is one below the first row and the run reaches
               // the first row.
               if(!fixed)
               {
                  r = new CellRange(i + 1, 0, endRow, 0);
                  showSelection.add(r);
               }
            }
         }
      }
      for (int i=sheet.getLastRow(); i >= sheet.getFirstRow(); i--){
         RowInfo row = sheet.getRowInfo(i);
         if (row != null){
            int currentLevel = row.getLevel();
            if(targetLevel == currentLevel){
               int endRow = i;
               CellRange r = null;
               boolean fixed = false;
               for (i = i-1; i >= sheet.getFirstRow(); i--){
                  RowInfo nextRow = sheet.getRowInfo(i);
                  // Deeper rows stay in the run. Example with target 2 and rows 3 to 6 at levels
                  // 1, 2, 3, 0: row 5 starts a run, row 4 joins it, row 3 stops it, and rows 4 to
                  // 5 go to hideSelection.
                  if(nextRow == null || nextRow.getLevel() < targetLevel){
                     r = new CellRange(i + 1, 0, endRow, 0);
                     hideSelection.add(r);
                     fixed = true;
                     break;
                  }
               }
               if(!fixed)
               {
                  r = new CellRange(i + 1, 0, endRow, 0);
                  hideSelection.add(r);
               }
            }
         }
      }
   }

   /**
    * Same two passes and run limits as collectRowGroups, over ColumnInfos with ranges at row 0.
    * Here the second pass also clears the hidden flag, but not the collapsed flag, of the end
    * column and of each non-null column it scans, the stopping one included.
    */
   private void collectColumnGroups(SheetModel sheet, int targetLevel,
                                    SelectionModel showSelection, SelectionModel hideSelection){
      ColumnInfos columnInfos = sheet.getColumnInfos();
      for (int i=columnInfos.getLastColumn(); i >= columnInfos.getFirstColumn(); i--){
         ColumnInfo column = columnInfos.getColumnInfo(i);
         if(column != null){
            int currentLevel = column.getLevel();
            if(currentLevel < targetLevel){
               column.setHidden(false);
               column.setCollapsed(false);
               int endColumn = i;
               CellRange r = null;
               boolean fixed = false;
               for (i--; i >= columnInfos.getFirstColumn(); i--){
                  ColumnInfo nextColumn = columnInfos.getColumnInfo(i);
                  if(nextColumn != null){
                     nextColumn.setHidden(false);
                     nextColumn.setCollapsed(false);
                     currentLevel = nextColumn.getLevel();
                     if (currentLevel >= targetLevel){
                        r = new CellRange(0, i + 1, 0, endColumn);
                        showSelection.add(r);
                        fixed = true;
                        break;
                     }
                  }
               }
               if(!fixed)
               {
                  r = new CellRange(0, i + 1, 0, endColumn);
                  showSelection.add(r);
               }
            }
         }
      }
      for (int i=columnInfos.getLastColumn(); i >= columnInfos.getFirstColumn(); i--){
         ColumnInfo column = columnInfos.getColumnInfo(i);
         if(column != null){
            int currentLevel = column.getLevel();
            if(targetLevel == currentLevel){
               column.setHidden(false);
               int endColumn = i;
               CellRange r = null;
               boolean fixed = false;
               for (i--; i >= columnInfos.getFirstColumn(); i--){
                  ColumnInfo nextColumn = columnInfos.getColumnInfo(i);
                  if(nextColumn != null){
                     nextColumn.setHidden(false);
                  }
                  if(nextColumn == null || nextColumn.getLevel() < targetLevel){
                     r = new CellRange(0, i + 1, 0, endColumn);
                     hideSelection.add(r);
                     fixed = true;
                     break;
                  }
               }
               if(!fixed)
               {
                  r = new CellRange(0, i + 1, 0, endColumn);
                  hideSelection.add(r);
               }
            }
         }
      }
   }

   /**
    * Runs close at a missing or visible column. Example: columns 2 to 4 hidden and column 5
    * visible give the range 2 to 4.
    */
   private void collectColumnRanges(SheetModel sheet){
      // collect runs of hidden columns, clear their hidden flag and show them
      CellRange r = null;
      SelectionModel showSelection = new SelectionModel();
      ColumnInfos columnInfos = sheet.getColumnInfos();
      boolean fixed = false;
      for (int i = columnInfos.getFirstColumn(); i <= columnInfos.getLastColumn(); i++){
        ColumnInfo column = columnInfos.getColumnInfo(i);
        if(column != null){
          if(column.isHidden()){
             r = new CellRange(0, i, 0, i);
             fixed = false;
             // The inner loop starts at the column that opened the run. After a break, the outer
             // i++ skips the closing column, which cannot open a run.
             for (; i <= columnInfos.getLastColumn(); i++){
                ColumnInfo nextColumn = columnInfos.getColumnInfo(i);
                if(nextColumn == null){
                   showSelection.add((CellRange)r.clone());
                   fixed = true;
                   r = null;
                   break;
                }
                else if(!nextColumn.isHidden()){
                   showSelection.add((CellRange)r.clone());
                   r = null;
                   break;
                }
                r.setLastColumn(i);
                column = columnInfos.getColumnInfo(i);
                if(column != null)
                	column.setHidden(false);
                if(column != null)
                	column.setCollapsed(false);
             }
          }
        }
      }

      // A run still open when the scan passed the last column is added here; each run resets
      // fixed, so only such a run reaches this test with r set.
      if(!fixed && r != null)
      {
         showSelection.add(r);
      }

      if (showSelection.getRangeCount() > 0)
         showColumns(this.pane, sheet, showSelection);

   }

   /**
	 * Collects runs of hidden rows, clears their hidden flag and shows them.
	 */
   private void collectRowRanges(SheetModel sheet){
      CellRange r = null;
      SelectionModel showSelection = new SelectionModel();
      boolean fixed = false;
      // Row version of collectColumnRanges: runs use column 0, close at a missing or visible row,
      // and the outer i++ skips the closing row.
      for (int i = sheet.getFirstRow(); i <= sheet.getLastRow(); i++){
         RowInfo row = sheet.getRowInfo(i);
         if(row != null){
            if(row.isHidden()){
               r = new CellRange(i, 0, i , 0);
               fixed = false;
               for (; i <= sheet.getLastRow(); i++){
                  RowInfo nextRow = sheet.getRowInfo(i);
                  if(nextRow == null){
                     showSelection.add((CellRange)r.clone());
                     fixed = true;
                     r = null;
                     break;
                  }
                  else if(!nextRow.isHidden()){
                     showSelection.add((CellRange)r.clone());
                     r = null;
                     break;
                  }
                  r.setLastRow(i);
                  RowInfo outlineRow = null;
                  outlineRow = sheet.getRowInfo(i);
                  if(outlineRow != null)
                  	outlineRow.setHidden(false);
                  if(outlineRow != null)
                  	outlineRow.setCollapsed(false);

               }
            }
          }
      }
      // Adds a hidden run that reached the last row.
      if(!fixed && r != null)
      {
         showSelection.add(r);
      }

      if (showSelection.getRangeCount() > 0)
         showRows(this.pane, sheet, showSelection);

   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }


   public boolean isRowMode() {
      return this.rowMode;
   }



   /* delegate showing and hiding of rows and columns to the hidden state handler */

   public void hideRows(BookView pane, SheetModel sheet, SelectionModel selection) {
      this.handler.hideRows(pane, sheet, selection);
   }

   public void showRows(BookView pane, SheetModel sheet, SelectionModel selection) {
      this.handler.showRows(pane, sheet, selection);
   }

   public void hideColumns(BookView pane, SheetModel sheet, SelectionModel selection) {
      this.handler.hideColumns(pane, sheet, selection);
   }

   public void showColumns(BookView pane, SheetModel sheet, SelectionModel selection) {
      this.handler.showColumns(pane, sheet, selection);
   }

}
