// Stands in for the maker's library (com.tf.com); written for this viewer from its callers.
package com.tf.com;

/**
 * Marks a main document window of the application.
 */
public interface IMain {
}
