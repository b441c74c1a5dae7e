/*
 * Runs the value verifiers of the current sheet: it resolves a workbook to its selected sheet,
 * executes a clone rather than the edited report, and lists the failing verifiers in a dialog, or
 * shows a pass message when none fail. Enablement follows ActionUtils.checkContainReportEnabled.
 * executeAction returns false on every path, including after the dialog closes.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.ValueVerifierCheckedListDialog;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Detect invalid data.
 */
public class CheckValueVerifierAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public CheckValueVerifierAction() {
        this.setName(Inter.getLocText("M_Report-Check_Failed_Value_Verifier") + "...");
        this.setMnemonic('D');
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
        if (report instanceof WorkBook) {
            report = ((WorkBook) report).getSelectedReport();
        }

        // Only worksheets are checked; any other report kind ends here with false.
        if (!(report instanceof WorkSheet)) {
            return false;
        }

        // The checks are made on an executed copy, where the data fill the cells.
        try {
            report = ((Report) report.clone()).execute();
        } catch (CloneNotSupportedException e) {
            // A clone failure is rethrown unchecked with its cause kept.
            throw new RuntimeException(e.getMessage(), e);
        }
        ValueVerifierCheckedListDialog dialog =
                ValueVerifierCheckedListDialog.showWindow(DesignerContext.getDesignerFrame());
        // The failures passed in come from the executed copy, not from the pane's report.
        dialog.populate(reportPane, report.checkFailedValueVerifiers());
        // The list dialog is shown only when populate found errors; otherwise a plain message box
        // reports success and the list dialog is never made visible.
        if (dialog.isHaveErrors()) {
            dialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                    Inter.getLocText("Utils-Pass_data_consistency_check_successfully") + "!"
            );
        }

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {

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
