/*
 * Inserts a chart float element: executeAction opens a ChartDialog seeded with a new ChartPainter,
 * and only when the dialog reports OK does it build a named element from the dialog's result, size
 * it, add it at the center of the report pane and select it. It returns true only when an element
 * was added.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.chart.core.ChartPainter;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.ChartDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 插入图表Action
 *
 */
public class ChartFloatAction extends UndoableAction {

    /**
     * 构造函数
     */
    public ChartFloatAction(){
        this.setName(Inter.getLocText("M_Insert-Chart"));
        this.setMnemonic('h');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
    }

    /**
     * 执行新建图表浮动元素操作
     * @param evt 点击事件
     * @return 是否成功
     */
    public boolean executeAction(EventObject evt){
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();

        ChartDialog chartDialog = ChartDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane), report);
        chartDialog.populate(new ChartPainter());
        chartDialog.setVisible(true);

        // Any answer other than OK leaves the report untouched and returns false.
        if (chartDialog.getReturnValue() == JOptionPane.OK_OPTION) {
            FloatElement chartFloatElement = new FloatElement(
                    ReportHelper.createNextFloatElementName("Chart", report),
                    chartDialog.update()
            );
            // Charts start at a fixed 500 by 270 size rather than a size taken from the content.
            chartFloatElement.setSize(new Dimension(500, 270));

            DesignUtils.addFloatElementTheCenterOfReportPane(reportPane, chartFloatElement);

            reportPane.setSelectedFloatElement(chartFloatElement);

            return true;
        }

        return false;
    }

    /**
     * 状态更新时调用
     * 调节组件使能情况
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
