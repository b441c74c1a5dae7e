/*
 * Starts drawing a new formula float element: actionPerformed looks up the active report frame,
 * builds an element holding an empty Formula under a name that
 * ReportHelper.createNextFloatElementName derives from the Formula prefix and the report, and
 * passes it to startDraw so the grid receives it.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportHelper;

import java.awt.event.ActionEvent;

/**
 * 插入公式Action
 *
 */
public class FormulaFloatAction extends AbstractShapeAction {

    public FormulaFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Formula" ));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
    }

    /**
     * Handles button click.
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // Without an open report frame there is no report to name the element against, so nothing
        // is created.
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Formula", report),
                new Formula(""));
        startDraw(floatElement);
    }
}
