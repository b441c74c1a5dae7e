/*
 * Draws a five-pixel raised bevel strip along one edge of a component, the edge opposite its
 * anchor side, and reserves matching insets so content stays clear of it. setAnchor must be called
 * before painting or measuring, since both methods read the anchor without a null check.
 */
package com.fr.design.docking.impl.ui.border;

import com.fr.design.docking.ViewWindowAnchor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class SlidingBorder implements Border {

    private ViewWindowAnchor anchor;
    /**
     * The bevel is only ever painted into the narrow strip, never around the whole component.
     */
    private Border border = BorderFactory.createRaisedBevelBorder();
    
    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (anchor.equals(ViewWindowAnchor.LEFT)) {
            // For a LEFT anchor the strip is the component's right edge: with a width of 200 it
            // spans x+195 to x+200.
            border.paintBorder(c, g, x + c.getWidth() - 5, y, 5, height);
        } else if (anchor.equals(ViewWindowAnchor.RIGHT)) {
            border.paintBorder(c, g, x, y, 5, height);
        } else if (anchor.equals(ViewWindowAnchor.TOP)) {
            border.paintBorder(c, g, x, y + c.getHeight() - 5, width, 5);
        } else if (anchor.equals(ViewWindowAnchor.BOTTOM)) {
            border.paintBorder(c, g, x, y, width, 5);
        }
    }

    public Insets getBorderInsets(Component c) {
        if (anchor.equals(ViewWindowAnchor.LEFT)) {
            return new Insets(0, 0, 0, 5);
        } else if (anchor.equals(ViewWindowAnchor.RIGHT)) {
            return new Insets(0, 5, 0, 0);
        } else if (anchor.equals(ViewWindowAnchor.TOP)) {
            return new Insets(0, 0, 5, 0);
        } else if (anchor.equals(ViewWindowAnchor.BOTTOM)) {
            return new Insets(5, 0, 0, 0);
        } else {
            // Any anchor besides the four sides has no edge to reserve, so measuring fails here,
            // while paintBorder simply draws nothing.
            throw new IllegalStateException();
        } 
    }
    
    public void setAnchor(ViewWindowAnchor anchor) {
        this.anchor = anchor;
    }    
}
