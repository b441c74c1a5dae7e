package com.fr.dialog.core;

import javax.swing.JPanel;

/**
 * Base of the panes placed in dialogs.
 */
public class BasePane extends JPanel {
}
