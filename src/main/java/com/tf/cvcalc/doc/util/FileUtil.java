package com.tf.cvcalc.doc.util;

import java.awt.Toolkit;
import java.io.File;

/**
 * File name helpers.
 */
public class FileUtil {
    public static final Toolkit toolkit = Toolkit.getDefaultToolkit();

    /** The name after the last '/' or '\\'. */
    public static String getFileName(String path) {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }

    /** The extension in lower case, without the dot ("" if none). */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static String getSeparator() {
        return File.separator;
    }

    /** The absolute path without "." and ".." parts; "" for no path. */
    public static String normalizePath(String path) {
        return path == null ? "" : new File(path).getAbsoluteFile().toPath().normalize().toString();
    }
}
