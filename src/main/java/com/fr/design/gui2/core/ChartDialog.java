/*
 * Edits a private copy of a chart: populate clones the ChartPainter, the type combo, title field
 * and two data buttons change that copy, and update hands it back. Each change goes through
 * updatePreview, which copies the title and type into the painter, refreshes the data label and
 * decides what the preview panel paints. When the chart takes its data from a report area and a
 * report was given, the preview paints the chart produced by running a copy of that report.
 * Otherwise it paints the painter itself.
 */
package com.fr.design.gui2.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.chart.core.ChartPainter;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.design.data.ChartPainterDialog;
import com.fr.design.data.ReportDataAreaSelectDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a chart: its type, title and the data bound to it (through the bind data dialog, or a
 * cell area of the report), with a preview.
 */
public class ChartDialog extends BaseDialog {
	private JTextField titleTextField = new JTextField(20);
	private JComboBox typeComboBox = new JComboBox();
	private JLabel dataLabel = new JLabel();
	private ChartPainter chartPainter = new ChartPainter();
	/**
	 * What the preview panel paints: either chartPainter or the chart from a run copy of the
	 * report. Only updatePreview reassigns it.
	 */
	private ChartPainter previewPainter = chartPainter;
	/**
	 * Set by showWindow after construction. While it is null the preview never runs the report.
	 */
	private Report report;

	public static ChartDialog showWindow(Window window, Report report) {
		ChartDialog dialog = window instanceof Frame ? new ChartDialog((Frame) window) : new ChartDialog((Dialog) window);
		dialog.report = report;
		return dialog;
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
		contentPane.setLayout(new BorderLayout(4, 4));
		// Combo index i stands for chart type i, because updatePreview stores the selected index
		// as the chart type.
		for (int i = 0; i < ChartPainter.TYPE_NAMES.length; i++) {
			typeComboBox.addItem(Inter.getLocText(ChartPainter.TYPE_NAMES[i]));
		}
		JButton bindButton = new JButton(Inter.getLocText("BindD-Bind_Data") + "...");
		bindButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bindData();
			}
		});
		JButton areaButton = new JButton(Inter.getLocText("ChartF-Data_Range") + "...");
		areaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectReportArea();
			}
		});
		// The title field fires only on Enter, so a typed title reaches the painter on Enter, on
		// another change, or in update.
		ActionListener changeListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updatePreview();
			}
		};
		typeComboBox.addActionListener(changeListener);
		titleTextField.addActionListener(changeListener);
		JPanel northPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPane.add(new JLabel(Inter.getLocText("Type") + ":"));
		northPane.add(typeComboBox);
		northPane.add(new JLabel(Inter.getLocText("Title") + ":"));
		northPane.add(titleTextField);
		northPane.add(bindButton);
		northPane.add(areaButton);
		northPane.add(dataLabel);
		contentPane.add(northPane, BorderLayout.NORTH);
		// paint receives the panel's current size, so the preview follows the dialog as it is
		// resized.
		JPanel previewPane = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				previewPainter.paint(g, getWidth(), getHeight(), null);
			}
		};
		previewPane.setPreferredSize(new Dimension(500, 270));
		previewPane.setBorder(BorderFactory.createEtchedBorder());
		contentPane.add(previewPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows the bind data dialog on the chart's data; OK binds the chart to the result.
	 */
	private void bindData() {
		// An existing definition is edited in place. A new one is attached to the chart only on
		// OK.
		ChartDataDefinition def = chartPainter.getChartDataDefinition();
		if (def == null) {
			def = new ChartDataDefinition();
		}
		ChartPainterDialog dialog = ChartPainterDialog.showWindow(this);
		dialog.populate(def);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(def);
			chartPainter.setChartDataDefinition(def);
			updatePreview();
		}
	}

	/**
	 * Shows the report area dialog on the chart's report area; OK binds the chart to it.
	 */
	private void selectReportArea() {
		// Only a ReportDataDefinition filter is reused; any other filter, or none, starts from an
		// empty definition.
		ReportDataDefinition def = chartPainter.getFilterDefinition() instanceof ReportDataDefinition
				? (ReportDataDefinition) chartPainter.getFilterDefinition() : new ReportDataDefinition();
		ReportDataAreaSelectDialog dialog = ReportDataAreaSelectDialog.showWindow(this);
		dialog.populate(def);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
			dialog.update(def);
			// Setting a ReportDataDefinition as the filter makes updatePreview run the report for
			// the preview.
			chartPainter.setFilterDefinition(def);
			updatePreview();
		}
	}

	private void updatePreview() {
		chartPainter.setTitle(titleTextField.getText());
		chartPainter.setChartType(typeComboBox.getSelectedIndex());
		ChartDataDefinition def = chartPainter.getChartDataDefinition();
		// The label shows the series value in parentheses, so a series value Sales shows
		// "(Sales)". With no definition or no series value the label is empty.
		String dataText = def == null || def.getSeriesValue() == null ? "" : "(" + def.getSeriesValue() + ")";
		if (!dataText.equals(dataLabel.getText())) {
			// The north pane was packed without the label's text; it is packed again to show it.
			dataLabel.setText(dataText);
			pack();
		}
		// Reset first, so a chart that no longer uses a report area goes back to painting itself.
		previewPainter = chartPainter;
		if (report != null && chartPainter.getFilterDefinition() instanceof ReportDataDefinition) {
			previewPainter = runInReport();
		}
		repaint();
	}

	/**
	 * The chart as the report gives it when it runs: a copy of the report that holds the chart
	 * is run.
	 */
	private ChartPainter runInReport() {
		try {
			// Running a clone leaves the designer's report untouched. The chart is added last, so
			// the last float element of the result is taken as the run chart.
			Report copy = (Report) report.clone();
			copy.addFloatElement(new FloatElement("Chart", chartPainter));
			Report result = copy.execute();
			return (ChartPainter) result.getFloatElement(result.getFloatElementCount() - 1).getValue();
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
			return chartPainter;
		}
	}

	/**
	 * Edits a copy of the chart.
	 */
	public void populate(ChartPainter chartPainter) {
		try {
			// Cloning leaves the caller's chart unchanged until it takes update's result. If
			// cloning fails, editing starts from an empty chart.
			this.chartPainter = (ChartPainter) chartPainter.clone();
		} catch (CloneNotSupportedException exp) {
			this.chartPainter = new ChartPainter();
		}
		titleTextField.setText(this.chartPainter.getTitle());
		// Setting the index fires the combo listener, so updatePreview also runs here, with the
		// title already in place.
		typeComboBox.setSelectedIndex(this.chartPainter.getChartType());
		updatePreview();
	}

	/**
	 * The edited chart.
	 */
	public Object update() {
		// Applies the current title and type first, so a title typed without pressing Enter is
		// still kept.
		updatePreview();
		return chartPainter;
	}
}
