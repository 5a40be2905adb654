package com.tf.cvcalc.view;

import com.tf.common.control.ItemContainer;
import com.tf.common.control.MessageBox;
import com.tf.cvcalc.base.format.CharFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.util.ScreenMetrics;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Chart;
import com.tf.cvcalc.doc.ChartData;
import com.tf.cvcalc.doc.ChartDocument;
import com.tf.cvcalc.doc.ClientAnchor;
import com.tf.cvcalc.doc.CellPosition;
import com.tf.cvcalc.doc.ColumnInfos;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.ShapeEntry;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.WorkbookEditor;
import com.tf.cvcalc.doc.util.FileUtil;
import com.tf.cvcalc.view.chart.ChartView;
import com.tf.cvcalc.view.ui.ViewAction;
import com.tf.cvcalc.view.ui.text.CellStyleConstants;
import com.tf.drawing.DrawingObject;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRenderer;
import com.tf.drawing.ShapeView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;

/**
 * The utility class.
 */
public class HiddenStateUpdater {
    /** Indicates that the scroll lock state can be queried. */
    private static boolean scrollLockAvailable = true;
    
    /** The CBF file extension. */
    public static final String CBF_EXTENSION = ".cbf";
    
    /** The XLS file extension. */
    public static final String XLS_EXTENSION = ".xls";

    /**
     * Indicates cbf file or not.
     * 
     * @param path the file path.
     * 
     * @return Indicates cbf file or not.
     */
    public static boolean isCbfFile(String path) {
        // A null path is never a CBF file. Case is ignored under Locale.US, so the default
        // locale's case rules do not change the result.
        if (path == null) {
            return false;
        }
        
        return path.toLowerCase(Locale.US).endsWith(CBF_EXTENSION);
    }
    
    /**
     * Strips the extension from the file path.
     * 
     * @param path the file path.
     * 
     * @return the stripped file path.
     */
    public static String stripExtension(String path) {
        // Only the last dot counts, so "b.tar.gz" becomes "b.tar". A null path, or one without a
        // dot, comes back unchanged.
        if (path == null || path.lastIndexOf('.') == -1) {
            return path;
        }
        
        return path.substring(0, path.lastIndexOf('.'));
    }
    
    /**
     * Returns the parent file path.
     * 
     * @param path the file path.
     * 
     * @return the parent file path.
     */
    public static String parentPath(String path) {
        // A null path, or one without any dot, comes back unchanged before any separator handling.
        if (path == null || path.lastIndexOf('.') == -1) {
            return path;
        }
        
        // Backslashes become forward slashes first. The returned parent therefore uses '/' even
        // for Windows-style input, and the last separator of either kind marks the cut. A bare
        // name without a separator has the empty parent.
        path = path.replace('\\', '/');
        
        return path.substring(0, Math.max(path.lastIndexOf('/'), 0));
    }
    
    /**
     * Draws arrow. 
     * 
     * @param g2d the graphics object.
     * @param x1 the arrow line x1.
     * @param y1 the arrow line y1.
     * @param x2 the arrow line x2.
     * @param y2 the arrow line y2.
     * @param theta the angle in degrees.
     * @param barb the arrow width.
     * @param filled the filled arrow or not.
     */
    public static void drawArrow(Graphics g2d, int x1, int y1, int x2, int y2, int theta, int barb, boolean filled) {
        // The shaft is drawn first. The head is a triangle with its tip at (x2, y2), and its two
        // barbs lie barb pixels back along the line, each turned theta degrees off it.
        g2d.drawLine(x1, y1, x2, y2);
        
        double fi = Math.toRadians(theta);
        double w  = x2 - x1;
        // Screen y grows downward, so the height is negated to get a conventional angle.
        double h  = -(y2 - y1);
        double l  = Math.sqrt(w * w + h * h);
        // asin gives only 0 to pi/2. The two corrections below move ak into the right quadrant, so
        // ak ends up as the direction from start to end in [0, 2*pi).
        double ak = Math.asin(Math.abs(h) / l);
        
        if (w < 0) {
            ak = Math.PI - ak;
        }
        
        if (h < 0) {
            ak = 2.0 * Math.PI - ak;
        }
        
        double x = 0;
        double y = 0;
        
        int[] px = new int[3];
        int[] py = new int[3];
        
        px[0] = (int) x2;
        py[0] = (int) y2;
        
        // Example: a line from (0, 0) to (10, 0) with theta 30 and barb 10 gives ak 0 and barbs at
        // (1, 5) and (1, -5), both behind the tip.
        x = -Math.cos(ak + fi);
        y = Math.sin(ak + fi);
        
        px[1] = (int) Math.round(x2 + x * barb);
        py[1] = (int) Math.round(y2 + y * barb);
        
        x = -Math.cos(ak - fi);
        y = Math.sin(ak - fi);
        
        px[2] = (int) Math.round(x2 + x * barb);
        py[2] = (int) Math.round(y2 + y * barb);
        
        // The outline is always drawn. Filling is added on top only when requested.
        g2d.drawPolygon(px, py, 3);
        if (filled) {
            g2d.fillPolygon(px, py, 3);
        }
    }
    
