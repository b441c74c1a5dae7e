/*
 * Opens a number dialog prefilled with the height of the row at getIndex(), and on OK writes the
 * entered height to every row in the pane's current cell selection. The return value is read right
 * after setVisible(true), so the code relies on that call blocking until the dialog closes. The
 * method returns true only when OK was pressed and the report, or a workbook's selected sheet, is
 * an AbstractReport.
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
 * Action of changing row height.
 */
public class RowHeightAction extends AbstractColumnRowAction {

    public RowHeightAction() {
        this.setName(Inter.getLocText("Utils-Row_Height") + "...");
        this.setMnemonic('R');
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
        dialog.setTitle(Inter.getLocText("Utils-Row_Height"));
        dialog.setLocation(getLocation());
        // The prefill comes from the row at getIndex(), inherited from AbstractColumnRowAction,
        // not from the first row of the selection.
        dialog.populate(report.getRowHeight(getIndex()));
        dialog.setVisible(true);

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            Report curReport = report;
            // For a workbook the AbstractReport test below is made on the selected sheet rather
            // than on the book.
            if (report instanceof WorkBook) {
                curReport = ((WorkBook) report).getSelectedReport();
            }
            if (curReport instanceof AbstractReport) {
                CellSelection selection = reportPane.getCellSelection();
                if (selection != null) {
                    // apply the new height to every selected row
                    double newHeight = dialog.update();
                    // Covers rows from getRow() up to getRow() + getRowSpan() - 1, so row 3 with
                    // span 2 updates rows 3 and 4, and a span of 0 updates none.
                    for (int i = selection.getRow(); i < selection.getRow() + selection.getRowSpan(); i++) {
                        report.setRowHeight(i, newHeight);
                    }
                }
                // True even when the selection was null and no row changed.
                return true;
            }
        }

        return false;
    }
}
