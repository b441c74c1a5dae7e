/*
 * Shows one tab per page type, each with a check box and three text areas, and converts between
 * these controls and a Hashtable keyed by Integer type. populate fills the controls from a table
 * and update builds a new table from them. The index t is both the tab position and the type key,
 * so the order of TYPE_KEYS fixes which tab edits which type. The constructor is protected so a
 * subclass reuses the layout with another title key, as the header dialog does.
 */
package com.fr.dialog.core.headerfooter;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportHF;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * The five page footers of a report (default, first, last, odd and even page; the types of
 * ReportUtils), a tab each: whether it is defined, and its left, center and right texts.
 */
public class EditFooterDialog extends BaseDialog {

	/**
	 * Index is the page type and table key; the entries are localisation keys for the tab titles.
	 */
	private static final String[] TYPE_KEYS = {"Default", "HF-First_Page", "HF-Last_Page", "HF-Odd_Page", "HF-Even_Page"};
	private JCheckBox[] definedCheckBoxes = new JCheckBox[TYPE_KEYS.length];
	/**
	 * Per type, the left, center and right areas at indexes 0, 1 and 2, the order both populate
	 * and update rely on.
	 */
	private JTextArea[][] contentAreas = new JTextArea[TYPE_KEYS.length][3];

	public static EditFooterDialog showFooterWindow(Window parent) {
		return new EditFooterDialog(parent, "M_Report-Report_Footer");
	}

	protected EditFooterDialog(Window parent, String titleKey) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText(titleKey));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JTabbedPane tabbedPane = new JTabbedPane();
		// Localisation keys for the titled borders, in the same left, center, right order as
		// contentAreas.
		String[] partKeys = {"Left", "Center", "Right"};
		for (int t = 0; t < TYPE_KEYS.length; t++) {
			JPanel typePane = new JPanel(new BorderLayout(4, 4));
			definedCheckBoxes[t] = new JCheckBox(Inter.getLocText("Defined"));
			typePane.add(definedCheckBoxes[t], BorderLayout.NORTH);
			JPanel partsPane = new JPanel(new GridLayout(1, 3, 6, 6));
			for (int i = 0; i < partKeys.length; i++) {
				contentAreas[t][i] = new JTextArea(5, 14);
				JScrollPane scrollPane = new JScrollPane(contentAreas[t][i]);
				scrollPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText(partKeys[i])));
				partsPane.add(scrollPane);
			}
			typePane.add(partsPane, BorderLayout.CENTER);
			tabbedPane.addTab(Inter.getLocText(TYPE_KEYS[t]), typePane);
		}
		contentPane.add(tabbedPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * The table maps an Integer type to its ReportHF; a missing type is not defined.
	 */
	public void populate(Hashtable reportHFTable) {
		for (int t = 0; t < TYPE_KEYS.length; t++) {
			ReportHF reportHF = (ReportHF) reportHFTable.get(new Integer(t));
			// An undefined type still has its areas cleared, so text from an earlier populate does
			// not linger.
			definedCheckBoxes[t].setSelected(reportHF != null);
			contentAreas[t][0].setText(reportHF == null ? "" : reportHF.getLeftContent());
			contentAreas[t][1].setText(reportHF == null ? "" : reportHF.getCenterContent());
			contentAreas[t][2].setText(reportHF == null ? "" : reportHF.getRightContent());
		}
	}

	/**
	 * A new table holding a ReportHF for each defined type.
	 */
	public Hashtable update() {
		Hashtable reportHFTable = new Hashtable();
		for (int t = 0; t < TYPE_KEYS.length; t++) {
			// Unchecked types are left out, so any text typed in their areas is dropped.
			if (definedCheckBoxes[t].isSelected()) {
				ReportHF reportHF = new ReportHF();
				reportHF.setLeftContent(contentAreas[t][0].getText());
				reportHF.setCenterContent(contentAreas[t][1].getText());
				reportHF.setRightContent(contentAreas[t][2].getText());
				// Example: with only the second tab checked the table holds the single key 1.
				reportHFTable.put(new Integer(t), reportHF);
			}
		}
		return reportHFTable;
	}
}
