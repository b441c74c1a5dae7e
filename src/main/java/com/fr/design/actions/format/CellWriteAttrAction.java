/*
 * Edits the write attributes of every cell in the selection. The dialog is filled from the cell at
 * the edit position, or with null when a float element is selected or that cell is empty. When the
 * dialog returns 0, each cell in the selection is created if missing and handed to the dialog's
 * update. Cells whose value is a String or Number may then make their row taller, so the content
 * fits the combined width of the columns they span. update() keeps the action enabled only for an
 * open report that has a cell selection.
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
import com.fr.design.dialog.CellWriteAttrDialog;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;

import java.util.EventObject;

public class CellWriteAttrAction extends UndoableAction {

    public CellWriteAttrAction() {
        this
                .setName(Inter
                        .getLocText("M_Format_W-Cell_Write_Attributes"));
        this.setMnemonic('W');

        setSmallIcon(BaseUtils
                .readIcon("/com/fr/design/images/m_format/modified.png"));
    }

    public boolean executeAction(EventObject evt) {
        ReportPane rePane = getReportPane();

        if (rePane == null) {
            return false;
        }

        CellWriteAttrDialog writeAttrDlg = CellWriteAttrDialog
                .showWindow(DesignerContext.getDesignerFrame());

        FloatElement fe = rePane.getSelectedFloatElement();
        CellElement tmpEle = null;
        // A selected float element skips the lookup, so tmpEle stays null for the dialog.
        if (fe == null) {
            CellSelection cs = rePane.getCellSelection();
            if (cs != null) {
                int col = cs.getEditColumn();
                int row = cs.getEditRow();
                Report report = rePane.getReport();
                tmpEle = report.getCellElement(col, row);

            }
        }

        writeAttrDlg.populate(tmpEle);

        writeAttrDlg.setVisible(true);
        // A result of 0 is the only one that writes anything; any other result returns false and
        // leaves cells and row heights unchanged.
        int response = writeAttrDlg.getReturnValue();

        if (response == 0) {
            // 更新选中区域的CellElement
            Report report = rePane.getReport();
            CellSelection cs = rePane.getCellSelection();
            // Rows and columns are counted from the selection's top-left cell. For example, a
            // selection starting at column 0, row 5 that spans 1 column and 3 rows visits (0,5),
            // (0,6) and (0,7).
            for (int i = 0; i < cs.getRowSpan(); i++) {
                for (int j = 0; j < cs.getColumnSpan(); j++) {
                    int col = j + cs.getColumn();
                    int row = i + cs.getRow();
                    tmpEle = report.getCellElement(col, row);
                    if (tmpEle == null) {
                        tmpEle = new CellElement(col, row);
                        report.addCellElement(tmpEle);
                    }
                    writeAttrDlg.update(tmpEle);

                    // Only String and Number values trigger the height check; null and any other
                    // value type leave row heights unchanged.
                    Object v = tmpEle.getValue();
                    if (v != null
                            && (v instanceof String || v instanceof Number)) {

                        DynamicValueList pl = ReportHelper
                                .getColumnWidthList(report);
                        int sc = tmpEle.getColumn();
                        // The column range is half-open: a cell at column 4 with a column span of
                        // 2 uses widths from 4 to 6, which covers columns 4 and 5.
                        int ec = tmpEle.getColumn()
                                + tmpEle.getColumnSpan();
                        int currentRow = tmpEle.getRow();

                        // 返回的preferredHeight是实际可显示的列高度
                        double preferredHeight = PaintUtil
                                .analyzeCellElementPreferredHeight(tmpEle,
                                        pl.getRangeValue(sc, ec));
                        // Row heights never shrink here. A taller preferred height replaces the
                        // current one, and only when the report is an AbstractReport.
                        if (preferredHeight > report.getRowHeight(currentRow)
                                && report instanceof AbstractReport) {
                            report.setRowHeight(row, preferredHeight);
                        }

                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Layers the cell-selection requirement on top of the shared report-enabled check.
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
            // 不可用先
            this.setEnabled(false);
        }
    }
}
