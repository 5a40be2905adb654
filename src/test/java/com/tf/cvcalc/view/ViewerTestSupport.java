package com.tf.cvcalc.view;

import java.awt.Frame;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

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
            waitFor(() -> frame.getBookView() != null
                    && args[0].equals(frame.getBookView().getBookModel().getString("String Path", null)));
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
}
