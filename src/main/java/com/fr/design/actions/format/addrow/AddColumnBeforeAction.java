/*
 * Inserts one new column in front of the selected block in a group report. It then shifts the
 * selection right so that it still covers the same cells, and update keeps the action disabled for
 * other report types.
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
 * 往前添加列的Action.
 * 
 */
public class AddColumnBeforeAction extends UndoableAction {

    public AddColumnBeforeAction() {
        this.setName(Inter.getLocText("M_Format-Add_Column_Before"));
        this.setMnemonic('o');
    }

    /**
     * 执行Action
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
            // The new column is inserted at the selection's first index, which pushes the selected
            // columns one place to the right.
            grpt.addColumnBefore(sr.getColumn());
            // The edit column and the selection's start both move by one so the selection follows
            // its cells. For example, a selection at column 2 becomes column 3; without this shift
            // it would cover the new empty column.
            sr.setEditColumn(sr.getEditColumn() + 1);
            sr.setColumn(sr.getColumn() + 1);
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
