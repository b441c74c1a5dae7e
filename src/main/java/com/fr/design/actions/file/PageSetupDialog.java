/*
 * Dialog for a report's paper size, orientation and four margins. populate fills the controls from
 * a ReportSettings and packs the window; once the dialog has been shown, update reads the controls
 * back into a ReportSettings. The paper combo box lists six presets backed by the parallel
 * PAPER_SIZES array, plus one extra item when the current size matches none of them, and
 * otherPaperSize carries that size from populate to update.
 */
package com.fr.design.actions.file;

import com.fr.base.Inter;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.BaseDialog;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Edits the paper size, orientation and margins (in inches) of a report's page settings.
 */
public class PageSetupDialog extends BaseDialog {
	/**
	 * Same order as PAPER_SIZES, so the combo box index the user picks indexes straight into that
	 * array.
	 */
	private static final String[] PAPER_NAMES = {"A3", "A4", "A5", "B5", "Letter", "Legal"};
	/**
	 * Widths and heights are in inches, e.g. Letter is 8.5 x 11; entry 1 is the library's A4
	 * constant.
	 */
	private static final PaperSize[] PAPER_SIZES = {new PaperSize(11.69, 16.54), PaperSize.PAPERSIZE_A4,
			new PaperSize(5.83, 8.27), new PaperSize(6.93, 9.84), new PaperSize(8.5, 11), new PaperSize(8.5, 14)};

	private JComboBox paperComboBox = new JComboBox();
	private JRadioButton portraitButton = new JRadioButton(Inter.getLocText("PageSetup-Portrait"));
	private JRadioButton landscapeButton = new JRadioButton(Inter.getLocText("PageSetup-Landscape"));
	/**
	 * Ordered top, left, bottom, right, matching the label names and the Margin constructor call
	 * in update.
	 */
	private JNumberField[] marginFields = new JNumberField[4];
	/**
	 * The current report's size when it matches no preset, null otherwise; every populate resets
	 * it.
	 */
	private PaperSize otherPaperSize;

	private PageSetupDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_File-Page_Setup"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel pane = new JPanel(new GridLayout(0, 1, 4, 4));
		contentPane.add(pane, BorderLayout.CENTER);
		JPanel paperPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		paperPane.add(new JLabel(Inter.getLocText("PageSetup-Paper_Size") + ":"));
		paperPane.add(paperComboBox);
		pane.add(paperPane);

		JPanel orientationPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		orientationPane.add(new JLabel(Inter.getLocText("PageSetup-Orientation") + ":"));
		ButtonGroup group = new ButtonGroup();
		group.add(portraitButton);
		group.add(landscapeButton);
		orientationPane.add(portraitButton);
		orientationPane.add(landscapeButton);
		pane.add(orientationPane);

		JPanel marginPane = new JPanel(new GridLayout(2, 4, 4, 4));
		marginPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Margin")));
		String[] names = {"Top", "Left", "Bottom", "Right"};
		for (int i = 0; i < marginFields.length; i++) {
			marginPane.add(new JLabel(Inter.getLocText(names[i]) + ":"));
			marginFields[i] = new JNumberField();
			marginPane.add(marginFields[i]);
		}

		JPanel southPane = new JPanel(new BorderLayout());
		contentPane.add(southPane, BorderLayout.SOUTH);
		southPane.add(marginPane, BorderLayout.CENTER);
		southPane.add(createControlButtonPane(), BorderLayout.SOUTH);
	}

	/**
	 * Only builds the dialog; the caller must populate it before making it visible.
	 */
	public static PageSetupDialog showWindow(Window parent) {
		return new PageSetupDialog(parent);
	}

	public void populate(ReportSettings reportSettings) {
		PaperSize paperSize = reportSettings.getPaperSize();
		// Removing the items first lets populate run more than once on one dialog without items
		// piling up.
		paperComboBox.removeAllItems();
		for (int i = 0; i < PAPER_NAMES.length; i++) {
			paperComboBox.addItem(PAPER_NAMES[i]);
		}
		int index = indexOf(paperSize);
		otherPaperSize = null;
		// An unmatched size, say 7 x 10, is added as a seventh item labelled with its width and
		// height at index 6, one past the presets, and kept in otherPaperSize.
		if (index < 0) {
			otherPaperSize = paperSize;
			paperComboBox.addItem(paperSize.getWidth() + " x " + paperSize.getHeight());
			index = PAPER_NAMES.length;
		}
		paperComboBox.setSelectedIndex(index);
		if (reportSettings.getOrientation() == ReportSettings.LANDSCAPE) {
			landscapeButton.setSelected(true);
		} else {
			portraitButton.setSelected(true);
		}
		Margin margin = reportSettings.getMargin();
		marginFields[0].setValue(margin.getTop());
		marginFields[1].setValue(margin.getLeft());
		marginFields[2].setValue(margin.getBottom());
		marginFields[3].setValue(margin.getRight());
		pack();
		setLocationRelativeTo(getOwner());
	}

	private static int indexOf(PaperSize paperSize) {
		for (int i = 0; i < PAPER_SIZES.length; i++) {
			// Matching relies on PaperSize.equals, so a preset is found only when the report's
			// size equals it.
			if (PAPER_SIZES[i].equals(paperSize)) {
				return i;
			}
		}
		return -1;
	}

	public void update(ReportSettings reportSettings) {
		int index = paperComboBox.getSelectedIndex();
		// Index 6, the extra item, is not below PAPER_SIZES.length, so otherPaperSize is used;
		// indices 0 to 5 pick a preset.
		reportSettings.setPaperSize(index < PAPER_SIZES.length ? PAPER_SIZES[index] : otherPaperSize);
		reportSettings.setOrientation(landscapeButton.isSelected() ? ReportSettings.LANDSCAPE : ReportSettings.PORTRAIT);
		reportSettings.setMargin(new Margin(marginFields[0].getValue(), marginFields[1].getValue(),
				marginFields[2].getValue(), marginFields[3].getValue()));
	}
}
