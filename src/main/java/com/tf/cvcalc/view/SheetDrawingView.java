/*
 * Acts as the root parent view and view factory for a sheet's drawing layer. createRenderer picks
 * a view class from the shape type and, for charts, from the editor's content; shapes inside
 * groups first get their group's view as parent. Zoom and scroll fields drive both the zoomed
 * pixel bounds of getCellBounds and the offsets that toView and toSheet conversions add or
 * subtract. setScrollTop and setScrollLeft must run after setSheet, since they measure rows and
 * columns of the sheet. Chart views and drop-down boxes are cached in lazily created tables keyed
 * by their model object.
 */
package com.tf.cvcalc.view;

import com.tf.cvcalc.base.util.UndoSupport;
import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.ChartSource;
import com.tf.cvcalc.doc.EmbeddedObject;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.WorkbookEditor;
import com.tf.cvcalc.view.chart.ChartContainer;
import com.tf.cvcalc.view.chart.ChartView;
import com.tf.cvcalc.view.ui.DropDownBox;
import com.tf.cvcalc.view.ui.text.TextHost;
import com.tf.drawing.Anchor;
import com.tf.drawing.BasicShape;
import com.tf.drawing.DrawingObject;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.GroupShapeView;
import com.tf.drawing.PaintStyle;
import com.tf.drawing.ParentView;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeHit;
import com.tf.drawing.ShapeRenderer;
import com.tf.drawing.ShapeView;
import com.tf.drawing.TextShapeView;
import com.tf.drawing.ViewPainter;
import com.tf.drawing.util.ShapeUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * Shows drawing shapes anchored to cells of a SheetModel and converts between cell anchors, zoomed
 * pixels and unzoomed units. Most methods need the sheet set through setSheet first.
 */
public class SheetDrawingView implements ViewFactory, ChartContainer, UndoSupport, ShapeRenderer, TextHost {
    /**
     * Identity transform with antialiasing and fractional metrics off; every text shape view from
     * createRenderer gets this same context.
     */
    public static final FontRenderContext FONT_CONTEXT = new FontRenderContext(new AffineTransform(), false, false);

    /**
     * Preview chart views keyed by ChartDocument, filled only by createPreviewChartView.
     */
    private Hashtable chartViews;

    /** One DropDownBox per ChartSource, created on first request by createUiChartView. */
    private Hashtable dropDowns;
    /**
     * Shared by all instances; each locate call overwrites it, so createViewTarget copies the pair
     * into locals before the next call.
     */
    private static int[] pairBuffer = new int[2];

    /** 현재 줌 비율 */
    private short zoom = -1;

    /** 워크시트의 수직 스크롤 정도 */
    private int scrollTop = 0;

    /** 워크시트의 수평 스크롤 정도 */
    private int scrollLeft = 0;

    /** 원본인 워크시트에 대한 레퍼런스 */
    private SheetModel sheet;
	/**
	 * Scroll offsets in unzoomed units, measured from the sheet origin by the scroll setters; they
	 * stay 0 until those run.
	 */
	private int offsetX;
	private int offsetY;

	public void setSheet(SheetModel sheet) {
		this.sheet = sheet;
	}

	public SheetModel getSheetBook() {
		return sheet;
	}

	/**
	 * Guards the methods that measure cells, since a null sheet would otherwise fail deeper in
	 * CellMetrics.
	 */
	private void requireSheet() {
		if (sheet == null) {
			throw new IllegalStateException("call setSheet() first");
		}
	}

	/**
	 * Each corner is measured from the scrolled origin at the current zoom, so zoom 150 uses a
	 * factor of 1.5. An anchor that is not a CellMetrics throws ClassCastException.
	 */
	public Rectangle getCellBounds(Anchor target) {
		requireSheet();
		CellMetrics metrics = (CellMetrics)target;
		CellAnchor bounds = metrics.getCellAnchor();

		Rectangle r = new Rectangle();
		float z = (float) getZoom() / (float) 100;

		r.x = CellMetrics.columnToPixel(getScrollLeft(),
		    bounds.getLeftColumn(), bounds.getLeftOffset(), sheet, z);
		r.y = CellMetrics.rowToPixel(getScrollTop(),
		    bounds.getTopRow(), bounds.getTopOffset(), sheet, z);

		int right = CellMetrics.columnToPixel(getScrollLeft(),
		    bounds.getRightColumn(), bounds.getRightOffset(), sheet, z);
		int bottom = CellMetrics.rowToPixel(getScrollTop(),
		    bounds.getBottomRow(), bounds.getBottomOffset(), sheet, z);

		// Width and height are the right and bottom edges minus the left and top, all in zoomed
		// pixels.
		r.width = right - r.x;
		r.height = bottom - r.y;

		return r;
	}

