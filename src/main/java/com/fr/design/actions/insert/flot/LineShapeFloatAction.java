/*
 * Starts drawing a line float element: actionPerformed resolves the active report frame and its
 * report, builds an element painted by LineShapePainter with a name derived from the Line prefix,
 * and passes it to startDraw, which gives it to the grid.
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
import com.fr.report.painter.shape.LineShapePainter;

import java.awt.event.ActionEvent;

/**
 * Line shape action; it follows the same pattern as the triangle, oval and rectangle actions and
 * differs only in name prefix and painter.
 */
public class LineShapeFloatAction extends AbstractShapeAction {

    public LineShapeFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Shape_Line"));
        this.setMnemonic('L');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_line.png"));
    }

    /**
     * Handles button click.
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Line", report),
                new LineShapePainter()
        );
        startDraw(floatElement);
    }
}
