/*
 * Labels itself with the localized page-footer text plus an ellipsis, and adds a page footer row
 * to the group report passed in by the base action.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * Group报表添加"页尾"行.
 * 
 */
public class AddGFooterRowAction extends AbstractGAddRowAction {

    public AddGFooterRowAction() {
        this.setName(Inter.getLocText("Utils-Page_Footer") + "...");
        this.setMnemonic('F');
    }

    public void addCellElementRow(GroupReport grpt) {
        grpt.addPageFooterRow();
    }
}
