/*
 * Labels itself with the localized report-footer text plus an ellipsis, and adds a report footer
 * row to the group report passed in by the base action.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * Group报表添加"报表尾"行.
 * 
 */
public class AddGReportFooterRowAction extends AbstractGAddRowAction {

    public AddGReportFooterRowAction() {
        this.setName(Inter.getLocText("Utils-Report_Footer") + "...");
        this.setMnemonic('t');
    }

    public void addCellElementRow(GroupReport grpt) {
        grpt.addReportFooterRow();
    }
}
