package com.fr.data.core.define;

import com.fr.data.TableData;
import com.fr.data.filter.DefaultTableDataFilter;

import java.io.Serializable;

/**
 * Chart data taken from a table data, through a filter.
 */
public class ChartDataDefinition implements FilterDefinition, Serializable {
	private TableData tableData;
	private DefaultTableDataFilter tableDataFilter;

	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public DefaultTableDataFilter getTableDataFilter() {
		return tableDataFilter;
	}

	public void setTableDataFilter(DefaultTableDataFilter tableDataFilter) {
		this.tableDataFilter = tableDataFilter;
	}
}
