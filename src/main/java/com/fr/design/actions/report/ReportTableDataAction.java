package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Edits the table data of the current report, as the private data source action does.
 */
public class ReportTableDataAction extends PrivateDataSourceAction {

	public ReportTableDataAction() {
		this.setName(Inter.getLocText("M_Report-Report_TableData") + "...");
		this.setMnemonic('T');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/tableData.png"));
	}
}
