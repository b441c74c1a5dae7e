/*
 * Adapts a TableData to a Swing table model for previews, passing column names and cell values
 * straight through and capping the row count at maxRowCount. Without a TableData it shows an
 * ErrorTableData.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

import javax.swing.table.AbstractTableModel;

/**
 * 预览需要的
 */
public class PreviewTableModel extends AbstractTableModel {
    private TableData tableData;
    private int maxRowCount = Integer.MAX_VALUE;

    public PreviewTableModel(int maxRowCount) {
        tableData = new ErrorTableData();
        this.maxRowCount = maxRowCount;
    }

    public PreviewTableModel(TableData tableTata, int maxRowCount) {
        this.tableData = tableTata;
        this.maxRowCount = maxRowCount;
    }

    public String getColumnName(int column) {
        return tableData.getColumnName(column);
    }

    /**
     * For a cap of 100 with hasRow(100) true, the table reports 100 rows however many the source
     * holds.
     */
    public int getRowCount() {
        if (tableData.hasRow(maxRowCount)) {
            return maxRowCount;
        } else {
            return tableData.getRowCount();
        }
    }

    public int getColumnCount() {
        return tableData.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        return tableData.getValueAt(row, column);
    }

    /**
     * Placeholder with one column, titled with the localized "Error" text, and no rows, so only a
     * header shows.
     */
    class ErrorTableData extends AbstractTableData {

        public ErrorTableData() {
        }

        public int getRowCount() {
            return 0;
        }

        public String getColumnName(int column) {
            return Inter.getLocText("Error");
        }

        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int row, int column) {
            return "";
        }
    }

}
