/*
 * Lets the user pick a date and time with a spinner. setTime and getTime write and read the
 * spinner's value directly, so the dialog holds no other state.
 */
package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Chooses a date and time.
 */
public class DateTimeDialog extends BaseDialog {
	private JSpinner spinner;

	public static DateTimeDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new DateTimeDialog((Frame) window);
		}
		return new DateTimeDialog((Dialog) window);
	}

	private DateTimeDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private DateTimeDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		setTitle(Inter.getLocText("Date"));
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		// Starts at the current time with no lower or upper bound, and the model's step field is
		// the minute.
		spinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
		// The editor shows and parses the full pattern down to seconds, so seconds typed in are
		// kept even though the model steps by minutes.
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd HH:mm:ss"));
		JPanel centerPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		centerPane.add(spinner);
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public void setTime(Date date) {
		// SpinnerDateModel rejects null and non-Date values with an IllegalArgumentException.
		spinner.setValue(date);
	}

	/**
	 * The model holds only Dates, so the cast cannot fail.
	 */
	public Date getTime() {
		return (Date) spinner.getValue();
	}
}
