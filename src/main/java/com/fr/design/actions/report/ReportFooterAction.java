/*
 * Edits the five footers of the current report, resolving a workbook to its selected sheet. The
 * footers are cloned into a Hashtable keyed by Integer type 0 to 4, so the dialog receives copies
 * rather than the report's own footers. On OK all five footers are replaced from the table the
 * dialog returns. cloneReportHFHashtable makes the copy for one type and skips types that have no
 * footer.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.dialog.core.headerfooter.EditFooterDialog;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.WorkBook;

import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Defines the footer of the report.
 */
public class ReportFooterAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public ReportFooterAction() {
        this.setName(Inter.getLocText("M_Report-Report_Footer") + "...");
        this.setMnemonic('F');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/footer.png"));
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

        EditFooterDialog footerEditDialog =
                EditFooterDialog.showFooterWindow(DesignerContext.getDesignerFrame());

        // Keys are Integer footer types; a missing key stands for an absent footer.
        Hashtable cloneReportHFHash = new Hashtable();
        // One call per footer type, 0 through 4; a type without a footer gets no entry.
        cloneReportHFHashtable(cloneReportHFHash, report, 0);
        cloneReportHFHashtable(cloneReportHFHash, report, 1);
        cloneReportHFHashtable(cloneReportHFHash, report, 2);
        cloneReportHFHashtable(cloneReportHFHash, report, 3);
        cloneReportHFHashtable(cloneReportHFHash, report, 4);


        footerEditDialog.populate(cloneReportHFHash);
        footerEditDialog.setVisible(true);
        int returnVal = footerEditDialog.getReturnValue();
        if (returnVal == JOptionPane.OK_OPTION) {
            // Hashtable.get returns null for any type the returned table lacks, so that footer is
            // set to null.
            Hashtable newReportHFHash = footerEditDialog.update();
            report.setFooter(0, (ReportHF) newReportHFHash.get(new Integer(0)));
            report.setFooter(1, (ReportHF) newReportHFHash.get(new Integer(1)));
            report.setFooter(2, (ReportHF) newReportHFHash.get(new Integer(2)));
            report.setFooter(3, (ReportHF) newReportHFHash.get(new Integer(3)));
            report.setFooter(4, (ReportHF) newReportHFHash.get(new Integer(4)));
            return true;
        }

        return false;
    }

    /**
     * Puts a clone of footer reportHFType into the table when the report has one. A clone failure
     * is logged and that type is left out, so on OK null is passed for it.
     */
    private void cloneReportHFHashtable(Hashtable reportHFHash, Report report, int reportHFType) {
        if (report.getFooter(reportHFType) != null) {
            try {
                reportHFHash.put(new Integer(reportHFType), report.getFooter(reportHFType).clone());
            } catch (Exception exp) {
                FRCoreContext.log(exp);
            }
        }
    }


    /**
     * Checks enabled.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
