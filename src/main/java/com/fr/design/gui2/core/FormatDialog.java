/*
 * Chooses how a cell value is formatted: a type, plus a pattern for numbers and dates. Changing
 * the type refills the pattern combo with that type's row of PATTERNS and enables the combo only
 * for number and date. populate maps a Format back onto the two combos and update builds a new
 * Format from them. Both depend on the type indices and PATTERNS rows sharing the order none,
 * number, date, text.
 */
package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.TextFormat;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses a cell format: none, a number or date pattern (from the list or typed), or text.
 */
public class FormatDialog extends BaseDialog {
	private static final int NONE = 0;
	private static final int NUMBER = 1;
	private static final int DATE = 2;
	private static final int TEXT = 3;
	/**
	 * One row per type index. The none and text rows are empty because those types take no
	 * pattern.
	 */
	private static final String[][] PATTERNS = {
			{},
			{"#,##0", "#,##0.00", "0.00", "0%", "0.00%", "0.00E00"},
			{"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd", "MM/dd/yyyy", "HH:mm:ss"},
			{}
	};

	private JComboBox typeComboBox;
	private JComboBox patternComboBox;

	public static FormatDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FormatDialog((Frame) window);
		}
		return new FormatDialog((Dialog) window);
	}

	private FormatDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private FormatDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		setTitle(Inter.getLocText("Format"));
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		typeComboBox = new JComboBox(new String[]{
				Inter.getLocText("DEFAULT"), Inter.getLocText("Number"), Inter.getLocText("Date"), Inter.getLocText("Text")});
		patternComboBox = new JComboBox();
		// Editable, so a pattern not in the list can be typed, such as "0.000" for three decimals.
		patternComboBox.setEditable(true);
		typeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fillPatterns(typeComboBox.getSelectedIndex());
			}
		});
		JPanel centerPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		centerPane.add(new JLabel(Inter.getLocText("Type") + ":"));
		centerPane.add(typeComboBox);
		centerPane.add(new JLabel(Inter.getLocText("Format") + ":"));
		centerPane.add(patternComboBox);
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// Fills the pattern list for the starting type, since the type listener has not fired yet.
		fillPatterns(NONE);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void fillPatterns(int type) {
		patternComboBox.removeAllItems();
		for (int i = 0; i < PATTERNS[type].length; i++) {
			patternComboBox.addItem(PATTERNS[type][i]);
		}
		// For none and text the combo is emptied and disabled, so its value plays no part.
		patternComboBox.setEnabled(type == NUMBER || type == DATE);
	}

	public void populate(Format format) {
		if (format instanceof DecimalFormat) {
			// Setting the type index fires the listener, which refills the list. The pattern is
			// therefore selected afterwards; selecting it first would be wiped out by
			// removeAllItems.
			typeComboBox.setSelectedIndex(NUMBER);
			patternComboBox.setSelectedItem(((DecimalFormat) format).toPattern());
		} else if (format instanceof SimpleDateFormat) {
			typeComboBox.setSelectedIndex(DATE);
			patternComboBox.setSelectedItem(((SimpleDateFormat) format).toPattern());
		} else if (format == TextFormat.getInstance()) {
			typeComboBox.setSelectedIndex(TEXT);
		} else {
			typeComboBox.setSelectedIndex(NONE);
		}
	}

	/**
	 * The chosen format; null for none.
	 */
	public Format update() {
		// A null pattern falls back to the type's first suggestion, such as "#,##0" for a number.
		Object pattern = patternComboBox.getSelectedItem();
		switch (typeComboBox.getSelectedIndex()) {
			case NUMBER:
				return new DecimalFormat(pattern == null ? PATTERNS[NUMBER][0] : pattern.toString());
			case DATE:
				return new SimpleDateFormat(pattern == null ? PATTERNS[DATE][0] : pattern.toString());
			case TEXT:
				return TextFormat.getInstance();
			default:
				return null;
		}
	}

	/**
	 * Builds the format and discards it. The DecimalFormat and SimpleDateFormat constructors throw
	 * IllegalArgumentException for a malformed pattern, and that exception reaches the caller.
	 */
	public void checkValid() throws Exception {
		update();
	}
}
