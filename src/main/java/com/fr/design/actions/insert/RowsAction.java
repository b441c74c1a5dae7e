/*
 * Inserts as many new rows as the current cell selection spans, all at the selection's first row,
 * as an undoable action that update enables only when a report is present.
 */
package com.fr.design.actions.insert;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * This class represents the action behind the menu item
 * <code>RowsMenuItem</code>.
 *
 * Action that inserts rows in report.
 */
public class RowsAction extends UndoableAction {


    public RowsAction() {
        this.setName(Inter.getLocText("M_Insert-Rows"));
        this.setMnemonic('R');
    }

    /**
     * Insert automatically rows according the CellSelection
     */
    public boolean executeAction(EventObject evt) {

        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();
        
        // With no selection nothing is inserted and false is returned.
        CellSelection cs = reportPane.getCellSelection();
        if (cs != null) {
            int row = cs.getRow();
            int increment = cs.getRowSpan();
            // Runs rowSpan times: a selection at row 5 spanning 3 rows calls insertRow(5) three
            // times.
            for (int i = increment - 1; i >= 0; i--) {
                report.insertRow(row);
            }
            return true;
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
