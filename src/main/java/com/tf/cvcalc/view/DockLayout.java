/*
 * Positions a container's children by docking them to its edges. Each child is registered with one
 * of five constraint strings and kept as a flat list of (constraint, component) pairs.
 * layoutContainer places the vertical docks first across the full width, then the horizontal docks
 * in the height left between them, then the CENTER children in whatever rectangle remains. Within
 * each kind, add order sets the stacking, so the first V_BEFORE child sits at the top.
 * minimumLayoutSize and preferredLayoutSize walk the same list and stack the horizontal band on
 * top of the summed vertical docks.
 */
package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;

public class DockLayout implements LayoutManager
{
	/**
	 * Stands in for the preferred size of an invisible child, so that child still gets setBounds,
	 * but with zero height or width, and takes no space from its neighbours.
	 */
	public static final Dimension EMPTY_SIZE = new Dimension( 0, 0 );

	/**
	 * Constraints are matched with equals, so any string with this content works; a string
	 * matching none of the five is stored but never placed or measured.
	 */
	public static final String H_BEFORE_CONSTRAINT	= "H_BEFORE";
	public static final String H_AFTER_CONSTRAINT	= "H_AFTER";

	public static final String V_BEFORE_CONSTRAINT	= "V_BEFORE";
	public static final String V_AFTER_CONSTRAINT	= "V_AFTER";

	public static final String CENTER_CONSTRAINT	= "CENTER";

	/**
	 * Even indices hold constraint strings and the next odd index holds their component; add and
	 * remove always move a pair together, so this pairing holds.
	 */
	ArrayList components = new ArrayList();

	/**
	 * Adds a component to the layout.
	 */
	public void addLayoutComponent(String constraint, Component component) {

		// Only an identical pair is skipped; the same component under another constraint is added
		// as a second pair, and the last setBounds call made for it decides its bounds.
		for( int i=0; i<components.size(); i+=2 ) {
			if( components.get( i ).equals( constraint ) && components.get( i+1 ).equals( component ) )
				return;
		}

		components.add( constraint );
		components.add( component );
	}

	/**
	 * Remove a component from the layout.
	 */
	public void removeLayoutComponent(Component component) {
		for( int i=0; i<components.size(); i+=2 ) {
			// Only the first pair holding the component is removed.
			if( components.get( i+1 ).equals( component ) ) {
				// After the constraint at i is removed, the component shifts down to i, so
				// removing index i twice drops the whole pair.
				components.remove( i );
				components.remove( i );
				return;
			}
		}
	}

	/**
	 * Layout the container.
	 */
	public void layoutContainer( Container target ) {

		// False for right-to-left, which swaps the sides that H_BEFORE and H_AFTER dock to.
		boolean orientation = target.getComponentOrientation().isLeftToRight();
		Insets  insets      = target.getInsets();

		// These four values bound the free rectangle, and each docked child trims one side of it.
		int top    = insets.top;
		int bottom = target.getHeight() - insets.bottom;
		int left   = insets.left;
		int right  = target.getWidth()  - insets.right;

		// Example: a 200x100 container without insets holds a V_BEFORE child of height 20, an
		// H_BEFORE child of width 30 and a CENTER child. V_BEFORE gets (0,0,200,20) and top
		// becomes 20; H_BEFORE gets (0,20,30,80) and left becomes 30; CENTER gets (30,20,170,80).
		for( int i=0; i<components.size(); i+=2 ) {
			Component c = ((Component)components.get( i+1 ));

			Dimension size;

			if( c.isVisible() )
				size = c.getPreferredSize();
			else
				size = EMPTY_SIZE;

			if( components.get( i ).equals( V_BEFORE_CONSTRAINT ) ) {
				c.setBounds( left, top, right-left, size.height );
				top += size.height;
			} else if( components.get( i ).equals( V_AFTER_CONSTRAINT ) ) {
				c.setBounds( left, bottom-size.height, right-left, size.height );
				bottom -= size.height;
			}
		}

		// Runs after every vertical dock is placed, so horizontal docks span only the height left
		// between them.
		for( int i=0; i<components.size(); i+=2 ) {
			Component c = ((Component)components.get( i+1 ));

			Dimension size;

			if( c.isVisible() )
				size = c.getPreferredSize();
			else
				size = EMPTY_SIZE;

			if( components.get( i ).equals( H_BEFORE_CONSTRAINT ) ) {
				if( orientation ) {
					c.setBounds( left, top, size.width, bottom-top );
					left += size.width;
				} else {
					c.setBounds( right-size.width, top, size.width, bottom-top );
					right -= size.width;
				}
			} else if( components.get( i ).equals( H_AFTER_CONSTRAINT ) ) {
				if( orientation ) {
					c.setBounds( right-size.width, top, size.width, bottom-top );
					right -= size.width;
				} else {
					c.setBounds( left, top, size.width, bottom-top );
					left += size.width;
				}
			}
		}

		for( int i=0; i<components.size(); i+=2 ) {
			Component c = ((Component)components.get( i+1 ));

			// Several CENTER children all receive the same remaining rectangle and overlap.
			if( components.get( i ).equals( CENTER_CONSTRAINT ) ) {
				c.setBounds( left, top, right-left, bottom-top );
			}
		}
	}

