/*
 * Starts drawing an isosceles-triangle float element: actionPerformed finds the active report
 * frame, creates an element painted by IssoscelesTriangleShapePainter and named from the
 * IssoscelesTriangle prefix via ReportHelper.createNextFloatElementName, then hands it to
 * startDraw.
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
import com.fr.report.painter.shape.IssoscelesTriangleShapePainter;

import java.awt.event.ActionEvent;

/**
 * Menu action for the triangle shape; enablement comes from the inherited update.
 */
public class IsoscelesTriangleShapeFloatAction extends AbstractShapeAction {

    public IsoscelesTriangleShapeFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Shape_Isosceles_Triangle"));
        this.setMnemonic('I');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_issosceles_triangle.png"));
    }

    /**
     * Handles button click.
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // Returns quietly when no report frame is open, since the name is derived from that
        // frame's report.
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("IssoscelesTriangle", report),
                new IssoscelesTriangleShapePainter()
        );
        startDraw(floatElement);
    }
}
