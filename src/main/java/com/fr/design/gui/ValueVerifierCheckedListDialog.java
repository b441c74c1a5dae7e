/*
 * Shows failed value verifiers in a scrolling list. populate fills the list model with one line
 * per verifier, and isHaveErrors reads the same model, so it only reflects the latest populate
 * call.
 */
package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.write.ValueVerifier;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the value verifiers a report failed: each one's message and expression.
 */
public class ValueVerifierCheckedListDialog extends BaseDialog {
	private DefaultListModel listModel = new DefaultListModel();

	public static ValueVerifierCheckedListDialog showWindow(Window parent) {
		return new ValueVerifierCheckedListDialog(parent);
	}

	private ValueVerifierCheckedListDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Check_Failed_Value_Verifier"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout(6, 6));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(new JScrollPane(new JList(listModel)), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(420, 300);
		setLocationRelativeTo(parent);
	}

	public void populate(ReportPane reportPane, ValueVerifier[] failedVerifiers) {
		// Clearing first makes each call replace the previous list rather than add to it.
		listModel.clear();
		// A null array counts as no failures. Each line is the message, two spaces, then the
		// expression in parentheses: message "Must be positive" with expression "A1>0" gives "Must
		// be positive  (A1>0)".
		for (int i = 0; failedVerifiers != null && i < failedVerifiers.length; i++) {
			listModel.addElement(failedVerifiers[i].getMessage() + "  (" + failedVerifiers[i].getExpression() + ")");
		}
	}

	public boolean isHaveErrors() {
		return listModel.size() > 0;
	}
}