    public Rectangle getCellBounds(DrawingShape shape, Anchor bounds) {
        return getCellBounds(bounds);
    }
    public Rectangle2D getCellBounds2D(DrawingShape shape) {
        return getCellBounds((Anchor) shape.getAnchor());
    }

    /**
     * The rectangle is taken as unzoomed units and turned into pixels. It is located at zoom 1
     * with both scroll values 0, so the anchor does not depend on the current scroll. The four
     * located pairs are passed in the order top row, left column, bottom row, right column.
     */
    public Anchor createViewTarget(Rectangle r) {
        int left = UnitConverter.toPixel(r.x);
        int top = UnitConverter.toPixel(r.y);
        int width = UnitConverter.toPixel(r.width);
        int height = UnitConverter.toPixel(r.height);

        float z = 1; // we expect the unzoomed shapes
		int scrollLeft = 0, scrollTop = 0;
		CellMetrics.locateRow(sheet, z, scrollLeft, top, pairBuffer);
        int l = pairBuffer[0], t = pairBuffer[1];
		CellMetrics.locateColumn(sheet, z, scrollTop, left, pairBuffer);
        int ll = pairBuffer[0], tt = pairBuffer[1];
		CellMetrics.locateRow(sheet, z, scrollLeft, top + height, pairBuffer);
        int ll2 = pairBuffer[0], tt2 = pairBuffer[1];
		CellMetrics.locateColumn(sheet, z, scrollTop, left + width, pairBuffer);
        int ll3 = pairBuffer[0], tt3 = pairBuffer[1];

        return new CellMetrics(sheet, new CellAnchor(l, t, ll, tt, ll2, tt2, ll3, tt3));
    }

    public Anchor createViewTarget(DrawingShape shape, Rectangle r) {
        return createViewTarget(r);
    }

    /**
     * For a chart editor holding a ChartDocument, this first fills the preview chart cache; the
     * view itself is still built anew by createRenderer on each call.
     */
    public ShapeView getDrawingView(DrawingShape shape) {
    	requireSheet();
    	
    	// for Charts
        if (shape instanceof WorkbookEditor) {
            EmbeddedObject cs = ((WorkbookEditor) shape).getContent();
            if (cs instanceof ChartDocument) {
                createPreviewChartView((ChartDocument) cs);
            }
        }
        return createRenderer(shape);
    }

    public ShapeRenderer getContext() {
    	requireSheet();
    	return this;
    }

    /**
     * A negative stored zoom means none was set, so the sheet's own factor is used as a
     * percentage: 0.75 gives 75. setZoom(-1) brings that fallback back.
     */
    public int getZoom() {
    	requireSheet();
    	
        if (zoom < 0) {
            return Math.round(sheet.getZoom() * 100);
        }
        return zoom;
    }

    public void setZoom(int z) {
        this.zoom = (short) z;
    }

    public void reset() { }

	public ShapeHit hitTest(MouseEvent e) {
		return null;
	}

	public ShapeContainer getParentSheet() {
		return sheet;
	}

	/**
	 * Returns null for a shape that is not a chart editor, basic shape or group. Chart editors get
	 * an embedded chart view, a drop-down editor or a content pane according to their content's
	 * type.
	 */
	public ShapeView createRenderer(DrawingShape shape) {
		ParentView parentView = getParentView(shape);
        if (shape instanceof WorkbookEditor) {	// for chart views
            WorkbookEditor chartEditor = (WorkbookEditor)shape;
            EmbeddedObject model = chartEditor.getContent();
            if (model instanceof ChartDocument) {
            	return new EmbeddedChartView(chartEditor, (ViewFactory) parentView);
            } else if (model instanceof ChartSource) {
            	return new DropDownEditor(chartEditor, (ViewFactory) parentView);
            } else {
                return new ContentPane(this, this, chartEditor);
            }
        } else if (shape instanceof BasicShape) {
            BasicShape sv = (BasicShape) shape;
            if (ShapeUtils.isTextShape(sv)) {
            	TextShapeView v = new TextShapeView(sv, parentView);
            	v.setFontRenderContext(FONT_CONTEXT);
            	return v;
            } else {
                return new ContentPane(this, this, sv);
            }
        } else if (shape instanceof GroupShape) {
            GroupShape t = (GroupShape) shape;
            return new GroupShapeView(t, parentView);
        } else {
        	return null;
        }

	}

