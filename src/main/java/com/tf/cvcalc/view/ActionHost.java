package com.tf.cvcalc.view;

/**
 * A component that opens a popup on a right click and can be closed.
 */
interface ActionHost {

    void showPopup(int x, int y);

    void setOpen(boolean open);
}
