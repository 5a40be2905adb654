/*
 * Embeds a chart in the drawing layer. paintOverlay sizes the chart's preview view to the anchored
 * cell bounds, and paints it only when its parent is something other than the view factory.
 * forwardMouseEvent makes one view active: it moves that view's chart view into the host container
 * and feeds it the click. The static activeView records at most one active view, releaseChart
 * detaches that view's chart view, and redispatchMouse replays the last stored event.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.ctrl.Controller;
import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.WorkbookEditor;
import com.tf.cvcalc.view.chart.ChartView;
import com.tf.drawing.DrawingClient;
import com.tf.drawing.DrawingModel;
import com.tf.drawing.DrawingView;
import com.tf.drawing.Paintable;
import com.tf.drawing.Selectable;
import com.tf.drawing.Selection;
import com.tf.drawing.ShapeFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** DrawingView 에 Selectable, Paintable 의 기능을 추가한 클래스. */
public class EmbeddedChartView extends DrawingView implements Selectable, Paintable {

	/**
	 * Reused by paintOverlay as the out-parameter of getBounds, so each paint reads the chart's
	 * current bounds into the same rectangle.
	 */
	private transient Rectangle chartBounds = new Rectangle();
	private ShapeFrame frame;
	private boolean painting = false;
	/**
	 * Copy of the last event given to forwardMouseEvent; redispatchMouse replays it, or
	 * synthesizes a press while it is still null.
	 */
	private MouseEvent pendingEvent;

	/**
	 * Shared by every instance; forwardMouseEvent sets it and releaseChart clears it.
	 */
	public static EmbeddedChartView activeView = null;

   /**
    * 차트 리젼을 그린다.
    * @param g 그래픽스 객체.
    */
	public void paintOverlay(Graphics g) {
		WorkbookEditor book = (WorkbookEditor)getShape();
		ViewFactory viewFactory = (ViewFactory)getContainer();

		// Translating to the anchor cell's origin lets the chart view paint in its own
		// coordinates; the translation and colour are undone at the end.
		Rectangle bounds = viewFactory.getCellBounds(shape.getAnchor());
		int x = (int) bounds.x;
		int y = (int) bounds.y;

		g.translate(x, y);
		Color defaultColor = g.getColor();

		ChartDocument chartDocument = (ChartDocument)book.getContent();
		ChartView chartView = viewFactory.createPreviewChartView(chartDocument); 

		chartView.getBounds(chartBounds);
		boolean detached = chartView.getParent() != viewFactory;
		
		if(!chartBounds.equals(bounds)){
			chartView.setBounds(bounds);
		}		

		if (detached) {
			chartView.paint(g);
		}

		g.translate(-x, -y);
		g.setColor(defaultColor);
		
	}

   public void forwardMouseEvent(MouseEvent e) {
   	
		// The copy forces BUTTON1_MASK as its modifiers and is stored before the early returns, so
		// redispatchMouse can replay it even when forwarding stops here.
		pendingEvent = new MouseEvent((Component)e.getSource(),
				e.getID(),
				e.getWhen(),
				MouseEvent.BUTTON1_MASK,
				e.getX(),
				e.getY(),
				e.getClickCount(),
				e.isPopupTrigger(),
				e.getButton());
		
	    DrawingClient client = getContainer();
	    if (!(client instanceof Container)) {
			return;
		}

	    // 준비되지 않았으면 마우스 입력을 무시
	    if(!Controller.instance.isReady()) {
	    	return;
	    }

		Container cont = (Container)client;
		
		// The previous chart is released before activeView is reassigned, because releaseChart
		// finds the chart view to remove through activeView.
		releaseChart();

	    activeView = this;
		
        WorkbookEditor book = (WorkbookEditor)getShape();
        ChartDocument chartDocument = (ChartDocument)book.getContent();
        ChartView chartView = ((SheetContainer)getContainer()).getChartView(chartDocument);
		
	    cont.add(chartView);

	    e.setSource(chartView);
	    // Moves the point into the chart view's coordinates: a click at (120, 80) on a chart view
	    // placed at (100, 50) arrives as (20, 30).
	    e.translatePoint(-chartView.getX(), -chartView.getY());
	    MouseListener[] mls = chartView.getMouseListeners();
	    // Each listener receives the same event object as both a press and a release, and its
	    // original ID is left unchanged.
	    for (int i = 0; i < mls.length; i++) {
			mls[i].mousePressed(e);
			mls[i].mouseReleased(e);
	    }
	}

	public void redispatchMouse() {
		// With no stored event, a left-button press on the active sheet view at fixed coordinates
		// is synthesized.
		if(pendingEvent == null) {
			SheetContainer container = ((SheetContainer)getContainer()).getSheetView().getActiveSheetView();
			pendingEvent = new MouseEvent(container,
			MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			MouseEvent.BUTTON1_MASK, 326, 587, 1, false, MouseEvent.BUTTON1);
		}
		forwardMouseEvent(pendingEvent);
	}
	
	public static void releaseChart() {
		// activeView is cleared even when it has no shape, so a second call does nothing.
		if(activeView != null) {
	    	WorkbookEditor book = (WorkbookEditor)activeView.getShape();
	    	if(book != null) {
		        ChartDocument chartDocument = (ChartDocument)book.getContent();
		        ChartView chartView = ((SheetContainer)activeView.getContainer()).getChartView(chartDocument); 	    		
		    	Container parent = chartView.getParent();
		    	parent.remove(chartView);
	    	}
	    	activeView = null;			
		}
	}
	
   public EmbeddedChartView(WorkbookEditor m, ViewFactory vf) {
      super(m, vf);
   }

   public Selection getSelection() {
      return null;
   }

   public void setModel(DrawingModel model) {
      // The model is fixed by the constructor; any call fails with IllegalAccessError.
      throw new IllegalAccessError("Model can not be set");
   }

   /**
    * Reflects the outcome of the last paintEmbedded call.
    */
   public boolean isPainting() {
      return this.painting;
   }  
   
   public void paintEmbedded(Graphics graphics) {
       // painting is reset on every call. Every chart is laid out; it paints itself unless it is
       // the active view, whose chart view the pane holds.
       this.painting = false;

       super.paintEmbedded(graphics);
       if (activeView != this) {
           this.painting = true;
       }
   }    
}
