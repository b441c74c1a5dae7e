package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The title rows and columns a work sheet repeats on every page, shown 1-based.
 */
public class ReportColumnsDialog extends BaseDialog {

	private JCheckBox repeatRowCheckBox = new JCheckBox(Inter.getLocText("ReportColumnsD-Repeat_Row"));
	private JSpinner startRowSpinner = createSpinner();
	private JSpinner endRowSpinner = createSpinner();
	private JCheckBox repeatColumnCheckBox = new JCheckBox(Inter.getLocText("ReportColumnsD-Repeat_Column"));
	private JSpinner startColumnSpinner = createSpinner();
	private JSpinner endColumnSpinner = createSpinner();

	public static ReportColumnsDialog showWindow(Window parent) {
		return new ReportColumnsDialog(parent);
	}

	private ReportColumnsDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Columns"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel gridPane = new JPanel(new GridLayout(0, 5, 6, 6));
		addLine(gridPane, repeatRowCheckBox, startRowSpinner, endRowSpinner);
		addLine(gridPane, repeatColumnCheckBox, startColumnSpinner, endColumnSpinner);
		contentPane.add(gridPane, BorderLayout.NORTH);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private static JSpinner createSpinner() {
		return new JSpinner(new SpinnerNumberModel(1, 1, 99999, 1));
	}

	private static void addLine(JPanel gridPane, JCheckBox checkBox, JSpinner startSpinner, JSpinner endSpinner) {
		gridPane.add(checkBox);
		gridPane.add(new JLabel(Inter.getLocText("From"), JLabel.RIGHT));
		gridPane.add(startSpinner);
		gridPane.add(new JLabel(Inter.getLocText("To"), JLabel.RIGHT));
		gridPane.add(endSpinner);
	}

	/**
	 * A negative start means nothing repeats.
	 */
	private static void populateLine(JCheckBox checkBox, JSpinner startSpinner, JSpinner endSpinner, int start, int end) {
		checkBox.setSelected(start >= 0);
		startSpinner.setValue(new Integer(Math.max(start, 0) + 1));
		endSpinner.setValue(new Integer(Math.max(Math.max(end, start), 0) + 1));
	}

	private static int getIndex(JCheckBox checkBox, JSpinner spinner) {
		return checkBox.isSelected() ? ((Number) spinner.getValue()).intValue() - 1 : -1;
	}

	public void populate(WorkSheet workSheet) {
		populateLine(repeatRowCheckBox, startRowSpinner, endRowSpinner, workSheet.getStartRepeatRow(), workSheet.getEndRepeatRow());
		populateLine(repeatColumnCheckBox, startColumnSpinner, endColumnSpinner,
				workSheet.getStartRepeatColumn(), workSheet.getEndRepeatColumn());
	}

	public void update(WorkSheet workSheet) {
		workSheet.setStartRepeatRow(getIndex(repeatRowCheckBox, startRowSpinner));
		workSheet.setEndRepeatRow(Math.max(getIndex(repeatRowCheckBox, endRowSpinner), workSheet.getStartRepeatRow()));
		workSheet.setStartRepeatColumn(getIndex(repeatColumnCheckBox, startColumnSpinner));
		workSheet.setEndRepeatColumn(Math.max(getIndex(repeatColumnCheckBox, endColumnSpinner), workSheet.getStartRepeatColumn()));
	}
}
