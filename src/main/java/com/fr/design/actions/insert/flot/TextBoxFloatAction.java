/*
 * Starts drawing a text float element: actionPerformed finds the active report frame, builds an
 * element whose value is the plain string "Text" and whose name comes from the Text prefix via
 * ReportHelper.createNextFloatElementName, and hands it to startDraw.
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

import java.awt.event.ActionEvent;

/**
 * 插入文本框Action
 *
 */
public class TextBoxFloatAction extends AbstractShapeAction {

    public TextBoxFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Text"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/text.png"));
    }

    /**
     * Handles button click.
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            // With no report frame open the click is ignored, since there is no report to name the
            // element against.
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Text", report),
                "Text");
        startDraw(floatElement);
    }
}
