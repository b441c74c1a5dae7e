package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.Report;
import com.fr.report.script.Calculator;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The list of functions beside a script or formula text; a double click hands "NAME()" to
 * applyText, which the owner implements to insert it into its text.
 */
public abstract class FormulaDefinePane extends JPanel {
	private Calculator calculator = new Calculator();
	private JList functionNameList;

	public FormulaDefinePane() {
		setLayout(LayoutFactory.createBorderLayout());
		setBorder(BorderFactory.createTitledBorder(Inter.getLocText("FormulaD-Function_name")));
		functionNameList = new JList(FormulaDialog.getAllFunctionArray());
		functionNameList.setVisibleRowCount(6);
		functionNameList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2 && functionNameList.getSelectedValue() != null) {
					applyText(functionNameList.getSelectedValue() + "()");
				}
			}
		});
		add(new JScrollPane(functionNameList), BorderLayout.CENTER);
	}

	/**
	 * Inserts the chosen text into the owner's text.
	 */
	public abstract void applyText(String text);

	/**
	 * Makes the calculator check scripts against the report.
	 */
	public void populate(Report report) {
		calculator = new Calculator(report);
	}

	public Calculator getCalculator() {
		return calculator;
	}
}
