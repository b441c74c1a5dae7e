/*
 * Edits the highlight group of the selected cells. The dialog gets the report and the highlight
 * group of the cell at the edit position. On a 0 result, the edit cell is created if it is
 * missing, one HighlightGroup is taken from the dialog, and it is set on every existing cell in
 * the selection. Cells that do not exist are not created, so only the edit cell is ever added.
 * update() disables the action when no report is open or there is no cell selection.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.HighlightDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.highlight.HighlightGroup;

import java.util.EventObject;

public class HighlightAction extends UndoableAction {

    public HighlightAction() {
        this.setName(Inter.getLocText("M_Format-Cell_Highlight"));
        this.setMnemonic('H');
        setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/highlight.png"));
    }

    /**
     * Returns false when there is no pane, a float element is selected, the report is null, or the
     * dialog does not return 0; it returns true after the walk below.
     */
    public boolean executeAction(EventObject evt) {
        ReportPane pane = getReportPane();

        if (pane == null) {
            return false;
        }

        FloatElement fe = pane.getSelectedFloatElement();
        if (fe != null) {
            return false;
        }

        HighlightDialog hD = HighlightDialog.showWindow(DesignerContext.getDesignerFrame());
        CellSelection cellSel = pane.getCellSelection();
        Report report = pane.getReport();
        if (report == null) {
            return false;
        }
        CellElement ele = report.getCellElement(cellSel.getEditColumn(), cellSel.getEditRow());
        // With no cell at the edit position, the dialog gets the report and no highlights.
        hD.populate(report, ele == null ? null : ele.getHighlightGroup());

        hD.setVisible(true);
        int response = hD.getReturnValue();
        int rowSpan, columnSpan;
        if (response == 0) {
            // Adding the edit cell before the walk lets the walk find it, so it receives the new
            // group even when it was empty before.
            if (ele == null) {
                ele = new CellElement(cellSel.getEditColumn(), cellSel.getEditRow());
                report.addCellElement(ele);
            }
            // update() is called once, outside the loops, which is why every visited cell gets the
            // same instance.
            HighlightGroup newHg = hD.update();
            rowSpan = cellSel.getRowSpan();
            columnSpan = cellSel.getColumnSpan();
            int row = cellSel.getRow();
            int col = cellSel.getColumn();

            // The walk starts at the selection's top-left cell and covers rowSpan rows by columnSpan columns.
            // Empty cells are skipped, and all of them share one HighlightGroup instance.
            for (int i = row; i < row + rowSpan; i++) {
                for (int j = col; j < col + columnSpan; j++) {
                    ele = report.getCellElement(j, i);
                    if (ele != null) {
                        ele.setHighlightGroup(newHg);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * After the shared report check, a missing cell selection also turns the action off.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        if (!isEnabled()) {
            return;
        }
        DesignerFrame dl = DesignerContext.getDesignerFrame();
        JReportInternalFrame jrif = DesignerHelper.getReportFrame(dl);
        ReportPane rePane = jrif.getReportPane();
        CellSelection cellsel = rePane.getCellSelection();
        if (cellsel == null) {
            this.setEnabled(false);
        }
    }

}
