/*
 * Wraps one component, by default a bold text label, in a border-layout panel that pins it to the
 * left, centre or right. Font and enabled changes made on the panel are passed down to its
 * children.
 */
package com.fr.design.gui;

import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AlignmentPane extends JPanel {
    public AlignmentPane(String text) {
        this(text, SwingConstants.LEFT);
    }

    public AlignmentPane(String text, int alignment) {
        this(new BoldFontTextLabel(text), alignment);
    }

    public AlignmentPane(JComponent comp) {
        this(comp, SwingConstants.LEFT);
    }

    @Override

    public void setFont(Font font) {
        // Only child 0 gets the font. In every alignment the constructor adds the wrapped
        // component first, so child 0 is always that component and the filler panel keeps its own
        // font.
        super.setFont(font);
        if (getComponentCount() > 0) {
            getComponent(0).setFont(font);
        }
    }

    @Override

    public void setEnabled(boolean enabled) {
        int componentCount = getComponentCount();
        // Every child, the empty filler panel included, is enabled or disabled in turn.
        for (int i = 0; i < componentCount; i++) {
            getComponent(i).setEnabled(enabled);
        }
    }

    public AlignmentPane(JComponent comp, int alignment) {
        setLayout(LayoutFactory.createBorderLayout());
        // Any alignment other than CENTER or RIGHT takes the LEFT case. For LEFT and RIGHT an
        // empty panel fills CENTER, so the component keeps its preferred width at its edge.
        switch (alignment) {
            case SwingConstants.LEFT:
            default:
                add(comp, BorderLayout.WEST);
                add(new JPanel(), BorderLayout.CENTER);
                break;
            case SwingConstants.CENTER:
                add(comp, BorderLayout.CENTER);
                break;
            case SwingConstants.RIGHT:
                add(comp, BorderLayout.EAST);
                add(new JPanel(), BorderLayout.CENTER);
                break;
        }
    }
}
