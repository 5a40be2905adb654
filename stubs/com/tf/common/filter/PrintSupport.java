// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.filter;

import javax.print.PrintServiceLookup;

import com.tf.common.manager.ResourceManager;

/**
 * Print availability and the print messages (PrintSupport.properties next to this class).
 */
public final class PrintSupport {
    /** True when the JDK print API finds at least one print service. */
    public static boolean isAvailable() {
        return PrintServiceLookup.lookupPrintServices(null, null).length > 0;
    }

    public static String getString(String key) {
        return ResourceManager.getString(PrintSupport.class, key);
    }
}
