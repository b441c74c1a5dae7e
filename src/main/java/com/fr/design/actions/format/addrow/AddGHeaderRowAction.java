/*
 * Labels itself with the localized page-header text plus an ellipsis, and adds a page header row
 * to the group report passed in by the base action.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * Group报表添加"页头"行.
 * 
 */
public class AddGHeaderRowAction extends AbstractGAddRowAction {

    public AddGHeaderRowAction() {
        this.setName(Inter.getLocText("Utils-Page_Header") + "...");
        this.setMnemonic('H');
    }

    public void addCellElementRow(GroupReport grpt) {
        grpt.addPageHeaderRow();
    }
}
