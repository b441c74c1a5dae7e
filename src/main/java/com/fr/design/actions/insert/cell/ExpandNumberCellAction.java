/*
 * Cell action for inserting an ExpandSerial value, enabled only when the designer's current
 * report, or the selected report of a workbook, is a worksheet.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.painter.core.ExpandSerial;

public class ExpandNumberCellAction extends AbstractCellAction {
    public ExpandNumberCellAction() {
        this.setName(Inter.getLocText("M_Insert-Serial_Number"));
        this.setMnemonic('E');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/expandCell.gif"));
    }

    public Class getCellValueClass() {
        return ExpandSerial.class;
    }

    public void update() {
        // super.update runs first; the checks below can only disable the action, never re-enable
        // it, so they refine the base result.
        super.update();

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // With no report frame open the action is disabled.
        if (reportFrame == null) {
            this.setEnabled(false);
            return;
        }

        ReportPane reportPane = reportFrame.getReportPane();
        // A workbook is replaced by its selected report, so a workbook whose selected sheet is a
        // worksheet keeps the action enabled while any other report type disables it.
        Report report = reportPane.getReport();
        // 在WorkBook中判断Report是否为WorkSheet
        if (report instanceof WorkBook) {
            WorkBook workBook = (WorkBook) report;
            report = workBook.getSelectedReport();
        }

        // A null selected report also fails this instanceof test and disables the action.
        if (!(report instanceof WorkSheet)) {
            this.setEnabled(false);
        }

    }
}
