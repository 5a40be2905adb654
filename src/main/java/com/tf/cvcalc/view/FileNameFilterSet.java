/*
 * Maps the file-type filters offered to the user between three forms: a shared two-element String
 * array of a localized label and a semicolon-separated extension list, an integer id, and the
 * numeric codes returned by toExportFilterCode and toNameFilterCode. An instance holds an ordered
 * list of those shared arrays, so a list position can be turned into an id with getFilterId and an
 * id back into a position with findFilterPosition. Every lookup compares arrays by reference, so
 * only the static arrays declared here are recognised; a copy with equal contents is not.
 */
package com.tf.cvcalc.view;

import java.util.ArrayList;

/**
 * The definition of name filters. 
 * (In Java, it's called extension filters)
 */
public class FileNameFilterSet {

	/**
	 * Each id is also the case label getFilterArray uses to return the matching array below, so
	 * the id constants and that switch must stay in step.
	 */
	public static final int allFilesIndex = 0;
	public static final int allCalcIndex = 1;
	public static final int excel7Index = 2;
	public static final int htmlIndex = 3;
	public static final int xmlIndex = 4;
	public static final int templateIndex = 5;
	public static final int txtIndex = 6;
	public static final int csvIndex = 7;
	public static final int textIndex = 8;
	public static final int excel5Index = 9;
	public static final int pdfIndex = 10;
	public static final int svgIndex = 11;
	
	/**
	 * Labels come from Messages.getString once, when the class is initialised; a later locale
	 * change does not update them.
	 */
	public static final String[] allFilesFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_ALL"), "*" };
	public static final String[] allCalcFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_ALLCALC"), "xls;xlt;txt;csv;xml;htm;html" };
	public static final String[] excel7Filter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_EXCEL7.0"), "xls" };
	public static final String[] htmlFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_HTML"), "htm;html" };
	public static final String[] xmlFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_XML"), "xml" };
	public static final String[] templateFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_TEMPLATE"), "xlt" };
	public static final String[] txtFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_TXT"), "txt" };
	public static final String[] csvFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_CSV"), "csv" };
	public static final String[] textFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_TEXT"), "txt;csv" };
	/**
	 * Shares the "xls" list with excel7Filter, so the two can only be told apart by reference, not
	 * by extension.
	 */
	public static final String[] excel5Filter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_EXCEL5.0"), "xls" };
	public static final String[] pdfFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_PDF"), "pdf" };
	public static final String[] svgFilter = { com.tf.cvcalc.doc.Messages.getString("ID_FILETYPE_SVG"), "svg" };

	/**
	 * Raw list filled only by addFilter; its order is the position order used by getFilterId and
	 * findFilterPosition.
	 */
	private ArrayList filters = new ArrayList();

	public void addFilter(String[] filter) {
		filters.add(filter);
	}
	
	/**
	 * Builds a new outer array on each call, but its elements are the same String[] references
	 * held in the list.
	 */
	public String[][] getFilters() {
		String[][] array = new String[filters.size()][];
		for (int i = 0; i < filters.size(); i++) {
			array[i] = (String[]) filters.get(i);
		}
		return array;
	}
	
	/**
	 * An index outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException; an array not
	 * declared here yields -1.
	 */
	public int getFilterId(int index) {
		String[] filter = (String[]) filters.get(index);
		return toFilterId(filter);
	}
	
	/**
	 * Resolves the id to its static array, then scans for that same reference; an unknown id gives
	 * null, which matches only a null entry if one was added, and a filter not in the list gives
	 * -1.
	 */
	public int findFilterPosition(int filterId) {
		String[] filter = getFilterArray(filterId);
		int size = filters.size();
		for (int i = 0; i < size; i++) {
			if (filter == filters.get(i)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Reference checks in declaration order; any other array, including an equal copy, returns -1.
	 */
	public static int toFilterId(String[] filter) {
		if (filter == allFilesFilter) {
			return allFilesIndex;
		} else if (filter == allCalcFilter) {
			return allCalcIndex;
		} else if (filter == excel7Filter) {
			return excel7Index;
		} else if (filter == htmlFilter) {
			return htmlIndex;
		} else if (filter == xmlFilter) {
			return xmlIndex;
		} else if (filter == templateFilter) {
			return templateIndex;
		} else if (filter == txtFilter) {
			return txtIndex;
		} else if (filter == csvFilter) {
			return csvIndex;
		} else if (filter == textFilter) {
			return textIndex;
		} else if (filter == excel5Filter) {
			return excel5Index;
		} else if (filter == pdfFilter) {
			return pdfIndex;
		} else if (filter == svgFilter) {
			return svgIndex;
		}
		
		return -1;
	}
	
	public static String[] getFilterArray(int filterId) {
		switch (filterId) {
		case allFilesIndex:
			return allFilesFilter;
		case allCalcIndex:
			return allCalcFilter;
		case excel7Index:
			return excel7Filter;
		case htmlIndex:
			return htmlFilter;
		case xmlIndex:
			return xmlFilter;
		case templateIndex:
			return templateFilter;
		case txtIndex:
			return txtFilter;
		case csvIndex:
			return csvFilter;
		case textIndex:
			return textFilter;
		case excel5Index:
			return excel5Filter;
		case pdfIndex:
			return pdfFilter;
		case svgIndex:
			return svgFilter;
		}
		// Ids outside 0..11 reach here and return null.
		return null;
	}
	
	/**
	 * Returns an export format code for an input filter id.
	 * @param id A filter id.
	 * @return A format code.
	 * @exception IllegalArgumentException if the filter id is unknown.
	 */
	public static int toExportFilterCode(int id) {
		// allFilesIndex, templateIndex and textIndex all give 2; for example htmlIndex (3) gives
		// 6. txt, csv, excel5, pdf and svg ids fall to default and throw.
		int formatCode = 0;
		switch (id) {
		case allFilesIndex:
			formatCode = 2;
			break;
		case allCalcIndex:
			formatCode = 4;
			break;
		case excel7Index:
			formatCode = 7;
			break;
		case htmlIndex:
			formatCode = 6;
			break;
		case xmlIndex:
			formatCode = 3;
			break;
		case templateIndex:
		case textIndex:
			formatCode = 2;
			break;
		default:
			throw new IllegalArgumentException("[CVFileNameFilterSet] Unknown export filter ID : " + id);
		}
		return formatCode;
	}
	
	/**
	 * Returns a name filter code for an input filter id.
	 * @param id A filter id.
	 * @return A name filter code.
	 * @exception IllegalArgumentException if the filter id is unknown.
	 */
	public static int toNameFilterCode(int id) {
		// Only seven ids are accepted; for example csvIndex (7) gives 2. allFiles, allCalc,
		// template, text and excel5 ids throw.
		int code = 0;
		switch (id) {
		case excel7Index:
			code = 0;
			break;
		case xmlIndex:
			code = 1;
			break;
		case htmlIndex:
			code = 4;
			break;
		case txtIndex:
			code = 3;
			break;
		case csvIndex:
			code = 2;
			break;
		case pdfIndex:
			code = 6;
			break;
		case svgIndex:
			code = 7;
			break;
		default:
			throw new IllegalArgumentException("[CVFileNameFilterSet] Unknown filename filter ID : " + id);
		}
		return code;
	}

}
