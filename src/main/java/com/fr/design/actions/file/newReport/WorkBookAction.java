/*
 * Creates a new workbook holding one worksheet with automatic recalculation off and opens it in
 * the designer. A designer environment setting decides whether the user is first asked to pick
 * table data in a list dialog. When asked, each chosen entry is stored in the workbook under its
 * name. Cancelling that dialog opens nothing.
 */
package com.fr.design.actions.file.newReport;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.TableDataListDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Action to create a new WorkBook.
 */
public class WorkBookAction extends UpdateAction {
    public WorkBookAction() {
        this.setName(Inter.getLocText("NewReport-WorkBook"));
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/report/workBook.png"));
        this.setMnemonic('W');
    }

    public void actionPerformed(ActionEvent e) {
        WorkBook workBook = new WorkBook();
        WorkSheet workSheet = new WorkSheet();
        workSheet.setAutoRecalculate(false);
        workBook.addReport(workSheet);

        DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
        // With the setting off, the workbook opens at once with no table data attached.
        if (!envManager.isShowPrivateDataDialogAtCreatingNewLinearReport()) {
            DesignerContext.getDesignerFrame().newReport(workBook);
        } else {
            TableDataListDialog tdld = TableDataListDialog.showWindow(DesignerContext.getDesignerFrame());
            tdld.setVisible(true);
            int retVal = tdld.getReturnValue();
            // Any return value other than OK drops the new workbook without opening it.
            if (retVal == JOptionPane.OK_OPTION) {
                List dataList = tdld.update();
                // A null list still opens the workbook, only without table data.
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // Each entry pairs a name with a TableData object. Entries are added in
                        // list order, so for a repeated name, putTableData decides which table
                        // data is kept.
                        NameObject tableData = (NameObject) dataList.get(i);
                        workBook.putTableData(tableData.getName(), (TableData) tableData.getObject());
                    }
                }

                DesignerContext.getDesignerFrame().newReport(workBook);
            }
        }
    }
}
