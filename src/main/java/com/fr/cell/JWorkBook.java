/*
 * Edits a WorkBook: the inherited grid shows the workbook's selected sheet, and a row of toggle
 * buttons left of the horizontal scroll bar switches sheets. refreshSheetTabs rebuilds those
 * buttons from the sheet count, names and selected index; it runs on construction, after
 * selectSheet and when setReport swaps the report, as undo and redo do. Each sheet tab calls
 * selectSheet, and the final "+" tab adds a sheet as one undo step and selects it.
 */
package com.fr.cell;

import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The spreadsheet editor of a WorkBook: the grid edits the selected sheet, and the tabs left of
 * the horizontal scroll bar switch sheets (the last tab adds one).
 */
public class JWorkBook extends ReportPane {
	private JPanel sheetTabPane;

	public JWorkBook(WorkBook workBook) {
		super(workBook);
		// An empty workbook gets one sheet so there is always a sheet to show.
		if (workBook.getReportCount() == 0) {
			workBook.addReport(new WorkSheet());
		}
		sheetTabPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(sheetTabPane);
		refreshSheetTabs();
	}

	public WorkBook getWorkBook() {
		return (WorkBook) getReport();
	}

	protected void setReport(Report report) {
		super.setReport(report);
		// sheetTabPane stays null until the constructor creates it; the check skips the refresh
		// before then.
		if (sheetTabPane != null) {
			refreshSheetTabs();
		}
	}

	protected JComponent getSouthWestComponent() {
		return sheetTabPane;
	}

	/**
	 * Shows the sheet with the given index in the grid.
	 */
	public void selectSheet(int index) {
		getGrid().stopEditing();
		// Scroll values and selection reset because the previous sheet's positions do not apply to
		// the new one.
		getWorkBook().setSelectedIndex(index);
		getGrid().setVerticalValue(0);
		getGrid().setHorizontalValue(0);
		setCellSelection(new CellSelection());
		refreshSheetTabs();
		repaint();
	}

	private void refreshSheetTabs() {
		sheetTabPane.removeAll();
		final WorkBook workBook = getWorkBook();
		// The group keeps one sheet tab selected at a time; the "+" tab stays outside it.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < workBook.getReportCount(); i++) {
			final int index = i;
			String name = workBook.getSheetName(i);
			// Unnamed sheets are labelled by their 1-based position, such as Sheet2 for index 1.
			JToggleButton tab = createTab(name == null ? "Sheet" + (i + 1) : name);
			tab.setSelected(i == workBook.getSelectedIndex());
			tab.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					selectSheet(index);
				}
			});
			group.add(tab);
			sheetTabPane.add(tab);
		}
		JToggleButton addTab = createTab("+");
		addTab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				startUndo();
				workBook.addReport(new WorkSheet());
				stopUndo();
				// The new sheet is last, so its index is the count minus one.
				selectSheet(workBook.getReportCount() - 1);
				fireReportDataChanged();
			}
		});
		sheetTabPane.add(addTab);
		sheetTabPane.revalidate();
		sheetTabPane.repaint();
	}

	private static JToggleButton createTab(String text) {
		JToggleButton tab = new JToggleButton(text);
		tab.setMargin(new Insets(0, 6, 0, 6));
		tab.setFocusable(false);
		tab.setBackground(Color.white);
		return tab;
	}
}
