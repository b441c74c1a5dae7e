/*
 * Read-only three-column table model over a list of ReportletScheduleAction, showing each action's
 * name, the formats it saves and the formats it emails.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.design.core.gui.ListTableModel;
import com.fr.web.schedule.ReportletScheduleAction;

public class ReportletScheduleActionTableModel extends ListTableModel {

    private String[] columnNames = {
            Inter.getLocText("Name"),
            Inter.getLocText("Save"),
            Inter.getLocText("Email")
    };

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return getList().size();
    }

    /**
     * Rows that are not ReportletScheduleAction, and columns past 2, give null.
     */
    public Object getValueAt(int row, int col) {
        Object obj = getList().get(row);
        if (obj instanceof ReportletScheduleAction) {
            ReportletScheduleAction reportletScheduleAction = (ReportletScheduleAction)obj;
            if (col == 0) {
                return reportletScheduleAction.getName();
            } else if (col == 1) {
                // Lists the formats whose save flag is set, always in the order PDF, Excel, Word.
                // A comma is added only when the buffer already holds text, so it never leads or
                // trails. For example, PDF off with Excel and Word on gives "Excel,Word", and all
                // three off give an empty buffer.
                StringBuffer sBuf = new StringBuffer();
                if (reportletScheduleAction.isSavePDF()) {
                    sBuf.append("PDF");
                }
                if (reportletScheduleAction.isSaveExcel()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Excel");
                }
                if (reportletScheduleAction.isSaveWord()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Word");
                }
                return sBuf;
            } else if (col == 2) {
                // Applies the same ordering and comma rule as the save column, using the three
                // email flags.
                StringBuffer sBuf = new StringBuffer();
                if (reportletScheduleAction.isEmailPDF()) {
                    sBuf.append("PDF");
                }
                if (reportletScheduleAction.isEmailExcel()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Excel");
                }
                if (reportletScheduleAction.isEmailWord()) {
                    if (sBuf.length() > 0) {
                        sBuf.append(",");
                    }
                    sBuf.append("Word");
                }
                return sBuf;
            }
        }
        return null;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

}
