/*
 * Opens the style dialog for the active report pane and applies the chosen style only when the
 * dialog closes with the confirming result. executeAction parents the dialog to the pane's window,
 * fills it from the pane, shows it, and then reads its return value. update disables the action
 * when there is no report or no cell selection.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.dialog.StyleDialog;

import java.util.EventObject;

import javax.swing.SwingUtilities;

/**
 * 格式样式的Action.
 */
public class StyleAction extends UndoableAction {

    public StyleAction() {
        this.setName(Inter.getLocText("M_Format-Style"));
        this.setMnemonic('S');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/cell.png"));
    }

    /**
     * 执行Action
     *
     * @param evt 事件
     * @return 对则true
     */
    public boolean executeAction(EventObject evt) {
            ReportPane jWorkBook = getReportPane();
    
            if (jWorkBook == null) {
                return false;
            }
            // The dialog is parented to the window that holds the pane, and populate loads the
            // pane's current state into it before it is shown.
            StyleDialog styleDialog = StyleDialog.showWindow(SwingUtilities
                    .getWindowAncestor(jWorkBook));
            styleDialog.populate(jWorkBook);
            styleDialog.setVisible(true);    
            // The return value is read right after setVisible returns. Any value other than 0
            // leaves the pane untouched, and the method returns false.
            int returnValue = styleDialog.getReturnValue();
            // 0 表示对话框以确定关闭
            if (returnValue == 0) {
                // update writes the dialog's settings back into the pane; this is the only path
                // that returns true.
                styleDialog.update(jWorkBook);
                return true;
            }
            return false;
    }
    
    public void update() {
    	// The selection test runs only when the base check has left the action enabled.
    	ActionUtils.checkContainReportEnabled(this);
    	if (this.isEnabled()) {      
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame jreports = DesignerHelper.getReportFrame(designerFrame);
            ReportPane rp = jreports.getReportPane();
            CellSelection cs = rp.getCellSelection();
            if (cs == null) {
                this.setEnabled(false);
            }
        }
    }
}
