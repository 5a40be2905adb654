/*
 * Draws a small drop-down button over the bottom-right corner of a worksheet cell, and opens a
 * list box when that button is pressed. paintOverlay sizes and places the DropDownBox that the
 * ViewFactory returns, and hitTest checks a point against that box's bounds. forwardMouseEvent
 * fills the box from the chart source's filter items, adds it to the container, chooses the
 * selection and passes the press on to the box's button. The static active field records the
 * editor that last opened its box; dismissActive uses it to send release and exit events and to
 * queue the box's removal. sendClickEvent replays the last forwarded event, or a built one.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import com.tf.cvcalc.ctrl.ViewController;
import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.doc.FilterListItems;
import com.tf.cvcalc.doc.WorkbookEditor;
import com.tf.cvcalc.view.ui.DropDownBox;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingView;
import com.tf.drawing.HitResult;

public class DropDownEditor
  extends DrawingView
{
  /**
   * Editor that last got past the checks in forwardMouseEvent; being static, it is shared by all
   * instances until dismissActive clears it.
   */
  public static DropDownEditor active = null;
  /**
   * Last event seen by forwardMouseEvent; it is null until the first forward or the first
   * sendClickEvent.
   */
  private MouseEvent pendingEvent;
  
  public DropDownEditor(WorkbookEditor parent, ViewFactory parentComponent)
  {
    super(parent, parentComponent);
  }
  
  public void paintOverlay(Graphics g)
  {
    ViewFactory vf = (ViewFactory)getContainer();
    
    Rectangle screenCellRect = vf.getCellBounds(shape.getAnchor());
    int cellWidth = screenCellRect.width;
    int cellHeight = screenCellRect.height;
    // The button side is the cell's smaller dimension when either is under 17, and 17 otherwise;
    // for example a 64x20 cell at (100,40) gets a 17x17 button moved to (147,43), while a 64x15
    // cell gets a 15x15 button.
    if ((screenCellRect.width < 17) || (screenCellRect.height < 17))
    {
      int minSize = Math.min(screenCellRect.width, screenCellRect.height);
      screenCellRect.width = (screenCellRect.height = minSize);
    }
    else
    {
      screenCellRect.height = 17;
      screenCellRect.width = 17;
    }
    // the button sits in the bottom-right corner of the cell
    screenCellRect.x += (cellWidth - screenCellRect.width);
    screenCellRect.y += (cellHeight - screenCellRect.height);
    
    DropDownBox array = getDropDown();
    // Once the box has been added to the view as a child, the overlay stops drawing the button
    // itself.
    boolean needsDrawing = array.getParent() != vf;
    array.setBounds(screenCellRect);
    // The full cell width is passed separately because the bounds now cover only the button.
    array.setCellWidth(cellWidth);
    array.doLayout();
    // Translating makes paintButton draw in the button's own coordinates; the translation and the
    // colour are undone afterwards.
    g.translate(screenCellRect.x, screenCellRect.y);
    
    Color restore = g.getColor();
    if (needsDrawing) {
      array.paintButton(g);
    }
    g.translate(-screenCellRect.x, -screenCellRect.y);
    g.setColor(restore);
  }
  
  public void paintNothing(Graphics g) {}
  
  private DropDownBox getDropDown()
  {
    ViewFactory vf = (ViewFactory)getContainer();
    return vf.createUiChartView((ChartSource)((WorkbookEditor)getShape()).getContent());
  }
  
  public HitResult hitTest(MouseEvent event)
  {
    // A locked shape gives a result with a null view and hit code -1.
    if (shape.isLocked()) {
      return new HitResult(null, -1, event);
    }
    int hit = -1;
    int x = event.getX();
    int y = event.getY();
    
    DropDownBox array = getDropDown();
    Rectangle bounds = array.getBounds();
    // All four edges are inclusive; a hit gives code 17 with this view, and a miss gives -1.
    if ((bounds.x <= x) && (x <= bounds.x + bounds.width) && (bounds.y <= y) && (y <= bounds.y + bounds.height)) {
      hit = 17;
    }
    
    return new HitResult(this, hit, event);
  }
  
  public void sendClickEvent()
  {
    // With no event to replay, a button-1 press on the active pane is
    // built.
    if (pendingEvent == null)
    {
      SheetContainer container = ((SheetContainer)getContainer()).getSheetView().getActiveSheetView();
      
      pendingEvent = new MouseEvent(container, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, 326, 587, 1, false, MouseEvent.BUTTON1);
    }
    forwardMouseEvent(pendingEvent);
  }
  
  public void forwardMouseEvent(MouseEvent event)
  {
    // Stores a copy with modifiers forced to BUTTON1_MASK before the early returns, so sendClickEvent can
    // replay it even if this call stops.
    pendingEvent = new MouseEvent((Component)event.getSource(), event.getID(), event.getWhen(), MouseEvent.BUTTON1_MASK, event.getX(), event.getY(), event.getClickCount(), event.isPopupTrigger(), event.getButton());
    
    DrawingContainer targetComponent = getContainer();
    // Returning here leaves only pendingEvent changed; active stays as it was.
    if (!(targetComponent instanceof Container)) {
      return;
    }
    if (!ViewController.current.isInteractive()) {
      return;
    }
    active = this;
    Container container = (Container)targetComponent;
    
    ChartSource chartModel = (ChartSource)((WorkbookEditor)getShape()).getContent();
    FilterListItems listState = chartModel.getListItems();
    
    DropDownBox array = getDropDown();
    // Items come from the model's filter list, plus two fixed entries when hasExtraItems is set;
    // the final count is written back to the model.
    array.setItems(listState.getItems());
    array.setZoom(((ViewFactory)container).getSheetBook().getZoom());
    if (listState.hasExtraItems())
    {
      array.addItem(ChartSource.FIRST_EXTRA_ITEM);
      array.addItem(ChartSource.SECOND_EXTRA_ITEM);
    }
    chartModel.setItemCount(array.getItemCount());
    container.add(array);
    // A custom criterion selects index 4; a plain criterion selects its value, and index 5 is used
    // when that leaves index 0 selected; an unfiltered model selects index 3.
    if (chartModel.isFiltered()) {
      if (chartModel.getCustomCriteria() != null) {
        array.setSelectedIndex(4);
      } else {
        array.setSelectedItem(chartModel.getCriteria().getValue());
        if (array.getSelectedIndex() == 0) {
          array.setSelectedIndex(5);
        }
      }
    } else {
      array.setSelectedIndex(3);
    }
    // The event is moved onto the button and into its coordinates, so a press at (150,50) on a box
    // at (147,43) arrives at (3,7).
    event.setSource(array.getButton());
    event.translatePoint(-array.getX(), -array.getY());
    array.processMouseEvent(event);
  }
  
  /**
   * Sends a release and then an exit to the button. If the box is still in the view,
   * its removal is queued on the event thread. active is cleared even when the model is null.
   */
  public static void dismissActive()
  {
    if (active != null)
    {
      DropDownEditor editor = active;
      WorkbookEditor ed = (WorkbookEditor)editor.getShape();
      DropDownBox array = editor.getDropDown();
      
      MouseEvent dummyEvent = new MouseEvent(array.getButton(), MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, 326, 587, 1, false, MouseEvent.BUTTON1);
      
      // The release and exit are sent before removal is queued, so the box gets them while it is
      // still attached.
      array.processMouseEvent(dummyEvent);
      dummyEvent = new MouseEvent(array.getButton(), MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, 326, 587, 1, false, MouseEvent.BUTTON1);
      array.processMouseEvent(dummyEvent);
      if (ed != null)
      {
        SheetContainer view = (SheetContainer)active.getContainer();
        if (array.getParent() == view)
        {
          Runnable dismisser = new DropDownDismissTask(view, array);
          SwingUtilities.invokeLater(dismisser);
        }
      }
      active = null;
    }
  }
}
