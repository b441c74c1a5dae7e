/*
 * Base table model whose rows live in a replaceable List, leaving getRowCount, getColumnCount and
 * getValueAt to subclasses.
 */
package com.fr.design.core.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ListTableModel extends AbstractTableModel {
    private List list = new ArrayList();

    public void setList(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }

    /**
     * 根据给定的索引移除某一个对象
     *
     * @param row 将要移除这一行
     */
    public void removeRow(int row) {
        if (this.list != null) {
            this.list.remove(row);
            // A null list makes removal a no-op. An out-of-range row fails inside list.remove
            // before any event fires.
            super.fireTableDataChanged();
        }
    }
}
