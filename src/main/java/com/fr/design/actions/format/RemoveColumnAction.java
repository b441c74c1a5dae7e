/*
 * Deletes the selected columns from the report in the active designer pane and then moves the
 * selection to a nearby column. executeAction reads the pane, the report and the selection,
 * removes the columns, and then picks the cell to select. update runs on its own and disables the
 * action when there is no report or no cell selection.
 */
package com.fr.design.actions.format;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * 删除列的Action.
 */
public class RemoveColumnAction extends UndoableAction {

    public RemoveColumnAction() {
        this.setName(Inter.getLocText("M_Format-Remove_Column"));
        this.setMnemonic('C');
    }

    /**
     * 执行删除.
     *
     * @param evt 事件
     * @return 对则true
     */
    public boolean executeAction(EventObject evt) {
        ReportPane jWorkBook = getReportPane();

        if (jWorkBook == null) {
            return false;
        }
        Report report = jWorkBook.getReport();
        CellSelection sr = jWorkBook.getCellSelection();

        // The last column index is read before anything is removed, so the test below compares
        // against the sheet as it was.
        int lastColumn = report.getLastColumn();

        for (int i = sr.getColumn(); i < sr.getColumn() +
                sr.getColumnSpan(); i++) {
            // Each pass removes the same start index, because every removal shifts the later
            // columns left. For example, start 2 with span 3 removes index 2 three times, which
            // deletes old columns 2, 3 and 4.
            report.removeColumn(sr.getColumn());
        }

        // Columns remained to the right of the block, and they now sit at the start index. For
        // example, start 2, span 3 and last column 6 give 5 < 7, so column 2 is selected.
        if (sr.getColumn() + sr.getColumnSpan() < lastColumn + 1) {
            GridUtils.doSelectCell(jWorkBook, sr.getColumn(), sr.getRow());
        }
        else if (sr.getColumn() > 0) {
            GridUtils.doSelectCell(jWorkBook, sr.getColumn() - 1, sr.getRow());
        }
        return true;
    }
    
    public void update() {
    	// The base check may disable the action first; the selection test runs only while the
    	// action is still enabled.
    	ActionUtils.checkContainReportEnabled(this);
    	if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame jrif = DesignerHelper.getReportFrame(designerFrame);
            ReportPane rp = jrif.getReportPane();
            CellSelection cs = rp.getCellSelection();
            if (cs == null) {
                this.setEnabled(false);
            }
        }
    }
}
