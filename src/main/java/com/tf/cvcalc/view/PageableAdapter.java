package com.tf.cvcalc.view;

import com.tf.common.filter.PageableFilter;
import com.tf.cvcalc.ctrl.filter.PrintFilter;

import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The class which accesses to the print data.
 * 
 */
public class PageableAdapter extends PageableFilter
                          implements PrintFilter {

	/** a page index to print */
	private int pageIndex;
	
	/**
	 * Constructs an instance.
	 * 
	 * @param paged Pageable instance
	 */
	public PageableAdapter(Pageable paged) {
		super(paged);		
	}
	
	/**
	 * @return the printable instance
	 * @exception IndexOutOfBoundsException
	 * @see java.awt.print.Pageable#getPrintable(int)
	 */
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		// Remembers the last requested index so getPageIndex reports it. Before any call it is 0.
		this.pageIndex = pageIndex;
		
		return super.getPrintable(pageIndex);
	}

	/**
	 * Returns the page count of this book.
	 * 
	 * @return the page count of this book
	 */
	public int getPageCount() {		
		// Reports the filtered page count, not the wrapped Pageable's own count.
		return getFilteredPageCount();
	}
	
	/**
	 * Returns the page index of the book to start print.
	 * 
	 * @return the page index of the book to start print
	 */
	public int getFirstPage() {
		// The first page to print comes from the filter's start index.
		return getStartPageIndex();
	}
	
	/**
	 * @return page index to print
	 * @see com.tf.cvcalc.ctrl.filter.PrintFilter#getPageIndex()
	 */
	public int getPageIndex() {
		return pageIndex;
	}
}
