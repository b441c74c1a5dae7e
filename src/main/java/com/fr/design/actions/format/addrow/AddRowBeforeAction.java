/*
 * Inserts one new row above the selected block in a group report. It then shifts the selection
 * down so that it still covers the same cells, and update keeps the action disabled for other
 * report types.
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
 * 往前添加行的Action.
 */
public class AddRowBeforeAction extends UndoableAction {

    public AddRowBeforeAction() {
        this.setName(Inter.getLocText("M_Format-Add_Row_Before"));
        this.setMnemonic('A');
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
        CellSelection sr = jWorkBook.getCellSelection();

        if (rpt instanceof GroupReport) {
            GroupReport grpt = (GroupReport) rpt;
            // The new row is inserted at the selection's first row, which pushes the selected rows
            // down by one.
            grpt.addRowBefore(sr.getRow());
            // The edit row and the selection's start both move by one so the selection follows its
            // cells. For example, a selection at row 4 becomes row 5; without this shift it would
            // cover the new blank row.
            sr.setEditRow(sr.getEditRow() + 1);
            sr.setRow(sr.getRow() + 1);
            return true;
        }
        return false;
    }

    public void update() {
    	// The report-type test runs only while the base check leaves the action enabled.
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