	/**
	 * Determines the minimum size of the container to
	 * lay out the components.
	 */
	public Dimension minimumLayoutSize( Container target ) {
		Dimension dim = new Dimension( 0, 0 );
		Dimension band = new Dimension( 0, 0 );
		Component c = null;

		// Unlike layoutContainer, invisible components count here. Example: H_BEFORE 50x20,
		// CENTER 100x30 and V_BEFORE 80x10 give 150x40 before insets, in any add order.
		for( int i=0; i<components.size(); i+=2 ) {
			c = (Component)components.get( i+1 );

			if(    components.get( i ).equals( H_BEFORE_CONSTRAINT )
					|| components.get( i ).equals( H_AFTER_CONSTRAINT )
					|| components.get( i ).equals( CENTER_CONSTRAINT ) )
			{
				Dimension d = c.getMinimumSize();
				band.width  += d.width;
				band.height  = Math.max( d.height, band.height );
			}
			if(    components.get( i ).equals( V_BEFORE_CONSTRAINT )
					|| components.get( i ).equals( V_AFTER_CONSTRAINT ) )
			{
				Dimension d = c.getMinimumSize();
				dim.width   = Math.max( d.width, dim.width );
				dim.height += d.height;
			}
		}

		// The horizontal band sits between the vertical ones.
		dim.width     = Math.max( band.width, dim.width );
		dim.height   += band.height;
		Insets insets = target.getInsets();
		dim.width    += insets.left + insets.right;
		dim.height   += insets.top  + insets.bottom;

		return dim;
	}

	/**
	 * Determines the preferred size of the container to
	 * lay out the components.
	 */
	public Dimension preferredLayoutSize( Container target ) {
		Dimension dim = new Dimension( 0, 0 );
		Dimension band = new Dimension( 0, 0 );
		Component c = null;

		// Visibility is not checked, so hidden children still add their preferred size. Example:
		// V_AFTER 120x15, H_AFTER 40x60 and CENTER 50x25 give width max(90,120)=120 and height
		// 15+60=75 before insets.
		for( int i=0; i<components.size(); i+=2 ) {
			c = (Component)components.get( i+1 );

			if(    components.get( i ).equals( H_BEFORE_CONSTRAINT )
					|| components.get( i ).equals( H_AFTER_CONSTRAINT )
					|| components.get( i ).equals( CENTER_CONSTRAINT ) )
			{
				Dimension d = c.getPreferredSize();
				band.width  += d.width;
				band.height  = Math.max( d.height, band.height );
			}
			if(    components.get( i ).equals( V_BEFORE_CONSTRAINT )
					|| components.get( i ).equals( V_AFTER_CONSTRAINT ) )
			{
				Dimension d = c.getPreferredSize();
				dim.width   = Math.max( d.width, dim.width );
				dim.height += d.height;
			}
		}

		// The horizontal band sits between the vertical ones.
		dim.width     = Math.max( band.width, dim.width );
		dim.height   += band.height;
		Insets insets = target.getInsets();
		dim.width    += insets.left + insets.right;
		dim.height   += insets.top  + insets.bottom;

		return dim;
	}

}
