/*
 * Base for actions that insert one kind of row into a group report. executeAction finds the active
 * pane, checks that its report is a GroupReport, and hands it to the subclass's addCellElementRow.
 * Any other report type returns false and makes no change. update disables the action unless the
 * active pane holds a GroupReport. Subclasses only set their name and mnemonic and supply the
 * insertion call.
 */
package com.fr.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.Icon;

/**
 * Group报表添加"行"的抽象Action，添加行的动作交给具体的子类来完成.
 */
public abstract class AbstractGAddRowAction extends UndoableAction {

    public AbstractGAddRowAction() {
    }

    /**
     * 执行添加"行".
     *
     * @param evt 事件
     * @return 对则true
     */
    public boolean executeAction(EventObject evt) {
        ReportPane jWorkBook = getReportPane();
        // With no active pane, nothing is inserted and the method returns false.
        if (jWorkBook == null) {
            return false;
        }
        Report rpt = jWorkBook.getReport();
        // The instanceof test is also false for a null report, so only a GroupReport reaches the
        // subclass.
        if (rpt instanceof GroupReport) {
            GroupReport grpt = (GroupReport) rpt;
            addCellElementRow(grpt);
            return true;
        }
        return false;
    }

    /**
     * 添加"行"的具体动作.
     *
     * @param grpt Group报表
     */
    public abstract void addCellElementRow(GroupReport grpt);

    public Icon getSmallIcon() {
        // Always null, so the actions built on this class supply no small icon through this
        // getter.
        return null;
    }
    
    public void update() {
    	ActionUtils.checkContainReportEnabled(this);
    	if (this.isEnabled()) {
	        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	        JReportInternalFrame jreports = DesignerHelper.getReportFrame(designerFrame);
	        ReportPane rp = jreports.getReportPane();
	        Report report = rp.getReport();
	        // The action is disabled for anything other than a GroupReport, including a missing
	        // report.
	        if (report == null || !(report instanceof GroupReport)) {
	            this.setEnabled(false);
	        }
    	}
    }
}
