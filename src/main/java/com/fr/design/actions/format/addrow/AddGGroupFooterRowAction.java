/*
 * Adds a group footer row for one grouping column. The column's index is fixed by the constructor,
 * and its name appears in brackets before the label.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * Group报表添加"GroupFooter"行.
 * 
 */
public class AddGGroupFooterRowAction extends AbstractGAddRowAction {

    /**
     * 添加Group行索引
     */
    private int groupColumnIndex = -1;

    public AddGGroupFooterRowAction(int columnIndex, String columnName) {
        super();
        // The -1 default holds only until this point, so every instance uses the index it was
        // built with.
        this.groupColumnIndex = columnIndex;
        this.setName("[" + columnName + "] " + Inter.getLocText("Utils-Group_Footer"));
    }

    public void addCellElementRow(GroupReport grpt) {
        grpt.addGroupFooterRow(groupColumnIndex);
    }
}
