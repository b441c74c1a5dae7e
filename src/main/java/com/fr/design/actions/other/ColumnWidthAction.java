/*
 * Opens a number dialog at the clicked header location, filled with the width of the clicked
 * column, and on OK gives every column of the cell selection the entered width; getIndex and
 * getLocation come from the base header action.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.NumberInputDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Action of changing column width.
 */
public class ColumnWidthAction extends AbstractColumnRowAction {

    public ColumnWidthAction() {
        this.setName(Inter.getLocText("Utils-Column_Width") + "...");
        this.setMnemonic('C');
    }

    /**
     * Executed the action.
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();

        NumberInputDialog dialog = new NumberInputDialog(DesignerContext.getDesignerFrame());
        dialog.setTitle(Inter.getLocText("Utils-Column_Width"));
        dialog.setLocation(getLocation());
        // The dialog starts from the clicked column's width, even when the selection covers other
        // columns.
        dialog.populate(report.getColumnWidth(getIndex()));
        dialog.setVisible(true);

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            Report curReport = report;
            if (report instanceof WorkBook) {
                curReport = ((WorkBook) report).getSelectedReport();
            }
            // For a workbook, its selected sheet decides whether the change applies.
            if (curReport instanceof AbstractReport) {
                CellSelection selection = reportPane.getCellSelection();
                if (selection != null) {
                    double newWidth = dialog.update();
                    // For example, a selection starting at column 2 with span 3 sets columns 2, 3
                    // and 4 to the same width.
                    for (int i = selection.getColumn(); i < selection.getColumn() + selection.getColumnSpan(); i++) {
                        report.setColumnWidth(i, newWidth);
                    }
                }
                // True once OK is pressed on an AbstractReport, even when there was no selection
                // to resize.
                return true;
            }
        }

        return false;
    }
}
