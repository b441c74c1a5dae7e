/*
 * Labels itself with the localized report-header text plus an ellipsis, and adds a report header
 * row to the group report passed in by the base action.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * Group报表添加"报表头"行.
 * 
 */
public class AddGTitleRowAction extends AbstractGAddRowAction {

    public AddGTitleRowAction() {
        this.setName(Inter.getLocText("Utils-Report_Header") + "...");
        this.setMnemonic('T');
    }

    public void addCellElementRow(GroupReport grpt) {
        grpt.addReportHeaderRow();
    }
}
