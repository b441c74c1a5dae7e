/*
 * Edits the background of the report in the current pane through a ReportBackgroundDialog, which
 * reads the report in populate and, on OK, writes to it in update. There is no type check or
 * workbook resolution. Enablement follows ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportBackgroundDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Defined background of the report.
 */
public class ReportBackgroundAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public ReportBackgroundAction() {
        this.setName(Inter.getLocText("M_Report-Report_Background") + "...");
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/background.png"));
    }

    /**
     * Executes the action.
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }

        ReportBackgroundDialog reportBackgroundDialog = ReportBackgroundDialog.showWindow(DesignerContext.getDesignerFrame());
        reportBackgroundDialog.populate(reportPane.getReport());
        reportBackgroundDialog.setVisible(true);

        int returnVal = reportBackgroundDialog.getReturnValue();
        if (returnVal == JOptionPane.OK_OPTION) {
            // The report is fetched from the pane again rather than kept from populate; both calls
            // go to the same pane.
            reportBackgroundDialog.update(reportPane.getReport());
            return true;
        }

        // On cancel or close, update is not called and false is returned.
        return false;
    }

    /**
     * Checks enabled.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
