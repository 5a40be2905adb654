package com.tf.cvcalc.view;

import com.tf.common.filter.PageableFilter;
import com.tf.cvcalc.ctrl.filter.PrintFilter;
import com.tf.cvcalc.view.print.PrintHelper;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;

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

	/**
	 * Shows the print dialog, opened on the pages' format and all pages, and prints the pages
	 * chosen there to its printer in the format it returns.
	 * 
	 * @return false when the dialog was cancelled
	 */
	public boolean execute() throws IOException {
		PrinterJob job = PrinterJob.getPrinterJob();
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		PageFormat format = getPageFormat(0);
		Paper paper = format.getPaper();
		attributes.add(MediaSize.findMedia((float) paper.getWidth() / 72, (float) paper.getHeight() / 72, MediaSize.INCH));
		attributes.add(new MediaPrintableArea((float) paper.getImageableX() / 72, (float) paper.getImageableY() / 72,
				(float) paper.getImageableWidth() / 72, (float) paper.getImageableHeight() / 72, MediaPrintableArea.INCH));
		attributes.add(format.getOrientation() == PageFormat.PORTRAIT ? OrientationRequested.PORTRAIT
				: format.getOrientation() == PageFormat.LANDSCAPE ? OrientationRequested.LANDSCAPE
				: OrientationRequested.REVERSE_LANDSCAPE);
		// All pages, however many the format chosen gives.
		attributes.add(new PageRanges(1, Integer.MAX_VALUE));
		job.setPageable(this);
		if (!job.printDialog(attributes)) {
			return false;
		}
		PrintHelper.setPageFormat(job.getPageFormat(attributes));
		PageRanges ranges = (PageRanges) attributes.get(PageRanges.class);
		if (ranges != null) {
			int[][] members = ranges.getMembers();
			setPageRange(members[0][0] - 1, members[members.length - 1][1] - 1);
			attributes.remove(PageRanges.class);
		}
		try {
			job.print(attributes);
		} catch (PrinterException e) {
			throw new IOException(e.getMessage(), e);
		}
		return true;
	}
}
