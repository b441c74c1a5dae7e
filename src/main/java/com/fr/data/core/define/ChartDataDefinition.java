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
	private String categoryName;
	private String seriesName;
	private String seriesValue;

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

	/**
	 * The column giving the categories; seriesName and seriesValue are the columns giving the
	 * series names and their values.
	 */
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesValue() {
		return seriesValue;
	}

	public void setSeriesValue(String seriesValue) {
		this.seriesValue = seriesValue;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
