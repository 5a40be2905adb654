package com.tf.cvcalc.view;

/**
 * Property keys used by the views.
 */
public interface ViewKeys {

    /** Key for the active sheet. */
    public String activeSheetKey = "activeSheet";
    
    /** Key for the active selection. */
    public String activeSelectionKey = "activeSelection";

    /** Key for an opened document. */
    public String documentOpenKey = "documentOpen";
}
