package com.fr.design;

import javax.swing.JMenuBar;

/**
 * The menu bar of the designer frame.
 */
public class DesignerFrameFileMenuBar extends JMenuBar {
	public DesignerFrameFileMenuBar(DesignerFrame designerFrame) {
	}
}
