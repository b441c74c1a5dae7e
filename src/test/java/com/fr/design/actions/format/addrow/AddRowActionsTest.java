/*
 * Exercises the add-row actions on a DesignGroupReportPane built directly around a GroupReport,
 * with no designer frame or event thread. Each action is given the pane and fired with it as the
 * event source; the tests then read the band row counts and the pane's cell selection.
 */
package com.fr.design.actions.format.addrow;

import com.fr.cell.CellSelection;
import com.fr.design.DesignGroupReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.report.GroupReport;

import java.awt.event.ActionEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The Format > add row actions add band rows to a group report, and rows before the selection
 * keep the same cells selected.
 */
public class AddRowActionsTest {

	/**
	 * The pane must be set before actionPerformed, since the action works on the pane it was
	 * given.
	 */
	private static void run(UndoableAction action, DesignGroupReportPane pane) {
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
	}

	@Test
	public void bandRowsAreAddedToTheirBand() {
		GroupReport groupReport = new GroupReport();
		DesignGroupReportPane pane = new DesignGroupReportPane(groupReport);
		int details = groupReport.getDetailRowCount();
		run(new AddGDetailRowAction(), pane);
		run(new AddGReportFooterRowAction(), pane);
		assertEquals(details + 1, groupReport.getDetailRowCount());
		assertEquals(1, groupReport.getReportFooterRowCount());
	}

	@Test
	public void rowBeforeMovesTheSelectionDown() {
		GroupReport groupReport = new GroupReport();
		DesignGroupReportPane pane = new DesignGroupReportPane(groupReport);
		run(new AddGDetailRowAction(), pane);
		run(new AddGDetailRowAction(), pane);
		// Selects the cell at column 0, row 1.
		pane.setCellSelection(new CellSelection(0, 1, 1, 1));
		run(new AddRowBeforeAction(), pane);
		// Adding a row before row 1 moves both the selection and its edit cell down one row, to
		// row 2; two added rows plus this one make the three detail rows expected.
		assertEquals(2, pane.getCellSelection().getRow());
		assertEquals(2, pane.getCellSelection().getEditRow());
		assertEquals(3, groupReport.getDetailRowCount());
	}
}
