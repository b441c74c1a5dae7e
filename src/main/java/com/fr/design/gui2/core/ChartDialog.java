package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.chart.core.ChartPainter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a chart: its title and the numbers it shows (separated by commas).
 */
public class ChartDialog extends BaseDialog {
	private JTextField titleTextField;
	private JTextField valuesTextField;
	private ChartPainter chartPainter;

	public static ChartDialog showWindow(Window window, Report report) {
		if (window instanceof Frame) {
			return new ChartDialog((Frame) window);
		}
		return new ChartDialog((Dialog) window);
	}

	private ChartDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private ChartDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		setTitle(Inter.getLocText("M_Insert-Chart"));
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel centerPane = new JPanel(new GridLayout(2, 2, 4, 4));
		titleTextField = new JTextField(20);
		valuesTextField = new JTextField(20);
		centerPane.add(new JLabel(Inter.getLocText("Title") + ":"));
		centerPane.add(titleTextField);
		centerPane.add(new JLabel(Inter.getLocText("Values") + " (1,2,3):"));
		centerPane.add(valuesTextField);
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public void populate(ChartPainter chartPainter) {
		this.chartPainter = chartPainter;
		titleTextField.setText(chartPainter.getTitle());
		valuesTextField.setText(chartPainter.valuesText());
	}

	public void checkValid() throws Exception {
		ChartPainter.parseValues(valuesTextField.getText());
	}

	/**
	 * A copy of the chart with the edited title and values.
	 */
	public Object update() {
		ChartPainter result;
		try {
			result = (ChartPainter) chartPainter.clone();
		} catch (CloneNotSupportedException exp) {
			result = new ChartPainter();
		}
		result.setTitle(titleTextField.getText());
		result.setValues(ChartPainter.parseValues(valuesTextField.getText()));
		return result;
	}
}
