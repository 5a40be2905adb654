/*
 * Supplies the placeholder icon every ViewAction is built with, kept in the UIManager defaults
 * under one key; getActionIcon installs it on first use, so no setup call is needed first.
 */
package com.tf.cvcalc.view.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * The viewer's UI defaults: the placeholder icon of its actions, a blank framed square.
 */
public class UIResources {
    private static final String ACTION_ICON = "ViewAction.icon";

    public static void install() {
        // A value already under the key is kept, so install can run any number of times.
        if (UIManager.get(ACTION_ICON) == null) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.GRAY);
            // Covers pixels 1 to 14 of the 16-pixel square, leaving a one-pixel transparent margin
            // on each side.
            g.drawRect(1, 1, 13, 13);
            g.dispose();
            UIManager.put(ACTION_ICON, new ImageIcon(image));
        }
    }

    public static Icon getActionIcon() {
        install();
        return UIManager.getIcon(ACTION_ICON);
    }
}
