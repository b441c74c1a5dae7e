/*
 * Creates a new group report from a setup dialog. A blank GroupReport is loaded into the dialog,
 * and on OK the dialog writes the user's choices back into it. The report is then opened in the
 * designer with automatic recalculation off. Afterwards its tag elements are generated and the
 * report pane is refreshed with an empty cell selection.
 */
package com.fr.design.actions.file.newReport;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.data.GroupReportDialog;
import com.fr.report.GroupReport;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action to create a new group report.
 */
public class GroupReportAction extends UpdateAction {

    public GroupReportAction() {
        this.setName(Inter.getLocText("NewReport-GroupReport"));
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/report/groupReport.png"));
        this.setMnemonic('G');
    }

    public void actionPerformed(ActionEvent e) {
        GroupReportDialog grwd = GroupReportDialog.showWindow(DesignerContext.getDesignerFrame());

        GroupReport groupReport = new GroupReport();
        grwd.populate(groupReport);
        grwd.setVisible(true);
        int retVal = grwd.getReturnValue();
        // Cancelling the dialog discards the blank report without opening anything.
        if (retVal == JOptionPane.OK_OPTION) {

            try {
                grwd.update(groupReport);
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), exp.getMessage());
            }
            groupReport.setAutoRecalculate(false);
            DesignerContext.getDesignerFrame().newReport(groupReport);

            DesignerFrame df = DesignerContext.getDesignerFrame();
            JReportInternalFrame jrif = DesignerHelper.getReportFrame(df);
            // The report frame is looked up after newReport; when it is null the method ends
            // before tag elements are generated or any pane is refreshed.
            if (jrif == null) {
                return;
            }
            groupReport.generateTagElements();

            // Fired after generateTagElements so that listeners see the report with its generated
            // elements.
            jrif.getReportPane().fireReportDataChanged();
            jrif.getReportPane().setCellSelection(new CellSelection());
        }
    }
}
