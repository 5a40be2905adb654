// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.util;

/**
 * Facts about the platform the JVM runs on.
 */
public final class Platform {
    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    public static boolean isMac() {
        return OS.startsWith("mac");
    }

    /** Windows and macOS print through the system even where the JDK lists no print service. */
    public static boolean hasNativePrinting() {
        return OS.startsWith("windows") || isMac();
    }
}
