/*
 * Edits the report's parameter interface settings. It first reads the report's parameters, which
 * may throw, then opens a ParameterInterfaceDialog built with those parameters and filled from the
 * report's ReportParameterAttr. On OK the dialog writes into the report's attribute object, and
 * one is created and attached first when the report has none. Enablement follows
 * ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.report;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.dialog.ParameterInterfaceDialog;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;

import java.util.EventObject;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Create environment for reporting.
 */
public class ParameterInterfaceAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public ParameterInterfaceAction() {
        this.setName(Inter.getLocText("M_Report-Report_Interface"));
        this.setMnemonic('I');
    }

    /**
     * Executes the action.
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();

        Parameter[] parameters = null;
        // When getParameters fails, the error is logged at SEVERE, shown in an error box over the
        // pane, and the action returns false before any dialog opens.
        try {
            parameters = report.getParameters();
        } catch (Exception exp) {
            FRContext.getFRContext().getLogger().log(Level.SEVERE, "Parameters:", exp);
            JOptionPane.showMessageDialog(reportPane, exp.getMessage(),
                    Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        ParameterInterfaceDialog dialog =
                ParameterInterfaceDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane),
                        parameters
                );
        // The attribute may be null when the report has none yet; the OK branch below covers that
        // case.
        dialog.populate(report.getReportParameterAttr());
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            ReportParameterAttr reportParameterAttr = report.getReportParameterAttr();
            // The new attribute is attached before update so the dialog's changes land in the
            // object the report holds.
            if (reportParameterAttr == null) {
                reportParameterAttr = new ReportParameterAttr();
                report.setReportParameterAttr(reportParameterAttr);
            }
            dialog.update(reportParameterAttr);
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
