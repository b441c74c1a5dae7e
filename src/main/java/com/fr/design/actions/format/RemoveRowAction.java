/*
 * Deletes the selected rows from the report in the active designer pane and then moves the
 * selection to a nearby row. executeAction removes the rows and chooses the new selected cell,
 * keeping the selection's column. update disables the action when there is no report or no cell
 * selection.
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
 * 删除行的Action.
 */
public class RemoveRowAction extends UndoableAction {

    public RemoveRowAction() {
        this.setName(Inter.getLocText("M_Format-Remove_Row"));
        this.setMnemonic('R');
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

        // The last row index is read before any removal, so the end-of-sheet test below uses the
        // row count as it was.
        int lastRow = report.getLastRow();

        for (int i = sr.getRow(); i < sr.getRow() + sr.getRowSpan(); i++) {
            // Every pass removes the same start row, because each removal pulls the following rows
            // up. For example, row 4 with span 2 removes index 4 twice, which deletes old rows 4
            // and 5.
            report.removeRow(sr.getRow());
        }

        // Rows below the block survived and now start at the old start row. For example, start 4,
        // span 2 and last row 9 give 6 < 10, so row 4 is selected.
        if (sr.getRow() + sr.getRowSpan() < lastRow + 1) {
            GridUtils.doSelectCell(jWorkBook, sr.getColumn(), sr.getRow());
        }
        else if (sr.getRow() > 0) {
            GridUtils.doSelectCell(jWorkBook, sr.getColumn(), sr.getRow() - 1);
        }
        return true;
    }
    
    public void update() {
    	// The selection check runs only if the base check left the action enabled.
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