	/**
	 * A shape in a group gets its group's view as parent, built through getDrawingView, which
	 * builds the group's own parent in turn. A grouped shape whose container is not a GroupShape
	 * throws.
	 */
	private ParentView getParentView(DrawingShape shape) {
		ParentView parentView;
		if (shape.isInGroup()) {
		    ShapeContainer p = shape.getContainer();
		    if (p instanceof GroupShape) {
                parentView = (ParentView) getDrawingView((GroupShape) p);
		    } else {
		        throw new IllegalStateException("Wrong parent");
		    }
		} else {
		    parentView = this;
		}
		return parentView;
	}

	public ViewPainter getRenderer(ShapeView view) {
		return null;
	}

	public PaintStyle getPaintStyle(DrawingShape shape) {
		return PaintStyle.create(shape);
	}

	/**
	 * offsetY is the distance from the sheet top to row top at zoom 1, in unzoomed units;
	 * toViewPoint adds it and toSheetPoint subtracts it.
	 */
	public void setScrollTop(int top) {
		this.scrollTop = top;
		offsetY = UnitConverter.fromPixel((CellMetrics.rowToPixel(0, top, 0, sheet, 1)));
	}


	public int getScrollTop() {
		return scrollTop;
	}


	public void setScrollLeft(int left) {
		this.scrollLeft = left;
		offsetX = UnitConverter.fromPixel((CellMetrics.columnToPixel(0, left, 0, sheet, 1)));
	}


	public int getScrollLeft() {
		return scrollLeft;
	}


	/**
	 * Measured at zoom 1 with no scroll, so the result is in unzoomed units and independent of the
	 * view state.
	 */
	public int getCellX(DrawingShape shape) {
	    CellAnchor sv = ((CellMetrics) shape.getAnchor()).getCellAnchor();

		return UnitConverter.fromPixel((CellMetrics.columnToPixel(0, sv.getLeftColumn(), sv.getLeftOffset(), sheet, 1)));
	}


	public int getCellY(DrawingShape shape) {
	    CellAnchor sv = ((CellMetrics) shape.getAnchor()).getCellAnchor();

		return UnitConverter.fromPixel((CellMetrics.rowToPixel(0, sv.getTopRow(), sv.getTopOffset(), sheet, 1)));
	}

	/**
	 * Width is the right edge minus the left edge, both from the sheet origin.
	 */
	public int getCellWidth(DrawingShape shape) {
		int x = getCellX(shape);
	    CellAnchor sv = ((CellMetrics) shape.getAnchor()).getCellAnchor();
		return UnitConverter.fromPixel((CellMetrics.columnToPixel(0, sv.getRightColumn(), sv.getRightOffset(), sheet, 1))) - x;
	}


	public int getCellHeight(DrawingShape shape) {
		int y = getCellY(shape);
	    CellAnchor sv = ((CellMetrics) shape.getAnchor()).getCellAnchor();
		return UnitConverter.fromPixel((CellMetrics.rowToPixel(0, sv.getBottomRow(), sv.getBottomOffset(), sheet, 1))) - y;
	}

	public java.awt.Rectangle getViewBounds(DrawingShape shape) {
	    return getSheetBounds((CellMetrics)shape.getAnchor());
	}

	/**
	 * Same measurements as the four getCell methods, made in one call from a CellMetrics.
	 */
	public Rectangle getSheetBounds(CellMetrics metrics) {
	    CellAnchor sv = metrics.getCellAnchor();

		int l = UnitConverter.fromPixel((CellMetrics.columnToPixel(0, sv.getLeftColumn(), sv.getLeftOffset(), sheet, 1)));
		int t = UnitConverter.fromPixel((CellMetrics.rowToPixel(0, sv.getTopRow(), sv.getTopOffset(), sheet, 1)));
		int r = UnitConverter.fromPixel((CellMetrics.columnToPixel(0, sv.getRightColumn(), sv.getRightOffset(), sheet, 1)));
		int b = UnitConverter.fromPixel((CellMetrics.rowToPixel(0, sv.getBottomRow(), sv.getBottomOffset(), sheet, 1)));

		return new Rectangle(l, t, r - l, b - t);
	}

