package com.fr.design.data.source;

import javax.swing.JPanel;

/**
 * An editor pane that gives back what it edits.
 */
public abstract class UpdatePane extends JPanel {

	/**
	 * The edited object, or null when there is nothing to write back.
	 */
	public abstract Object update();
}
