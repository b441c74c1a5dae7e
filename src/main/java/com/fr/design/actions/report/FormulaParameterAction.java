/*
 * Lets the user edit the formula parameters of the report in the current pane through a
 * FormulaParameterDialog, and writes them back on OK. The dialog is parented to the window that
 * holds the pane rather than to the designer frame. Enablement follows
 * ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.dialog.FormulaParameterDialog;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Defined parameters of the report.
 */
public class FormulaParameterAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public FormulaParameterAction() {
        this.setName(Inter.getLocText("M_Report-Formula_Parameter") + "...");
        this.setMnemonic('P');
    }

    /**
     * Executes the action.
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }

        // No workbook resolution here: parameters are read from and written to the pane's report
        // itself.
        Report report = reportPane.getReport();
        FormulaParameterDialog dialog =
                FormulaParameterDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane),
                        "ParameterD-Formula_Parameter"
                );
        dialog.populate(report.getFormulaParameters());
        dialog.setVisible(true);

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // Only OK replaces the parameters; any other return value leaves the report as it was
            // and yields false.
            report.setFormulaParameters(dialog.update());
            return true;
        }
        return false;
    }

    /**
     * Checks enabled.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
