// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.abs;

/**
 * Told when a print preview started by BookWindow.setPreviewMode ends.
 */
public interface PreviewCallback {
    void previewClosed();
}
