// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.debug;

/**
 * Debug switch: on when the JVM runs with -Dtf.debug=true.
 */
public final class Debug {
    public static final boolean ENABLED = Boolean.getBoolean("tf.debug");
}
