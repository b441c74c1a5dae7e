/*
 * Edits the paginate script of the current report, resolving a workbook to its selected sheet. The
 * ScriptDialog receives both the report and its current script. On OK the returned script is
 * stored only when the target is an AbstractReport, yet the method returns true on OK either way.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ScriptDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Edits the paginate script of the report.
 */

public class PaginateScriptAction
        extends UndoableAction {
    /**
     * Construct the action.
     */
    public PaginateScriptAction() {
        this.setName(Inter.getLocText("M_Report-Execute_Script") + "...");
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

        Report report = reportPane.getReport();
        if (report instanceof WorkBook) {
            report = ((WorkBook) report).getSelectedReport();
        }

        ScriptDialog dialog = ScriptDialog.showWindow(DesignerContext.getDesignerFrame());
        dialog.populate(report, report.getPaginateScript());
        dialog.setVisible(true);

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            String newExecuteScript = dialog.update();
            // A target that is not an AbstractReport keeps its script, while the OK path still
            // returns true.
            if (report instanceof AbstractReport) {
                report.setPaginateScript(newExecuteScript);
            }
            return true;
        }

        return false;
    }

    /**
     * Enablement comes only from the common report check.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
