package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SelectionModel;

/**
 * Opens the viewer's main window the way main() does, and runs test code on the event thread.
 */
public final class ViewerTestSupport {

    private ViewerTestSupport() {
    }

    /** Starts the program as main() does, with an optional file, and returns its new window. */
    public static ViewerFrame start(String... args) throws Exception {
        Frame[] before = Frame.getFrames();
        ViewerFrame.main(args);
        ViewerFrame frame = call(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof ViewerFrame && f.isDisplayable() && !java.util.Arrays.asList(before).contains(f)) {
                    return (ViewerFrame) f;
                }
            }
            return null;
        });
        if (args.length > 0) {
            waitFor(() -> frame.getBookView() != null && args[0].equals(shown(frame)));
        }
        idle();
        return frame;
    }

    /** Runs the code on the event thread (directly when already there) and returns its result. */
    public static <T> T call(Callable<T> code) {
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return code.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(code.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (failure.get() != null) {
            throw new IllegalStateException(failure.get());
        }
        return result.get();
    }

    /** Runs the code on the event thread. */
    public static void run(Runnable code) {
        call(() -> {
            code.run();
            return null;
        });
    }

    /** Waits until the event queue has handled what is pending. */
    public static void idle() {
        run(() -> { });
        run(() -> { });
    }

    /** Waits, up to 20 seconds, until the condition (checked on the event thread) holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(50);
        }
    }

    /** Closes the window as File > Close does. */
    public static void close(ViewerFrame frame) {
        run(() -> com.tf.cvcalc.view.action.CloseAction.close(frame));
    }

    /** The path of the workbook the window shows (on the event thread). */
    public static String shown(ViewerFrame window) {
        return window.getBookView().getBookModel().getString("String Path", null);
    }

    /** Activates the sheet with A1 selected and gives the view the focus. */
    public static void begin(BookView view, int sheet) throws Exception {
        run(() -> {
            view.setActiveSheet(sheet);
            view.getActiveSheet().getSelectionModel().selectCell(0, 0);
        });
        focus(view);
    }

    /** Gives the component the keyboard focus, asking again until it has it (no window manager helps under Xvfb). */
    public static void focus(Component c) throws InterruptedException {
        waitFor(() -> {
            if (!c.isFocusOwner()) {
                SwingUtilities.getWindowAncestor(c).toFront();
                c.requestFocus();
            }
            return c.isFocusOwner();
        });
    }

    /** Presses the key on the component as the keyboard does. */
    public static void press(Component c, int code, int modifiers) {
        run(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
                KeyEvent.CHAR_UNDEFINED)));
    }

    /** Dispatches a mouse event of the left button (no button for a move) to the component. */
    public static void mouse(Component c, int id, int x, int y, int mods) {
        run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false,
                id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1)));
    }

    /** Presses and releases the left button. */
    public static void click(Component c, int x, int y, int mods) {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, mods | MouseEvent.BUTTON1_DOWN_MASK);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, mods);
    }

    /** Turns the wheel over the component by rotation notches of three units. */
    public static void wheel(Component c, int mods, int rotation) {
        run(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), mods, 50, 50, 0,
                false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation)));
    }

    /** x of a point inside the column in the pane (or its column header). */
    public static int x(SheetContainer pane, int col) {
        return call(() -> pane.getSheet().getColumnsWidth(pane.getColScroll(), col) + 5);
    }

    public static int y(SheetContainer pane, int row) {
        return call(() -> pane.getSheet().getRowsHeight(pane.getRowScroll(), row) + 5);
    }

    /** "sheet:activeRow,activeCol firstRow,firstCol-lastRow,lastCol ..." for each selected range. */
    public static String selection(BookView view) {
        return call(() -> {
            SelectionModel m = view.getActiveSheet().getSelectionModel();
            StringBuilder b = new StringBuilder().append(view.getSheetBook().getActiveSheetIndex()).append(':')
                    .append(m.getActiveRow()).append(',').append(m.getActiveColumn());
            for (CellRange r : m.getRanges()) {
                b.append(' ').append(r.getFirstRow()).append(',').append(r.getFirstColumn()).append('-')
                        .append(r.getLastRow()).append(',').append(r.getLastColumn());
            }
            return b.toString();
        });
    }

    /** Fills the sheet's rows from comma-separated texts, leaving empty fields blank. */
    public static Sheet fill(Sheet sheet, String... rows) {
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r);
            String[] cells = rows[r].split(",");
            for (int c = 0; c < cells.length; c++) {
                if (!cells[c].isEmpty()) {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
        }
        return sheet;
    }

    /** Paints the component into a new image (on the event thread). */
    public static BufferedImage paint(Component c) {
        return call(() -> {
            BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            c.paint(g);
            g.dispose();
            return image;
        });
    }

    /** The pixels of the image inside the box whose colour passes the test. */
    public static int count(BufferedImage image, Rectangle box, IntPredicate color) {
        Rectangle in = box.intersection(new Rectangle(image.getWidth(), image.getHeight()));
        int n = 0;
        for (int x = in.x; x < in.x + in.width; x++) {
            for (int y = in.y; y < in.y + in.height; y++) {
                n += color.test(image.getRGB(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /** The first component of the type in the tree from c, c itself included. */
    public static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits for a modal dialog holding a component of the type, then returns that component. */
    public static <T extends Component> T dialogPart(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find(w, type) != null) {
                    found.set(find(w, type));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Runs opener (if any) later on the event thread, waits for the option pane it shows, types
     * input into it (if any), presses OK and returns the pane's message.
     */
    public static Object answer(Runnable opener, String input) throws Exception {
        if (opener != null) {
            SwingUtilities.invokeLater(opener);
        }
        JOptionPane pane = dialogPart(JOptionPane.class);
        Object message = call(pane::getMessage);
        run(() -> {
            if (input != null) {
                pane.setInputValue(input);
            }
            pane.setValue(JOptionPane.OK_OPTION);
        });
        idle();
        return message;
    }
}
