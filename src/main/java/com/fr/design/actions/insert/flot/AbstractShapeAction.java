/*
 * Base for the insert actions that put the designer into drawing mode: subclasses build a
 * FloatElement and pass it to startDraw, which finds the active report frame and hands the element
 * to that frame's grid, while update ties enablement to ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.FloatElement;

/**
 * 浮动元素形状Action抽象类
 *
 */
public abstract class AbstractShapeAction extends UpdateAction {
    public AbstractShapeAction() {

    }


    /**
     * 开始绘制
     *
     * @param floatElement 元素
     */
    public void startDraw(FloatElement floatElement) {

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        // No report frame is open, so there is no grid to hand the element to; return without
        // effect.
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        reportPane.getGrid().setDrawingFloatElement(floatElement);
    }

    /**
     * 状态更新时调用
     * 调节组件使能情况
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
