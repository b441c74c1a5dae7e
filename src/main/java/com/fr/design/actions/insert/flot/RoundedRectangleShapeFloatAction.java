/*
 * Starts drawing a rounded-rectangle float element: actionPerformed resolves the active report
 * frame, builds an element painted by RoundedRectangleShapePainter and named from the
 * RoundedRectangle prefix for that report, then passes it to startDraw.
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
import com.fr.report.painter.shape.RoundedRectangleShapePainter;

import java.awt.event.ActionEvent;

/**
 * 画圆角矩形形状应的操作。
 *
 */
public class RoundedRectangleShapeFloatAction extends AbstractShapeAction {

    public RoundedRectangleShapeFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Shape_Rounded_Rectangle"));
        this.setMnemonic('u');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_rounded_rectangle.png"));
    }

    /**
     * Handles button click.
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            // Leaves the designer unchanged when no report frame is open.
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("RoundedRectangle", report),
                new RoundedRectangleShapePainter()
        );
        // Nothing here adds the element to the report; startDraw only passes it to the grid's
        // setDrawingFloatElement.
        startDraw(floatElement);
    }
}
