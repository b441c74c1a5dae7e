/*
 * Edits the export attributes of the report in the current pane with a ReportExportAttrDialog,
 * which reads from and, on OK, writes to the report itself without resolving a workbook to a
 * sheet. update() runs the common enable check and then, when a report frame is open, sets the
 * action enabled for every report type, which replaces the common check's result.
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
import com.fr.design.dialog.ReportExportAttrDialog;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Define report export attribute.
 */
public class ReportExportAttrAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public ReportExportAttrAction() {
        this.setName(Inter.getLocText("M_Report-Report_Export_Attributes") + "...");
        this.setMnemonic('E');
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
        ReportExportAttrDialog dialog =
                ReportExportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog is populated from, and later updates, the same report object.
        dialog.populate(report);
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            dialog.update(report);
            return true;
        }

        return false;
    }

    /**
     * Checks enabled.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        // With no frame open, the common check's result is kept.
        if (frame == null) {
            return;
        }
        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();
        // Both branches enable, so from here on the action is enabled whenever a frame is open.
        if (report instanceof WorkSheet) {
            setEnabled(true);
        } else {
            setEnabled(true);
        }
    }
}
