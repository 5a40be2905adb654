package com.tf.cvcalc.view.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import com.tf.cvcalc.ctrl.Controller;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.BookView;

/**
 * An action on a sheet view: the view set, or the active window's. ToolState enables each one
 * exactly when isRunnable says it can run.
 */
public abstract class ViewAction extends AbstractAction {
    static final List<ViewAction> actions = new ArrayList<ViewAction>();

    private BookView view;

    /** Set by the window actions, which run in the print preview too. */
    protected boolean inPreview;

    protected ViewAction(String name) {
        super(name, UIResources.getActionIcon());
        putValue(SHORT_DESCRIPTION, name);
        actions.add(this);
    }

    /** Binds the action to a view; null falls back to the active window's view. */
    public void setView(BookView view) {
        this.view = view;
    }

    public BookView getView() {
        if (view != null) {
            return view;
        }
        BookWindow window = ActiveWindowState.INSTANCE.window;
        return window == null || window.getBook() == null ? null : window.getBookView();
    }

    /**
     * Whether the action can run now: no filter runs and, unless it runs in the preview too, a
     * window shows its book's sheet view (no preview).
     */
    protected boolean isRunnable() {
        return Controller.instance.isReady()
                && (inPreview || getView() != null && !getView().getBookWindow().isPreviewMode());
    }

    public void update() {
        setEnabled(isRunnable());
    }
}
