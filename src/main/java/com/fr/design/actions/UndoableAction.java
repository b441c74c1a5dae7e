/*
 * Runs a subclass's edit on a report pane inside an undo bracket. The pane is either set
 * explicitly or looked up from the designer's current report frame. actionPerformed sends every
 * event through executeUndoAction, which calls startUndo, then the abstract executeAction, and
 * then closes the undo step and fires a data change only when executeAction returns true.
 */
package com.fr.design.actions;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.SwingUtilities;

public abstract class UndoableAction extends UpdateAction {

    private ReportPane reportPane;

    public UndoableAction() {
        super();
    }

    /**
     * 得到报表面板
     */
    public ReportPane getReportPane() {
        // Without an explicit pane, the current report frame is looked up on every call and not
        // stored. The result is null when no report frame is open.
        if (reportPane == null) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            if (reportFrame == null) {
                return null;
            }
            return reportFrame.getReportPane();
        }
        return reportPane;
    }

    /**
     * 设置当前的Report
     */
    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;
    }

    /**
     * 执行Action
     */
    public abstract boolean executeAction(EventObject eventObject);

    /**
     * 执行
     */
    public void actionPerformed(ActionEvent evt) {
        executeUndoAction(evt);
    }

    /*
     * Executes the action with undoing of all contained actions.
     */
    protected void executeUndoAction(EventObject evt) {
        final ReportPane reportPane = getReportPane();
        // With no pane, the action does nothing at all: executeAction is never called and no undo
        // step is opened.
        if (reportPane == null) {
            return;
        }

        reportPane.startUndo();

        boolean executeValue = executeAction(evt);
        if (executeValue) {
            reportPane.stopUndo();
            reportPane.fireReportDataChanged();
        }
        // Focus goes back to the pane on a later event-queue pass, whether or not executeAction
        // returned true.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                reportPane.requestFocus();
            }
        });
    }
}
