package com.tf.cvcalc.doc.filter;

import com.tf.cvcalc.doc.Workbook;

/**
 * What a filter works on: the file's path, the text encoding (null = default) and the workbook
 * read from the file (null until a filter has read it).
 */
public class FilterContext {
    private final String path;
    private String encoding;
    private Workbook workbook;

    public FilterContext(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    public void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }
}
