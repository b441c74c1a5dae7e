/*
 * Chooses between no background and a colour background for a report, and shows the result in a
 * BackgroundPreviewLabel. The radio buttons and the colour chooser all lead to showPreview, which
 * builds a Background from the current selection and colour. populate reads the report's
 * background into that state. update writes a newly built Background back into the report
 * settings.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BackgroundPreviewLabel;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The background of a report's pages: none or a colour, with a preview.
 */
public class ReportBackgroundDialog extends BaseDialog {

	private JRadioButton noneRadioButton = new JRadioButton(Inter.getLocText("None"));
	private JRadioButton colorRadioButton = new JRadioButton(Inter.getLocText("Color"));
	private BackgroundPreviewLabel previewLabel = new BackgroundPreviewLabel();
	/**
	 * The last colour chosen, white at the start; it is kept while None is selected, so choosing
	 * Colour again brings it back.
	 */
	private Color color = Color.white;

	public static ReportBackgroundDialog showWindow(Window parent) {
		return new ReportBackgroundDialog(parent);
	}

	private ReportBackgroundDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Report-Report_Background"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.setLayout(new BorderLayout(6, 6));
		ButtonGroup group = new ButtonGroup();
		group.add(noneRadioButton);
		group.add(colorRadioButton);
		JButton colorButton = new JButton(Inter.getLocText("Color") + "...");
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// JColorChooser returns null when cancelled, and then the colour and the selection
				// stay as they were.
				Color newColor = JColorChooser.showDialog(ReportBackgroundDialog.this, Inter.getLocText("Color"), color);
				if (newColor != null) {
					color = newColor;
					// Choosing a colour also selects Colour; setSelected fires no action event, so
					// the preview is refreshed explicitly.
					colorRadioButton.setSelected(true);
					showPreview();
				}
			}
		});
		ActionListener previewListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showPreview();
			}
		};
		noneRadioButton.addActionListener(previewListener);
		colorRadioButton.addActionListener(previewListener);
		JPanel choicePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choicePane.add(noneRadioButton);
		choicePane.add(colorRadioButton);
		choicePane.add(colorButton);
		contentPane.add(choicePane, BorderLayout.NORTH);
		previewLabel.setPreferredSize(new Dimension(300, 120));
		previewLabel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
		contentPane.add(previewLabel, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private Background getBackgroundObject() {
		// A new ColorBackground is built on each call, and None means a null background.
		return colorRadioButton.isSelected() ? new ColorBackground(color) : null;
	}

	private void showPreview() {
		previewLabel.setBackgroundObject(getBackgroundObject());
	}

	public void populate(Report report) {
		Background background = report.getReportSettings().getBackground();
		// Any background that is not a ColorBackground, null included, is shown as None, and
		// update would then set the background to null.
		if (background instanceof ColorBackground) {
			color = ((ColorBackground) background).getColor();
			colorRadioButton.setSelected(true);
		} else {
			noneRadioButton.setSelected(true);
		}
		// Needed because setSelected above does not fire the preview listener.
		showPreview();
	}

	public void update(Report report) {
		// The same rules as the preview decide what is written: Colour gives the current colour,
		// and None gives null.
		report.getReportSettings().setBackground(getBackgroundObject());
	}
}