    /**
     * Replaces the first matched string.
     * 
     * @param source the source string.
     * @param pattern the pattern to match.
     * @param replace the replacing string.
     * 
     * @return the replaced string.
     */
    public static String replaceFirst(String source, String pattern, String replace) {
        // This is a literal search, not a regular expression, and only the first occurrence is
        // replaced: ("a-b-c", "-", "+") gives "a+b-c". An empty pattern matches at 0, so replace
        // is prepended.
        int idx = source.indexOf(pattern);
        if (idx < 0) {
            return source;
        }
        String s1 = source.substring(0, idx);
        String s2 = source.substring(idx + pattern.length());
        
        return new StringBuffer().append(s1).append(replace).append(s2).toString();
    }
    
    /**
     * Finds the menu item with the {@code Action}.
     * 
     * @param menu the menu with the menu item. 
     * @param action the action of the menu item to find.
     * 
     * @return the menu item with the action.
     */
    public static JMenuItem findMenuItem(JMenu menu, Action action) {
        JMenuItem menuItem;
        
        // The menu's own action is checked before its items, and submenus are searched
        // depth-first, so the first match in menu order wins.
        if (menu.getAction() == action) {
            return menu;
        }
        
        for (int i = 0, n = menu.getItemCount(); i < n; i++) {
            // getItem returns null for entries that are not menu items, such as separators, and
            // the null check below skips them.
            menuItem = menu.getItem(i);
            
            if (menuItem instanceof JMenu) {
                menuItem = findMenuItem((JMenu) menuItem, action);
                if (menuItem != null) {
                    return menuItem;
                }
            } else if (menuItem != null && menuItem.getAction() == action) {
                return menuItem;
            }
        }
        return null;
    }
    
    /**
     * Sets the component visible if the component is not {@code null}.
     * 
     * @param c the component to be visible
     * @param visible the visible state.
     */
    public static void setVisibleIfNotNull(Component c, boolean visible) {
        if (c != null) {
            c.setVisible(visible);
        }
    }
    
    /**
     * Checks a popup trigger event happen.
     * 
     * @param e the mouse event
     * @return {@code true} if the popup event happens, otherwise, {@code false}.
     */
    public static boolean isPopupTrigger(MouseEvent e) {
        // On control-click platforms, any event with control held counts, whatever the button. A
        // right-button event counts only when its modifiers are not exactly 20.
        if (com.tf.common.util.Platform.isMac()) {
            if (SwingUtilities.isRightMouseButton(e) && e.getModifiers() != 20) {
                return true;
            } else if (e.isControlDown()) {
                return true;
            } else {
                return false;
            }
        } else {
            return SwingUtilities.isRightMouseButton(e);
        }
    }
    
    /**
     * Puts the actionMap if it is a named action.
     *
     * @param actionMap the actionMap to put with.
     * @param action the action to put.
     */
    public static void putNamedAction(ActionMap actionMap, Action action) {
        // Actions are keyed by their NAME value. An action without a name is not added, and a
        // later action with the same name replaces the earlier one.
        Object name = action.getValue(Action.NAME);
        
        if (name != null) {
            actionMap.put(name, action);
        }
    }
    
    /**
     * Returns the default size and position of the window.
     * 
     * @return the recommended size and position of the window.
     */
    public static Rectangle defaultWindowBounds() {
        // The window is 700 by 525 and centered. On an axis where centering would give 0 or less,
        // the fallback of 200 or 20 is kept.
        int defaultWidth  = 700;
        int defaultHeight = 525;
        int defaultX      = 200;
        int defaultY      = 20;
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920 by 1080 screen, x is 960 - 350 = 610 and y is 540 - 262 = 278.
        int x = screenSize.width / 2 - defaultWidth / 2;
        int y = screenSize.height / 2 - defaultHeight / 2;
        
        if (x > 0) {
            defaultX = x;
        }
        
        if (y > 0) {
            defaultY = y;
        }
        
        return new Rectangle(defaultX, defaultY, defaultWidth, defaultHeight);
    }
    
