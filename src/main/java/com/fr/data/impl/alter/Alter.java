package com.fr.data.impl.alter;

import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

/**
 * A table data that alters (sorts, filters, ...) an original table data.
 */
public abstract class Alter extends AbstractTableData {
	private TableData originalTableData;

	public TableData getOriginalTableData() {
		return originalTableData;
	}

	public void setOriginalTableData(TableData originalTableData) {
		this.originalTableData = originalTableData;
	}

	public void release() throws Exception {
		if (originalTableData != null) {
			originalTableData.release();
		}
	}
}
