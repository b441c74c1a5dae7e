package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.highlight.HighlightGroup;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The highlight conditions of a cell. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class HighlightDialog extends BaseDialog {

	public static HighlightDialog showWindow(Window parent) {
		return new HighlightDialog(parent);
	}

	private HighlightDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format-Cell_Highlight"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	private HighlightGroup highlightGroup;

	public void populate(Report report, HighlightGroup highlightGroup) {
		this.highlightGroup = highlightGroup;
	}

	public HighlightGroup update() {
		return highlightGroup;
	}
}
