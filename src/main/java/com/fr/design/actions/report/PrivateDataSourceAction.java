/*
 * Replaces the private table data of a WorkSheet or WorkBook with what the user edits in a
 * TableDataListDialog. The dialog is filled with name/object pairs that ReportUtils collects from
 * the report. On OK all existing table data is cleared, each returned pair is put back under its
 * name, and then the designer's data source tree is refreshed for the pane. update() narrows the
 * common enable check to the same two report types.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.cell.ReportPane;
import com.fr.data.TableData;
import com.fr.design.DatasourceTreePane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.data.TableDataListDialog;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportUtils;

import java.util.EventObject;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits the private data sources of the report.
 */
public class PrivateDataSourceAction extends UndoableAction {

    /**
     * Construct the action.
     */
    public PrivateDataSourceAction() {
        this.setName(Inter.getLocText("M_Report-Private_Datasource"));
        this.setMnemonic('V');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/bindData.png"));
    }

    /**
     * Executes the action.
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();
        // Sheets and books are both taken as they are; a workbook is not resolved to its selected
        // sheet here.
        if (report != null && (report instanceof WorkSheet || report instanceof WorkBook)) {
            TableDataListDialog tableDataListDialog = TableDataListDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
            List nameObjectList = ReportUtils.collectionReportTableDataNameObjectList(report);
            tableDataListDialog.populate(nameObjectList, null);
            tableDataListDialog.setVisible(true);


            int returnValue = tableDataListDialog.getReturnValue();
            if (returnValue == JOptionPane.OK_OPTION) {
                // The elements must be NameObject instances holding TableData, or the casts below
                // throw ClassCastException.
                List newNameObjectList = tableDataListDialog.update();
                //清空所有的tableData
                report.clearAllTableData();

                if (newNameObjectList != null) {
                    //将新的tableData copy到Report当中去
                    for (int i = 0; i < newNameObjectList.size(); i++) {
                        NameObject nameObject = (NameObject) newNameObjectList.get(i);
                        report.putTableData(nameObject.getName(), (TableData) nameObject.getObject());
                    }

                    DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                    DatasourceTreePane datasourceTreePane = designerFrame.getOriginalDataTreePane();
                    // The designer frame may have no data tree pane, and then no refresh is made.
                    if (datasourceTreePane != null) {
                        datasourceTreePane.refreshPrivateDatasource(reportPane);
                    }
                }
                return true;
            }
        }

        return false;
    }


    /**
     * Checks enabled.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // A disabled result from the common check is final; the type test below runs only when
        // that check left the action enabled.
        if (!isEnabled()) {
            return;
        }
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        // Uses the same type test as executeAction; other report types, or no report, disable the
        // action.
        if (report != null && (report instanceof WorkSheet || report instanceof WorkBook)) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }
}
