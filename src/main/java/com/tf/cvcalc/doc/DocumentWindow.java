package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * A window on a document: its attributes, the document info under "bookInfo" among them.
 */
public class DocumentWindow {

    protected final Map<String, Object> properties = new HashMap<String, Object>();

    public DocumentWindow(DocumentInfo info) {
        properties.put("bookInfo", info);
    }

    public DocumentInfo getBookInfo() {
        return (DocumentInfo) properties.get("bookInfo");
    }

    public void setAttribute(String key, Object value) {
        properties.put(key, value);
    }
}
