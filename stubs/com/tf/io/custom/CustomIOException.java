// Stands in for the maker's library (com.tf.io); written for this viewer from its callers.
package com.tf.io.custom;

import java.io.IOException;

/**
 * An I/O failure whose message is meant for the user.
 */
public class CustomIOException extends IOException {
}
