/*
 * Inserts as many new columns as the current cell selection spans, all at the selection's first
 * column, as an undoable action; update enables it only when a report is present.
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
 * <code>ColumnsMenuItem</code>.
 */
public class ColumnsAction extends UndoableAction {

    public ColumnsAction() {
        this.setName(Inter.getLocText("M_Insert-Columns"));
        this.setMnemonic('C');
    }

    /**
     * Insert automatically columns according the CellSelection.
     */
    public boolean executeAction(EventObject evt) {

        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();

        CellSelection cs = reportPane.getCellSelection();
        if (cs != null) {
            int column = cs.getColumn();
            // The loop runs columnSpan times; e.g. a selection starting at column 3 and spanning 2
            // columns calls insertColumn(3) twice, adding two columns at index 3.
            int increment = cs.getColumnSpan() - 1;
            for (int i = increment; i >= 0; i--) {
                report.insertColumn(column);
            }
            return true;
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
