/*
 * Starts drawing a rectangle float element: actionPerformed resolves the active report frame,
 * builds an element painted by RectangleShapePainter and named from the Rectangle prefix for that
 * report, then passes it to startDraw so the grid receives it.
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
import com.fr.report.painter.shape.RectangleShapePainter;

import java.awt.event.ActionEvent;

/**
 * 插入矩形的Action
 *
 */
public class RectangleShapeFloatAction extends AbstractShapeAction {

    public RectangleShapeFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Shape_Rectangle"));
        this.setMnemonic('R');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_rectangle.png"));
    }

    /**
     * 响应矩形画图操作
     * @param e 点击事件
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // Returns without effect when no report frame is open.
        if (reportFrame == null) {
            return;
        }

        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Rectangle", report),
                new RectangleShapePainter()
        );
        // startDraw repeats the report frame lookup before handing the element to the grid.
        startDraw(floatElement);
    }
}
