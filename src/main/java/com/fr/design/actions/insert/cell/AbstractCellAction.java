/*
 * Base for actions that put a special value type into a cell. executeAction itself changes nothing
 * and returns false. The undo hook reopens editing on the edit cell, using the value class each
 * subclass supplies through getCellValueClass.
 */
package com.fr.design.actions.insert.cell;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.SheetHelper;

import java.util.EventObject;

public abstract class AbstractCellAction extends UndoableAction {

    public AbstractCellAction() {
    }

    public abstract Class getCellValueClass();

    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        return false;
    }

    protected void executeUndoAction(EventObject evt) {
        super.executeUndoAction(evt);
        // Resolves the report through the designer's current report frame; without one nothing
        // further happens.
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        Report report = reportPane.getReport();
        // Only for the serial number and data column actions are default parents recalculated on
        // the worksheet, taken either directly or as the selected report of a workbook.
        if (report != null && report instanceof WorkSheet && ((this instanceof LinearDSColumnCellAction) || (this instanceof ExpandNumberCellAction))) {
            SheetHelper.calculateDefaultParent((WorkSheet) report);
        }else if (report != null && report instanceof WorkBook && ((WorkBook)report).getSelectedReport() instanceof WorkSheet
          && ((this instanceof LinearDSColumnCellAction) || (this instanceof ExpandNumberCellAction))){
            SheetHelper.calculateDefaultParent((WorkSheet) ((WorkBook)report).getSelectedReport());
        }
        
        CellSelection cellSelection=reportPane.getCellSelection();
        if (cellSelection == null) {
            return;
        }
         
        // Starts grid editing at the selection's edit cell, passing the subclass's value class;
        // with no selection the method stops just before this.
        DesignUtils.gridStartCellEditingAt(reportPane.getGrid(), cellSelection.getEditColumn(),
                cellSelection.getEditRow(),  getCellValueClass());
    }

    /**
     * Enabled only when a report is present; subclasses narrow this further.
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }


}