	/**
	 * Dividing by the zoom removes it before converting to units and adding the scroll offset; at
	 * zoom 200 a sheet x of 100 becomes 50 before fromPixel.
	 */
	public Point toViewPoint(Point sheetPoint) {
		double zoom = getZoomFactor();
		int x = UnitConverter.fromPixel((int)(sheetPoint.x / zoom)) + offsetX;
		int y = UnitConverter.fromPixel((int)(sheetPoint.y / zoom)) + offsetY;
		return new Point(x, y);
	}

	public Rectangle toViewRect(Rectangle sheetRect) {
		double zoom = getZoomFactor();
		int x = UnitConverter.fromPixel((int)(sheetRect.x / zoom)) + offsetX;
		int y = UnitConverter.fromPixel((int)(sheetRect.y / zoom)) + offsetY;
		// Sizes get no offset because scrolling moves a rectangle but does not change its size.
		int w = UnitConverter.fromPixel((int)(sheetRect.width / zoom));
		int h = UnitConverter.fromPixel((int)(sheetRect.height / zoom));
		return new Rectangle(x, y, w, h);
	}

	/**
	 * Inverse of toViewPoint, except for rounding: the offset comes off first, then the zoom is
	 * applied, then the result is turned into pixels.
	 */
	public Point toSheetPoint(Point viewPoint) {
		double zoom = getZoomFactor();
		int x = UnitConverter.toPixel((int)((viewPoint.x - offsetX) * zoom));
		int y = UnitConverter.toPixel((int)((viewPoint.y - offsetY) * zoom));
		return new Point(x, y);
	}

	public Rectangle toSheetRect(Rectangle viewRect) {
		double zoom = getZoomFactor();
		int x = UnitConverter.toPixel((int)((viewRect.x - offsetX) * zoom));
		int y = UnitConverter.toPixel((int)((viewRect.y - offsetY) * zoom));
		int w = UnitConverter.toPixel((int)(viewRect.width * zoom));
		int h = UnitConverter.toPixel((int)(viewRect.height * zoom));
		return new Rectangle(x, y, w, h);
	}


	public ParentView getRootView() {
		return this;
	}


	/**
	 * Percent to factor: a zoom of 125 gives 1.25.
	 */
	public double getZoomFactor() {
		return ((double)getZoom()/100);
	}


	public void attachDrawing(DrawingObject shape) {
	}


	public int getResolution() {
		return 72;
	}


	/**
	 * Builds a new view on each call; createPreviewChartView is the cached route.
	 */
	public ChartView createChartView(ChartDocument chart) {
		ChartView chartView = new WorkbookChartView(chart, sheet);
		chartView.setContainer(this);
		return chartView;
	}


	/**
	 * Returns the same view for the same chart, so a view made in getDrawingView is found again
	 * later.
	 */
	public ChartView createPreviewChartView(ChartDocument chart) {
		if (chartViews == null) {
			chartViews = new Hashtable();
		}
		ChartView view = (ChartView)chartViews.get(chart);
		if (view == null) {
			view = createChartView(chart);
			chartViews.put(chart, view);
		}
		return view;
	}


	/**
	 * The undo methods have empty bodies, so edits and listeners passed in are dropped.
	 */
	public void addEdit(UndoableEdit anEdit) {
	}

	public void update() {
	}


	public void dispose() {
	}


	public void addUndoableEditListener(UndoableEditListener listener) {
	}


	public void removeUndoableEditListener(
			UndoableEditListener listener) {

	}


	/**
	 * Created lazily and reused per source, so the box a DropDownEditor adds to its pane is the
	 * one it finds again.
	 */
	public DropDownBox createUiChartView(ChartSource chart) {
		if (dropDowns == null) {
			dropDowns = new Hashtable();
		}
		DropDownBox box = (DropDownBox)dropDowns.get(chart);
		if (box == null) {
			box = new DropDownBox(chart);
			dropDowns.put(chart, box);
		}
		return box;
	}


	/**
	 * Every shape is reported selectable, whatever its type.
	 */
	public boolean isSelectable(DrawingShape shape) {
		return true;
	}


	/**
	 * Reads the same field as getSheetBook and skips the requireSheet check, so it can return
	 * null.
	 */
	static SheetModel getSheetOf(SheetDrawingView sheetView3) {
		return sheetView3.sheet;
	}
}
