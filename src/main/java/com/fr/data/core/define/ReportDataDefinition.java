package com.fr.data.core.define;

import java.io.Serializable;

/**
 * Chart data taken from a cell area of the report: the area, whether series run by row or column,
 * and the series name, series value and category texts.
 */
public class ReportDataDefinition implements FilterDefinition, Serializable {
	private String dataArea;
	private int seriesPos;
	private String seriesNameString;
	private String seriesValueString;
	private String categoryNameString;

	public String getDataArea() {
		return dataArea;
	}

	public void setDataArea(String dataArea) {
		this.dataArea = dataArea;
	}

	public int getSeriesPos() {
		return seriesPos;
	}

	public void setSeriesPos(int seriesPos) {
		this.seriesPos = seriesPos;
	}

	public String getSeriesNameString() {
		return seriesNameString;
	}

	public void setSeriesNameString(String seriesNameString) {
		this.seriesNameString = seriesNameString;
	}

	public String getSeriesValueString() {
		return seriesValueString;
	}

	public void setSeriesValueString(String seriesValueString) {
		this.seriesValueString = seriesValueString;
	}

	public String getCategoryNameString() {
		return categoryNameString;
	}

	public void setCategoryNameString(String categoryNameString) {
		this.categoryNameString = categoryNameString;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
