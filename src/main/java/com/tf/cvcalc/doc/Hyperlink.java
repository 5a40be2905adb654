package com.tf.cvcalc.doc;

import java.io.File;

/**
 * A hyperlink on a cell range: a place in the workbook, a file or a URL.
 */
public class Hyperlink {
    public static final int URL = 1;
    public static final int DOCUMENT = 2;
    public static final int FILE = 3;

    private final CellRange range;
    private final int type;
    private final String address;
    private final String location;
    private final String tipText;

    /**
     * @param address the file or URL (null for a place in the workbook)
     * @param location the place in the workbook, e.g. "Sheet2!A1" (may be null)
     */
    public Hyperlink(CellRange range, int type, String address, String location, String tipText) {
        this.range = range;
        this.type = type;
        this.address = address;
        this.location = location;
        this.tipText = tipText;
    }

    public CellRange getRange() {
        return range;
    }

    public String getTipText() {
        return tipText;
    }

    public String getLinkPath() {
        return address;
    }

    public boolean isDocumentLink() {
        return type == DOCUMENT;
    }

    public boolean isFileLink() {
        return type == FILE;
    }

    public boolean isUrlLink() {
        return type == URL;
    }

    /** True for a URL with a scheme and for an absolute file path. */
    public boolean isAbsolute() {
        return address != null && (address.indexOf(':') > 0 || new File(address).isAbsolute());
    }

    public String getLocation() {
        return location;
    }

    public String getUrl() {
        return location == null ? address : address + "#" + location;
    }

    public String getTargetPath() {
        return address;
    }
}
