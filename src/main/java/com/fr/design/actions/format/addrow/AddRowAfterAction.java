/*
 * Inserts one new row below the selected block in a group report. For any other report type it
 * does nothing and returns false, and update keeps the action disabled in that case.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 往后添加行的Action.
 */
public class AddRowAfterAction extends UndoableAction {

    public AddRowAfterAction() {
        this.setName(Inter.getLocText("M_Format-Add_Row_After"));
        this.setMnemonic('d');
    }

    /**
     * 执行插入
     *
     * @param evt 事件
     * @return 对则true
     */
    public boolean executeAction(EventObject evt) {
        ReportPane jWorkBook = getReportPane();
        if (jWorkBook == null) {
            return false;
        }
        Report rpt = jWorkBook.getReport();
        // The selection is read before the type check. A report that is not a group report returns
        // false and is left unchanged.
        CellSelection sr = jWorkBook.getCellSelection();

        if (rpt instanceof GroupReport) {
            GroupReport grpt = (GroupReport) rpt;
            // This is the index of the selection's bottom row. For example, row 5 with span 3
            // gives 7, so the new row goes after row 7, below the whole block.
            int spanIndex = sr.getRow() + sr.getRowSpan() - 1;
            grpt.addRowAfter(spanIndex);
            return true;
        }
        return false;
    }

    public void update() {
    	// The report-type test runs only if the base check left the action enabled.
    	ActionUtils.checkContainReportEnabled(this);
    	if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame jreports = DesignerHelper.getReportFrame(designerFrame);
            ReportPane rp = jreports.getReportPane();
            Report report = rp.getReport();
            if (report == null || !(report instanceof GroupReport)) {
                this.setEnabled(false);
            }
        }
    }
}
