/*
 * Read-only two-column table model over a list of ReportletInfo. Column 0 shows each reportlet
 * path and column 1 the names of its parameters.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.design.core.gui.ListTableModel;
import com.fr.report.parameter.Parameter;
import com.fr.web.schedule.ReportletInfo;

public class ReportletInfoTableModel extends ListTableModel {

    private String[] columnNames = {
            Inter.getLocText("Reportlet"),
            Inter.getLocText("Parameter")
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
     * Column 1 joins the parameter names with ";" and puts no separator before the first name. For
     * example, parameters a, b and c give "a;b;c", and no parameters give an empty buffer. The
     * buffer itself is returned as the cell value. Rows that are not ReportletInfo, and columns
     * other than 0 and 1, give null.
     */
    public Object getValueAt(int row, int col) {
        Object obj = getList().get(row);
        if (obj instanceof ReportletInfo) {
            ReportletInfo reportletInfo = (ReportletInfo)obj;
            if (col == 0) {
                return reportletInfo.getReporletPath();
            } else if (col == 1) {
                StringBuffer sBuf = new StringBuffer();
                int parameterCount = reportletInfo.getParameterCount();
                for (int i = 0; i < parameterCount; i++) {
                    if (i != 0) {
                        sBuf.append(";");
                    }
                    Parameter parameter = reportletInfo.getParameter(i);
                    sBuf.append(parameter.getName());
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
