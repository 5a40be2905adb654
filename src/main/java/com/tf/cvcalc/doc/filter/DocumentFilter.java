package com.tf.cvcalc.doc.filter;

import java.io.IOException;

/**
 * A job on a document that FilterThread runs: reading a file, printing.
 */
public interface DocumentFilter {

    /**
     * Runs the filter.
     * @return true when the job produced its result
     */
    boolean execute() throws IOException;
}