    /**
     * Finds the component with the name.
     * 
     * @param comp the parent container to find.
     * @param name the name of component to find.
     * 
     * @return the component with the name.
     */
    public static Component findComponentByName(Container comp, String name) {
        // A null container finds nothing. A null name never matches, since only non-null component
        // names are compared.
        if (comp == null) {
            return null;
        }
        
        String compName = comp.getName();
        if (compName != null && compName.equals(name)) {
            return comp;
        }
        
        // At each level, every direct child is checked before any subtree is searched, so a direct
        // child always wins over a deeper match.
        if (comp instanceof ItemContainer) {
            // ItemContainer children are reached through getItem rather than getComponents.
            ItemContainer tabComp = (ItemContainer) comp;
            int compLen = tabComp.getItemCount();
            
            for (int i = 0; i < compLen; i++) {
                Component child = tabComp.getItem(i);
                
                compName = child.getName();
                if (compName != null && compName.equals(name)) {
                    return child;
                }
            }
            
            for (int i = 0; i < compLen; i++) {
                Component child = tabComp.getItem(i);
                
                if (child instanceof Container) {
                    child = findComponentByName((Container) child, name);
                    if (child != null) {
                        return child;
                    }
                }
            }
        } else if (comp instanceof JMenu) {
            // A JMenu keeps its items in its popup menu, so the search continues there.
            return findComponentByName(((JMenu) comp).getPopupMenu(), name);
        } else {
            Component[] children = comp.getComponents();
            Component child;
            
            int compLen = children.length;
            for (int i = 0; i < compLen; i++) {
                child = children[i];
                
                compName = child.getName();
                if (compName != null && compName.equals(name)) {
                    return child;
                }
            }
            
            for (int i = 0; i < compLen; i++) {
                child = children[i];
                
                if (child instanceof Container) {
                    child = findComponentByName((Container) child, name);
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Checks the input event is the shortcut.
     * 
     * @param event the input event.
     * 
     * @return Checks the input event is the shortcut or not.
     */
    public static final boolean isShortcutDown(InputEvent event) {
        // On meta-shortcut platforms the modifiers must equal 20 exactly, so any extra held
        // modifier fails the test. Elsewhere only control is checked and other modifiers are
        // ignored.
        if (com.tf.common.util.Platform.isMac()) {
            return event.getModifiers() == 20;
        } else {
            return event.isControlDown();
        }
    }
    
    /**
     * Checks the event is the shift shortcut.
     * 
     * @param event the input event.
     * 
     * @return Checks the input event is the shift shortcut or not.
     */
    public static final boolean isShiftShortcutDown(InputEvent event) {
        // On meta-shortcut platforms the modifiers must equal 24 exactly. Elsewhere control and
        // shift must both be down, so a control press without shift is no shift shortcut.
        if (com.tf.common.util.Platform.isMac()) {
            return event.getModifiers() == 24;
        } else {
            return event.isControlDown() && event.isShiftDown();
        }
    }
    
    /**
     * Resets all view actions in the ActionMap.
     * 
     * @param actionMap the ActionMap.
     */
    public static final void resetActions(ActionMap actionMap) {
        // Does nothing while no book window is active, or when the map is null.
        if (FocusWindowTracker.getActiveWindow() == null) {
            return;
        }
        
        if (actionMap == null) {
            return;
        }
        
        // allKeys also returns keys from parent maps, and get resolves through parents, so
        // ViewActions inherited from a parent map are detached too. Other action types are left as
        // they are.
        Object keys[] = actionMap.allKeys();
        for (int i = 0; i < keys.length; i++) {
            Action action = actionMap.get(keys[i]);
            
            if (action instanceof ViewAction) {
                ((ViewAction) action).setView(null);
            }
        }
    }
    
    /**
     * Checks the fieldName is sheet property or not.
     * 
     * @param fieldName the name of field.
     * 
     * @return Checks the fieldName is sheet property or not.
     */
    public static boolean isSheetProperty(String fieldName) {
        // Names are compared by reference, not by equals, so only the same interned String
        // instances, such as these literals, match.
        if (fieldName == "activeBook" || 
            fieldName == "activeSheet" || 
            fieldName == "selction") {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Checks <code>fieldName</code> is one of "activeSheet"
     * and "activeBook" or not. 
     * 
     * @param fieldName the name of field.
     * 
     * @return Checks <code>fieldName</code> is one of "activeSheet"
     * and "activeBook" or not. 
     */
    public static boolean isActiveSheetOrBook(String fieldName) {
        // This is also a reference comparison: a name built at runtime with the same characters
        // does not match unless it is interned.
        return ("activeSheet" == fieldName || 
                "activeBook" == fieldName);
    }
    
    /**
     * Checks the fieldName has dependency with the layout or not.
     * 
     * @param fieldName the fieldName to check.
     * 
     * @return the fieldName has dependency with the layout
     */
    public static boolean isLayoutProperty(String fieldName) {
        // This is a reference comparison, so callers must pass interned names.
        return fieldName == "x" || 
            fieldName == "y" || 
            fieldName == "topRow" || 
            fieldName == "leftCol" || 
            fieldName == "rowTop" ||
            fieldName == "colLeft" ||
            fieldName == "sizeChanged" || 
            fieldName == "hiddenAttributeChanged";
    }
    
    /**
     * Changes the selection range into tab separated text.
     * 
     * @param model the sheet model.
     * @param range the range.
     * 
     * @return text the formated string.
     */
    public static final String formatSelectionAsText(SheetModel model, CellRange range) {
        // The end row and column are clipped to the last used ones, but the start is not. A range
        // that starts past the used area therefore yields an empty string.
        int startRow = range.getFirstRow();
        int startCol = range.getFirstColumn();
        int endRow   = Math.min(range.getLastRow(), model.getLastRow());
        int endCol   = Math.min(range.getLastColumn(), model.getLastColumn());
        
        StringBuffer buf = new StringBuffer();
        
        for (int i = startRow; i <= endRow; i++) {
            for (int j = startCol; j <= endCol; j++) {
                
                // A hidden cell contributes no text but still gets its tab, so columns stay
                // aligned. A 2 by 2 range gives "a\tb\nc\td\n", and the last row also ends with a
                // newline.
                if (!model.isCellHidden(i, j)) {
                    String cellText = model.getCellText(i, j);
                    if (cellText.compareTo("") != 0) {
                        buf.append(cellText);
                    }
                }
                
                if (j != endCol) {
                    buf.append("\t");
                }
            }
            buf.append("\n");
        }
        return buf.toString();
    }
    
    /**
     * Checks if the scroll lock is on.<br>
     * Once the toolkit reports the key state as unsupported, it always returns {@code false}.
     * @return if the scroll lock is on.
     */
    public static boolean isScrollLockOn() {
        // After the first UnsupportedOperationException the toolkit is never asked again, and this
        // returns false for the rest of the process.
        if (scrollLockAvailable) {
            try {
                return FileUtil.toolkit.getLockingKeyState(KeyEvent.VK_SCROLL_LOCK);
            } catch (UnsupportedOperationException e) {
                scrollLockAvailable = false;
                
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Rounds the twips value (1/1440 in) to a whole number of pixels.
     * 
     * @param pixel the twips value to round.
     * 
     * @return the rounded value in twips.
     */
    public static int roundToTwips(int pixel) {
        // This factor is twips per pixel, 15 at 96 dpi. The value is converted to pixels, rounded
        // half up, and converted back, which snaps it to a multiple of the factor. Example at 96
        // dpi: 100 twips is 6.67 pixels, which rounds to 7 and returns 105.
        double twips2DPI = 1440.0 / ScreenMetrics.dpi;
        int twips = (int) (pixel / twips2DPI + 0.5);
        
        return (int) (twips * twips2DPI);
    }
    
    /**
     * Finds the ancestor {@code BookWindow}
     * 
     * @param comp the component to find.
     * 
     * @return the instance of {@code BookWindow}.
     */
    public static BookWindow findAncestorBookFrame(Component comp) {
        // The component itself is tested first, then each parent in turn. Returns null when no
        // BookWindow is on the chain.
        if (comp == null) {
            return null;
        } else if (comp instanceof BookWindow) {
            return (BookWindow) comp;
        } else {
            return findAncestorBookFrame(comp.getParent());
        }
    }
    
    /**
     * Returns calculated height of the cell.
     * 
     * @param view the current view.
     * 
     * @return the height of the cell.
     */
    public static int computeCellHeight(BookView view) {
        // The default height is scaled by the sheet zoom and rounded up, and the result is never
        // below 4.
        return (int) Math.max(Math.ceil(view.getDefaultRowHeight() * 
                            view.getActiveSheet().getZoom()), 4);
    }
    
    /**
     * Renders the shape to the image.<p>
     * The returned image is one pixel wider and taller than the shape's bounds
     * unless the shape is a picture frame (type 75), so that the bottom and
     * right lines are not cropped.
     * 
     * @param renderer the renderer that provides the shape views.
     * 
     * @param shape the shape to render.
     *  
     * @param factory the ViewFactory for creation of chart view.
     * @return the rendered image.
     */
    public static BufferedImage renderShapeToImage(ShapeRenderer renderer, DrawingObject shape,
                                                   ViewFactory factory) {
        ShapeView sv = (ShapeView) renderer.createRenderer((DrawingShape) shape);
        
        Shape sp = sv.getOutline();
        Rectangle r = sp.getBounds();
        
        BufferedImage image = null;
        
        if (shape.getShapeType() == 75) {
            image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
        } else {
            image = new BufferedImage(r.width + 1, r.height + 1, BufferedImage.TYPE_INT_ARGB);
        }
        
        // The image is filled white first, so the ARGB result is opaque rather than transparent
        // around the shape.
        Graphics2D g = (Graphics2D)image.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (sv instanceof EmbeddedChartView) {
            EmbeddedChartView cv = (EmbeddedChartView) sv;
            
            Rectangle cr = sv.getBounds();
            ChartData charterData = (ChartData) ((WorkbookEditor) cv.getShape()).getContent();
            Chart initChart = charterData.getChart();
            ChartView c = factory.createPreviewChartView((ChartDocument) initChart);

            ChartView usingChart = c;
            // The chart view from the factory is reused when its bounds already match. Otherwise a
            // clone with the same context receives the shape's bounds, so c's own bounds are not
            // changed here.
            if (!c.getBounds().equals(cr)) {
                usingChart = (ChartView) c.clone();
                usingChart.setContext(c.getContext());
                usingChart.setBounds(cr);
            }
            
            usingChart.paintTo(g);
        } else {
            // Shifting by the outline's origin maps the shape's top-left corner to (0, 0). The
            // inverse translate then restores the transform.
            g.translate(-r.x, -r.y);
            sv.paint(g);
            g.translate(r.x, r.y);
        }
        
        g.dispose();
        
        return image;
    }
    
    /**
     * Renders the shape list to the image.<p>
     * The returned image is one pixel wider and taller than the union of the shapes' bounds
     * unless the list contains a picture frame (type 75), so that the bottom and
     * right lines are not cropped.
     * 
     * @param renderer the ShapeRenderer.
     * @param shapeList the shape list to render
     * @param factory the ViewFactory for creation of chart view.
     * @return the rendered image.
     */
    public static BufferedImage renderShapesToImage(ShapeRenderer renderer, IShapeList shapeList, ViewFactory factory) {
        Rectangle r = null;
        // Views are looked up once and cached here, and their bounds are united to size the image.
        ShapeView sv[] = new ShapeView[shapeList.getShapeCount()];
        boolean hasPicture = false;
        for (int i = 0; i < shapeList.getShapeCount(); i++) {
            sv[i] = (ShapeView) renderer.createRenderer(shapeList.getShape(i));
            if (r == null) {
                r = sv[i].getBounds();
            } else {
                r = r.union(sv[i].getBounds());
            }
            // A single picture frame in the list drops the extra pixel for the whole image.
            if (shapeList.getShape(i).getShapeType() == 75) {
                hasPicture = true;
            }
        }
        
        BufferedImage image = null;
        
        if (hasPicture == true) {
            // Unlike the single-shape version, this image is RGB and antialiasing is turned off.
            image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
        } else {
            image = new BufferedImage(r.width + 1, r.height + 1, BufferedImage.TYPE_INT_RGB);
        }
        
        Graphics2D g = (Graphics2D)image.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        
        for (int i = 0; i < shapeList.getShapeCount(); i++) {
            if (sv[i] instanceof EmbeddedChartView) {
                EmbeddedChartView cv = (EmbeddedChartView) sv[i];
                
                Rectangle cr = sv[i].getBounds();
                ChartData charterData = (ChartData) ((WorkbookEditor) cv.getShape()).getContent();
                Chart initChart = charterData.getChart();
                ChartView c = factory.createPreviewChartView((ChartDocument) initChart);

                ChartView usingChart = c;
                if (!c.getBounds().equals(cr)) {
                    usingChart = (ChartView) c.clone();
                    usingChart.setContext(c.getContext());
                    usingChart.setBounds(cr);
                }
                
                usingChart.paintTo(g);
            } else {
                // Each non-chart view is drawn relative to the union's origin. The translation is
                // undone before the next shape, so offsets do not accumulate.
                g.translate(-r.x, -r.y);
                sv[i].paint(g);
                g.translate(r.x, r.y);
            }
        }
        
        g.dispose();
        
        return image;
    }
    
    /**
     * Returns the index of the string which matches the {@code ch} ignore the case.
     * 
     * @param source the source string.
     * @param ch the character to find.
     * @return the index of the string which matches the {@code ch} ignore the case.
     */
    public static int indexOfIgnoreCase(String source, int ch) {
        // A null source or a NUL character never matches. Only the low 16 bits of ch are used,
        // because of the char cast.
        if (source == null || ch == '\0') {
            return -1;
        }
        char upperCode = Character.toUpperCase((char) ch);
        char lowerCode = Character.toLowerCase((char) ch);
        
        int upperIndex = source.indexOf(upperCode);
        int lowerIndex = source.indexOf(lowerCode);
        
        // Returns the earlier of the two case forms. In "aXbx" with 'x', the upper index is 1 and
        // the lower is 3, so the result is 1. With neither present, the result is -1.
        if (upperIndex == -1) {
            return lowerIndex;
        } else if (lowerIndex == -1) {
            return upperIndex;
        } else {
            return (lowerIndex < upperIndex) ? lowerIndex : upperIndex;
        }
    }
    
    /**
     * Displays the message.
     * @param message the message to display.
     * @param messageType the type of the message.
     */
    public static void showMessage(String message, int messageType) {
        // With no active window, the dialog has a null parent and a null title.
        BookWindow activeWindow = FocusWindowTracker.getActiveWindow();
        MessageBox.showMessage(activeWindow == null ? null : activeWindow.getBookView(), message,
                activeWindow == null ? null : activeWindow.getApplicationName(), messageType);
    }
    
    /**
     * Displays the message with the resource key.
     * @param key the resource key.
     * @param messageType the type of the message.
     */
    public static void showResourceMessage(String key, int messageType) {
        showMessage(Messages.getString(key), messageType);
    }
    
    /**
     * Queries the message.
     * @param message the message to query.
     * @param messageType the type of the message.
     * @return the answer.
     */
    public static int queryMessage(String message, int messageType) {
        BookWindow activeWindow = FocusWindowTracker.getActiveWindow();
        return MessageBox.showConfirmDialog(activeWindow == null ? null : activeWindow.getBookView(), message,
                activeWindow == null ? null : activeWindow.getApplicationName(), messageType);
    }
    
    /**
     * Queries the message.
     * @param message the message to query.
     * @param messageType the type of the message.
     * @param options the options.
     * @return the answer.
     */
    public static int queryMessageChoice(String message, int messageType, int options) {
        BookWindow activeWindow = FocusWindowTracker.getActiveWindow();
        return MessageBox.showOptionDialog(activeWindow == null ? null : activeWindow.getBookView(), message,
                activeWindow == null ? null : activeWindow.getApplicationName(), messageType, options);
    }
    
    /**
     * Queries the message with the resource key.
     * @param key the resource key.
     * @param messageType the type of the message.
     * @return the answer.
     */
    public static int queryResourceMessage(String key, int messageType) {
        return queryMessage(Messages.getString(key), messageType);
    }
    
    /**
     * Queries the message with the resource key.
     * @param key the resource key.
     * @param messageType the type of the message.
     * @param options the options.
     * @return the answer.
     */
    public static int queryResourceOption(String key, int messageType, int options) {
        return queryMessageChoice(Messages.getString(key), messageType, options);
    }
    
    /**
     * Reads the character format from {@code AttributeSet}.
     * @param a the attributeSet.
     * @param book the book that the character attribute belongs to.
     * @return the character format.
     */
    public static CharFormat readCharFormat(AttributeSet a, Workbook book) {
        String fontName = CellStyleConstants.getFontFamily(a);
        float fontSize = CellStyleConstants.getFontSize(a);
        byte colorIndex;
        // An explicit ColorIndex attribute, as stored by writeCharFormat, takes precedence. Only
        // without it is the foreground color matched against the book's palette.
        Object value = a.getAttribute("ColorIndex");
        if (value == null) {
            final Color color = CellStyleConstants.getForeground(a);
            colorIndex = book.getColorPalette().findColorIndex(color.getRGB());
        } else {
            // The stored value must be a Byte, or this cast fails.
            colorIndex = (Byte) value;
        }
        
        boolean bold = CellStyleConstants.isBold(a);
        boolean italic = CellStyleConstants.isItalic(a);
        boolean underline = CellStyleConstants.isUnderline(a);
        boolean strikethrough = CellStyleConstants.isStrikeThrough(a);
        boolean shadow = CellStyleConstants.isShadow(a);
        byte scripts = CellStyleConstants.getScript(a);
        
        return new CharFormat(
                fontName,
                fontSize,
                colorIndex,
                bold,
                italic,
                scripts,
                shadow,
                strikethrough,
                underline);
    }
    
    /**
     * Write the character format into {@code MutableAttributeSet}.
     * @param a the MutableAttributeSet.
     * @param format the char format.
     * @param palette the color palette.
     */
    public static void writeCharFormat(MutableAttributeSet a, FontFormat format, ColorPalette palette) {
        // Clearing first means no attribute from an earlier format survives into this one.
        a.removeAttributes(a.getAttributeNames()); // clear all the attributes
        CellStyleConstants.setFontFamily(a, format.getFontName());
        CellStyleConstants.setFontSize(a, format.getFontSize());
        // The palette index is stored beside the resolved color, so readCharFormat recovers this
        // index directly instead of searching the palette by color.
        a.addAttribute("ColorIndex", new Byte(
                format.getColorIndex()));
        CellStyleConstants.setForeground(a, palette.getColor(format.getColorIndex()));
        CellStyleConstants.setBold(a, format.isBold());
        CellStyleConstants.setItalic(a, format.isItalic());
        CellStyleConstants.setStrikeThrough(a, format.isStrikeThrough());
        CellStyleConstants.setUnderline(a, format.isUnderline());
        CellStyleConstants.setShadow(a, format.isShadow());
        CellStyleConstants.setScript(a, format.getScript());
    }
    
    /**
     * Updates the active pane of the frozen panes.
     * @param view the sheet view.
     * @param model the sheet model.
     * @param row the row of the anchor cell.
     * @param col the column of the anchor cell.
     */
    public static void updateFrozenPane(BookView view, SheetModel model, int row, int col) {
        // Nothing changes without frozen panes, or when neither split is set. Cells at or past a
        // split count as right of it or below it.
        if (model.isFrozen()) {
            int colSplit = model.getSplitColumn();
            int rowSplit = model.getSplitRow();
            
            if (model.getSplitColumn() > 0 && model.getSplitRow() > 0) {
                // With both splits, pane 0 is right and below, 1 is left and below, 2 is right and
                // above, and 3 is left and above.
                if (col >= colSplit && row >= rowSplit) {
                    model.setActivePane((short) 0);
                } else if (col < colSplit && row >= rowSplit) {
                    model.setActivePane((short) 1);
                } else if (col >= colSplit && row < rowSplit) {
                    model.setActivePane((short) 2);
                } else {
                    model.setActivePane((short) 3);
                }
            } else if (model.getSplitColumn() > 0) {
                // With a column split only, pane 2 is the right side and pane 3 the left.
                if (col >= colSplit) {
                    model.setActivePane((short) 2);
                } else {
                    model.setActivePane((short) 3);
                }
            } else if (model.getSplitRow() > 0) {
                // With a row split only, pane 1 is below the split and pane 3 above it.
                if (row >= rowSplit) {
                    model.setActivePane((short) 1);
                } else {
                    model.setActivePane((short) 3);
                }
            }
        }
    }
    
    /**
     * Offsets the bounds from the anchor cell, moving them to the other side
     * when there is not enough room to the right or below.
     * @param view the sheet view.
     * @param r the bounding box of the cell.
     * @param anchorCell the anchor cell of the drawing.
     */
    public static void offsetForCellBounds(BookView view, Rectangle r, CellPosition anchorCell) {
        // By default the box moves 15 right and 15 up from the cell. On row 0 it is not moved up.
        int columnOffset = 15;
        int rowOffset = -15;
        boolean hasNoneBlankDownCell = false;
        boolean hasNoneBlankRightCell = false;
        SheetModel activeSheet = view.getActiveSheet();
        double zoomRatio = activeSheet.getZoom();
        int startRow = anchorCell.getRow();
        int startColumn = anchorCell.getColumn();
        
        if (startRow == 0) {
            rowOffset = 0;
        }
        
        // sums the widths of the columns to the right.
        ColumnInfos columnWidth = activeSheet.getColumnInfos();
        int totalWidth = 0;
        // Columns after the anchor are summed, up to index 255, until they exceed the zoomed width
        // plus the offset.
        for (int i = startColumn + 1; i < 256; i++) {
            totalWidth += columnWidth.getWidth(i, 1f);
            if (totalWidth > (r.width + columnOffset) * zoomRatio) {
                hasNoneBlankRightCell = true;
                break;
            }
        }
        if (!hasNoneBlankRightCell) {
            // Without enough room on the right, the box goes to the left instead, past the anchor
            // column. Example: a width of 100 and an anchor column width of 64 give -(15 + 64 +
            // 100) = -179.
            columnOffset = -1 * (columnOffset + columnWidth.getWidth(startColumn, 1f) + r.width);
        }
        
        // sums the heights of the rows below.
        int totalHeight = 0;
        // Row heights are summed starting from the anchor row itself, up to index 65535, and
        // compared with the box height.
        for (int i = startRow; i < 65536; i++) {
            totalHeight += activeSheet.getRowHeight(i);
            if (totalHeight > r.height) {
                hasNoneBlankDownCell = true;
                break;
            }
        }
        if (!hasNoneBlankDownCell) {
            // Without enough room below, the box is moved up by its own height instead.
            rowOffset = -1 * r.height;
        }
        
        // Both offsets are scaled by the zoom and then truncated toward zero.
        r.x += (int) (columnOffset * zoomRatio);
        r.y += (int) (rowOffset * zoomRatio);
    }
    
    /**
     * Updates the title bar of the window.
     * 
     * @param frame the parent frame that shows the title bar.
     */
    public static void updateWindowTitle(BookWindow frame) {
        // The title is built in this order: application name, " - " when a path is set, '*' when
        // modified, the file name, then the read-only marker.
        StringBuffer sb = new StringBuffer(frame.getApplicationName());
        
        if (frame.getBook() != null) {
            BookView bookView = frame.getBookView();
            
            if (bookView != null && bookView.getBookModel() != null) {
                DocumentInfo docMapInfo = bookView.getBookModel();
                
                String path = docMapInfo.getString("String Path", null);
                
                if (path != null && !"".equals(path)) {
                    sb.append(" - ");
                }
                
                // The modified marker is left out on meta-shortcut platforms.
                if (!com.tf.common.util.Platform.isMac()) {
                    boolean isModified = docMapInfo.getBoolean("boolean Modified", false);
                    
                    if (isModified) {
                        sb.append('*');
                    }
                }
                
                if (path != null) {
                    String docName = FileUtil.getFileName(path);
                    
                    // A CBF path is shown with an .xls extension, followed by the recovered status
                    // string.
                    if (isCbfFile(path)) {
                        docName = new StringBuffer().append(docName.substring(0, docName.toLowerCase(Locale.US).lastIndexOf(CBF_EXTENSION))).append(XLS_EXTENSION).toString();
                        String recoveredString = Messages.getString("ID_STATUS_RECOVERED");
                        docName = new StringBuffer().append(docName).append(recoveredString).toString();
                    }
                    
                    sb.append(docName);
                }
                boolean isReadOnly = docMapInfo.getBoolean("boolean ReadOnly", false);
                
                if (isReadOnly) {
                    sb.append(' ').append(
                            Messages.getString("ID_STATUS_READ_ONLY"));
                }
            }
        }
        
        frame.setTitle(sb.toString());
    }
    
    /**
     * Shifts the range metrics by row and column.
     * 
     * @param model the sheet model.
     * @param baseMetrics the base metrics to shift.
     * @param drow the row adjust.
     * @param dcol the column adjust.
     * 
     * @return the shifted metrics.
     */
    static public ClientAnchor shiftRange(SheetModel model, ClientAnchor baseMetrics, int drow, int dcol) {
        // The range is shifted and normalized before the original in-cell offsets are reattached,
        // so only cell indexes change.
        AnchorBounds baseMetricsRect = baseMetrics.getBounds();
        CellRange shiftRange = new CellRange(baseMetricsRect.getStartRow(), baseMetricsRect.getStartColumn(),
                baseMetricsRect.getEndRow(), baseMetricsRect.getEndColumn());
        shiftRange.shift(drow, dcol);
        shiftRange.normalize();
        AnchorBounds shiftRect = new AnchorBounds(shiftRange.getFirstRow(), baseMetricsRect.getStartRowOffset(),
                shiftRange.getFirstColumn(), baseMetricsRect.getStartColumnOffset(),
                shiftRange.getLastRow(), baseMetricsRect.getEndRowOffset(),
                shiftRange.getLastColumn(), baseMetricsRect.getEndColumnOffset());
        
        return new ClientAnchor(model, shiftRect);
    }
    
    /**
     * Locks the drawings or unlocks the drawings in the range.
     * 
     * @param model the sheet model.
     * @param range the range to lock or unlock.
     * @param locking the operation to do. {@code true} if the lock, otherwise {@code false}.
     */
    public static void setRangeDrawingsLocked(SheetModel model, CellRange range, boolean locking) {
        // Entries without a shape are skipped.
        Iterator rangeShapes = model.getShapesInRange(range);
        while (rangeShapes.hasNext()) {
            ShapeEntry shapeInfo = (ShapeEntry) rangeShapes.next();
            
            if (shapeInfo.hasShape()) {
                DrawingObject shape = shapeInfo.getShape(model.getShapes());
                // setLocked is called only when the shape's state differs from locking, so shapes
                // already in that state are not touched.
                if (!((locking && shape.isLocked() == true) || (!locking && shape.isLocked() == false))) {
                    shape.setLocked(locking);
                }
            }
        }
    }
    
    /**
     * Locks the drawings or unlocks the drawings in the selection.
     * 
     * @param model the sheet model.
     * @param selection the selection.
     * @param locking the operation to do. {@code true} if the lock, otherwise {@code false}.
     */
    public static void setRangesDrawingsLocked(SheetModel model, SelectionModel selection, boolean locking) {
        // A null selection does nothing. Each range is handled on its own, so a shape in
        // overlapping ranges can be visited more than once, but setLocked runs only when the state
        // differs.
        if (selection != null) {
            for (int i = 0; i < selection.getRangeCount(); i++) {
                CellRange subRange = selection.getRange(i);
                setRangeDrawingsLocked(model, subRange, locking);
            }
        }
    }
}
