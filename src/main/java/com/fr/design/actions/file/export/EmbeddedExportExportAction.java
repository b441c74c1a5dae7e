package com.fr.design.actions.file.export;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.data.TableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.io.TemplateExporter;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * File > Export > Embedded Template: writes the template with the rows of its table data
 * embedded in it, so that it runs without its data sources.
 */
public class EmbeddedExportExportAction extends AbstractExportAction {

	public EmbeddedExportExportAction() {
		this.setName(Inter.getLocText("M_Export-Embedded_Template") + "...");
		this.setMnemonic('M');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/embedded.png"));
	}

	protected String getExtension() {
		return "cpt";
	}

	protected void exportReport(Report report, OutputStream output) throws Exception {
		Report embeddedReport = (Report) report.clone();
		embedTableData(embeddedReport);
		if (embeddedReport instanceof WorkBook) {
			WorkBook workBook = (WorkBook) embeddedReport;
			for (int i = 0; i < workBook.getReportCount(); i++) {
				embedTableData(workBook.getReport(i));
			}
		}
		new TemplateExporter(output).exportReport(embeddedReport);
	}

	/**
	 * Replaces each table data of the report by embedded table data holding its rows.
	 */
	private static void embedTableData(Report report) {
		List nameList = new ArrayList();
		for (Iterator it = report.getTableDataNameIterator(); it.hasNext();) {
			nameList.add(it.next());
		}
		for (int i = 0; i < nameList.size(); i++) {
			String name = (String) nameList.get(i);
			TableData tableData = report.getTableData(name);
			if (!(tableData instanceof EmbeddedTableData)) {
				report.putTableData(name, toEmbeddedTableData(tableData));
			}
		}
	}

	/**
	 * The rows of the table data; a column's class is that of its first value (String if none).
	 */
	private static EmbeddedTableData toEmbeddedTableData(TableData tableData) {
		EmbeddedTableData embeddedTableData = new EmbeddedTableData();
		int rowCount = tableData.getRowCount();
		for (int c = 0; c < tableData.getColumnCount(); c++) {
			Class columnClass = String.class;
			for (int r = 0; r < rowCount; r++) {
				if (tableData.getValueAt(r, c) != null) {
					columnClass = tableData.getValueAt(r, c).getClass();
					break;
				}
			}
			embeddedTableData.addColumn(tableData.getColumnName(c), columnClass);
		}
		for (int r = 0; r < rowCount; r++) {
			List row = new ArrayList();
			for (int c = 0; c < tableData.getColumnCount(); c++) {
				row.add(tableData.getValueAt(r, c));
			}
			embeddedTableData.addRow(row);
		}
		return embeddedTableData;
	}
}
