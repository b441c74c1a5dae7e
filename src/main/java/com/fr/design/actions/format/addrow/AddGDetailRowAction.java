/*
 * Labels itself with the localized group-detail text plus an ellipsis, and adds a detail row to
 * the group report passed in by the base action.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * Group报表添加"明细"行.
 * 
 */
public class AddGDetailRowAction extends AbstractGAddRowAction {

    public AddGDetailRowAction() {
        this.setName(Inter.getLocText("Utils-Group_Detail") + "...");
        this.setMnemonic('D');
    }

    public void addCellElementRow(GroupReport grpt) {
        grpt.addDetailRow();
    }
}
