/*
 * Paints a small toggle button itself. paint never calls the Swing painting, so the look and feel
 * is never used. It fills the button light gray and draws a 12-pixel boxed plus when expanded is
 * true, or a boxed minus when it is false. The mouse listener it registers on itself does nothing.
 */
package com.tf.cvcalc.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.UIManager;

class ExpandButton extends JButton implements MouseListener
{
    public ExpandButton()
    {
        addMouseListener(this);
    }
    
    /**
     * Nothing in this class changes it; paint reads it on each call to choose between the plus and
     * the minus glyph.
     */
    boolean expanded = false;

    private boolean pressed;

    public void mouseClicked( MouseEvent me ) {}

    public void paint( Graphics g )
    {
        // Read from the button model on every paint, so the pressed look follows the mouse even
        // though this class's own mouse handlers are empty.
        pressed= this.getModel().isPressed();
        this.getModel().getActionCommand();
        int width = getSize().width;
        int height = getSize().height;
        getBounds();
        
        g.setFont( new Font( "SansSerif", Font.PLAIN, 9 ) );
        g.setColor( new Color( 235, 235, 235 ) );
        g.fillRect(0, 0, width, height);
        // In the pressed cases the outline uses the lighter controlShadow and the glyph moves one
        // pixel right and down, for example the bar at (3,5) moves to (4,6).
        if ( !pressed && expanded )
        {
            g.setColor ( UIManager.getColor("controlDkShadow") );
            // An 11 by 11 drawRect covers 12 pixels each way, which gives the box every glyph sits
            // in.
            g.drawRect(0, 0, 11, 11);
            g.setColor( Color.BLACK );
            // - 
            g.fillRect(3, 5, 6, 2);
            // | 
            g.fillRect(5, 3, 2, 6);
        } else if (pressed && expanded) {
        	
            g.setColor ( UIManager.getColor("controlShadow") );
            g.drawRect(0, 0, 11, 11);
            g.setColor( Color.BLACK );
            // -
            g.fillRect(4, 6, 6, 2);
            // |
            g.fillRect(6, 4, 2, 6);
        } else if (!pressed ){
            g.setColor ( UIManager.getColor("controlDkShadow") );
            g.drawRect(0, 0, 11, 11);
            g.setColor ( Color.BLACK );
            g.fillRect(3, 5, 6, 2);
        } else if (pressed){
            g.setColor (  UIManager.getColor("controlShadow") );
            
            g.drawRect(0, 0, 11, 11);
            
            g.setColor( Color.BLACK );
            g.fillRect(4, 6, 6, 2);
        }    
    }

    public void mousePressed( MouseEvent me ) {}
    public void mouseReleased( MouseEvent me ) {}
    public void mouseEntered( MouseEvent me ) {}
    public void mouseExited( MouseEvent me ) {}
}
