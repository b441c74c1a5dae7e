/*
 * Edits the column settings of a worksheet: a WorkSheet is used directly, a WorkBook is resolved
 * to its selected report, and anything else ends the action with false. The chosen sheet is filled
 * into a ReportColumnsDialog and, on OK, updated in place by it. update() applies the common
 * enable check, then disables the action when no report frame is open or the report is neither a
 * WorkBook nor a WorkSheet.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.ReportColumnsDialog;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Define columns of the report.
 */
public class ReportColumnsAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public ReportColumnsAction() {
        this.setName(Inter.getLocText("M_Report-Report_Columns") + "...");
        this.setMnemonic('C');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/linearAttr.png"));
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
        // Any report that is neither a book nor a sheet is rejected here, so the casts below are
        // reached only for those two types.
        if (!(report instanceof WorkBook) && !(report instanceof WorkSheet)) {
            return false;
        }
        WorkSheet model = null;
        if (report instanceof WorkBook) {
            Report selectedReport = ((WorkBook) report).getSelectedReport();
            // A book whose selected report is not a WorkSheet is also rejected; update() does not
            // test this, so the action can be enabled and still return false here.
            if (!(selectedReport instanceof WorkSheet)) {
                return false;
            } else {
                model = (WorkSheet) selectedReport;
            }
        } else {
            model = (WorkSheet) report;
        }
        ReportColumnsDialog dialog =
                ReportColumnsDialog.showWindow(DesignerContext.getDesignerFrame());
        dialog.populate(model);
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The dialog writes into the same model it was populated from.
            dialog.update(model);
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
        if (frame == null) {
            setEnabled(false);
            return;
        }
        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();
        // This only disables; for books and sheets the result of the common check stands.
        if (!(report instanceof com.fr.report.WorkBook) &&
                !(report instanceof com.fr.report.WorkSheet)) {
            setEnabled(false);
        }
    }
}
