package com.fr.design.docking.impl.ui.content.desktop;

import javax.swing.JInternalFrame;

/**
 * A content frame on the docking desktop.
 */
public class DesktopContentFrame extends JInternalFrame {
}
