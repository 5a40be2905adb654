package com.tf.cvcalc.view;

import com.tf.cvcalc.doc.filter.DocumentFilter;

/**
 * Told by FilterThread when a filter has run successfully.
 */
public interface FilterListener {
    void onFilterChanged(DocumentFilter filter);
}
