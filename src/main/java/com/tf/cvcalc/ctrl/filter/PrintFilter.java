package com.tf.cvcalc.ctrl.filter;

import com.tf.cvcalc.doc.filter.DocumentFilter;

/**
 * A filter that prints pages; the status bar shows its progress.
 */
public interface PrintFilter extends DocumentFilter {

    /** The page being printed. */
    int getPageIndex();

    int getPageCount();
}
