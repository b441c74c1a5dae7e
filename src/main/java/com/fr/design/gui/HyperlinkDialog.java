package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The hyperlink of a cell or float element. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class HyperlinkDialog extends BaseDialog {

	public static HyperlinkDialog showWindow(Window parent, Report report, List columnNameClassList) {
		return new HyperlinkDialog(parent);
	}

	private HyperlinkDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Insert-Hyperlink"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	private Hyperlink hyperlink;

	public void populate(Hyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	public Hyperlink update() {
		return hyperlink;
	}
}
