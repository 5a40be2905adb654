// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.filter;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Passes on a range of the pages of another Pageable: all of them unless setPageRange narrows it.
 */
public class PageableFilter implements Pageable {
    private final Pageable source;
    private int start;
    private int count = -1;

    public PageableFilter(Pageable source) {
        this.source = source;
    }

    /** Keeps the pages first..last (0-based, inclusive) of the source. */
    public void setPageRange(int first, int last) {
        start = first;
        count = last - first + 1;
    }

    public int getStartPageIndex() {
        return start;
    }

    /** The number of pages kept: the range, cut to the pages the source has. */
    public int getFilteredPageCount() {
        int available = Math.max(source.getNumberOfPages() - start, 0);
        return count < 0 ? available : Math.min(count, available);
    }

    public int getNumberOfPages() {
        return getFilteredPageCount();
    }

    public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
        return source.getPageFormat(toSource(pageIndex));
    }

    public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
        return source.getPrintable(toSource(pageIndex));
    }

    private int toSource(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getFilteredPageCount()) {
            throw new IndexOutOfBoundsException("page " + pageIndex);
        }
        return start + pageIndex;
    }
}
