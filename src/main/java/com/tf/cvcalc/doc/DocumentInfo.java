package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * An open document: its workbook and its properties under typed keys such as "String Path",
 * "boolean Modified" and "boolean ReadOnly".
 */
public class DocumentInfo {

    private final Workbook workbook;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public DocumentInfo(Workbook workbook) {
        this.workbook = workbook;
    }

    public Workbook getWorkbook() {
        return workbook;
    }

    public String getString(String key, String def) {
        Object v = properties.get(key);
        return v instanceof String ? (String) v : def;
    }

    public void setString(String key, String value) {
        properties.put(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        Object v = properties.get(key);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : def;
    }

    public void setBoolean(String key, boolean value) {
        properties.put(key, Boolean.valueOf(value));
    }
}
