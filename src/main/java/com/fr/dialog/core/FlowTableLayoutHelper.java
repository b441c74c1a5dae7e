package com.fr.dialog.core;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Builds rows of "label: component" panes whose labels can be made one width, so the
 * components line up like a table.
 */
public class FlowTableLayoutHelper {

	private List labelList = new ArrayList();

	public FlowTableLayoutHelper() {
	}

	/**
	 * Returns a left-aligned row holding the label and the component.
	 */
	public JPanel createLabelFlowPane(String label, JComponent component) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		JLabel jLabel = new JLabel(label);
		labelList.add(jLabel);
		pane.add(jLabel);
		pane.add(component);
		return pane;
	}

	/**
	 * Gives every label made so far the width of the widest.
	 */
	public void adjustLabelWidth() {
		int width = 0;
		for (int i = 0; i < labelList.size(); i++) {
			width = Math.max(width, ((JLabel) labelList.get(i)).getPreferredSize().width);
		}
		for (int i = 0; i < labelList.size(); i++) {
			JLabel jLabel = (JLabel) labelList.get(i);
			jLabel.setPreferredSize(new Dimension(width, jLabel.getPreferredSize().height));
		}
	}
}
