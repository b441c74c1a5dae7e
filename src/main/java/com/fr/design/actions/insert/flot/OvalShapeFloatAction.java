/*
 * Starts drawing an oval float element: actionPerformed finds the active report frame, makes an
 * element whose content is an OvalShapePainter and whose name comes from
 * ReportHelper.createNextFloatElementName with the Oval prefix, and hands it to startDraw.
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
import com.fr.report.core.ReportHelper;
import com.fr.report.painter.shape.OvalShapePainter;

import java.awt.event.ActionEvent;

/**
 * Oval shape action; icon, label and mnemonic are set once in the constructor.
 */
public class OvalShapeFloatAction extends AbstractShapeAction {

    public OvalShapeFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Shape_Oval"));
        this.setMnemonic('O');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_oval.png"));
    }

    /**
     * Handles button click.
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // With no report frame open there is no report to name the element for, so the click does
        // nothing.
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Oval", report),
                new OvalShapePainter()
        );
        startDraw(floatElement);
    }
}
