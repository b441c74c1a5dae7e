/*
 * Edits the attributes of a GroupReport: executeAction hands the report itself to a
 * GroupReportAttrDialog, which reads it in populate and writes into it in update when OK is
 * chosen. update() first applies the common enable check, then turns the action off when no report
 * frame is open or the frame's report is not a GroupReport. It only ever disables, so for a
 * GroupReport the common check decides the enabled state.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.GroupReportAttrDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Define the grouped report's attributes.
 */
public class GroupReportAttrAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public GroupReportAttrAction() {
        this.setName(Inter.getLocText("M_Report-GroupReport_Attributes") + "...");
        this.setMnemonic('G');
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
        // executeAction repeats the type test from update() rather than relying on the enabled
        // state.
        if (!(report instanceof GroupReport)) {
            return false;
        }
        GroupReport groupReport = (GroupReport) report;

        GroupReportAttrDialog dialog = GroupReportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        dialog.populate(groupReport);
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The dialog writes into the same object it was populated from, so the report changes
            // in place.
            dialog.update(groupReport);
            return true;
        }

        return false;
    }

    /**
     * Checks enabled.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        // The report is looked up again through the designer frame, not through getReportPane().
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        // With no report frame open there is nothing to edit.
        if (frame == null) {
            setEnabled(false);
            return;
        }
        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();
        if (!(report instanceof com.fr.report.GroupReport)) {
            setEnabled(false);
        }
    }
}
