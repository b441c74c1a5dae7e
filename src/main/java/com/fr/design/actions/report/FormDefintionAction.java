/*
 * Edits the form definition of a report that is a SubmitForm: the current definition is loaded
 * into a FormDefinitionDialog, and on OK the object the dialog returns replaces it on the report.
 * With no open pane, or a report of another type, the action returns false without showing
 * anything.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.form.FormDefinitionDialog;
import com.fr.report.Report;
import com.fr.report.SubmitForm;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Define whether the report is a form.
 */
public class FormDefintionAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public FormDefintionAction() {
        this.setName(Inter.getLocText("M_Report-Form_Definition") + "...");
        this.setMnemonic('O');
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
        // The test is made on the pane's report itself; a workbook is not resolved to its selected
        // sheet here.
        if (!(report instanceof SubmitForm)) {
            return false;
        }
        SubmitForm submitForm = (SubmitForm) report;

        FormDefinitionDialog dialog =
                FormDefinitionDialog.showWindow(DesignerContext.getDesignerFrame());
        dialog.populate(submitForm.getFormDefinition());

        dialog.setVisible(true);

        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The value from dialog.update() is set back through setFormDefinition rather than
            // edited in place.
            submitForm.setFormDefinition(dialog.update());
            return true;
        }
        return false;
    }

}
