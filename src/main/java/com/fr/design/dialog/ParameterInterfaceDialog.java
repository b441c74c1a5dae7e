package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;

import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The parameter interface of a report. Shown with OK and Cancel only, it leaves the value as it was given.
 */
public class ParameterInterfaceDialog extends BaseDialog {

	public static ParameterInterfaceDialog showWindow(Window parent, Parameter[] parameters) {
		return new ParameterInterfaceDialog(parent);
	}

	private ParameterInterfaceDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Interface"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(createControlButtonPane());
		pack();
		setLocationRelativeTo(parent);
	}

	public void populate(ReportParameterAttr reportParameterAttr) {
	}

	public void update(ReportParameterAttr reportParameterAttr) {
	}
}
