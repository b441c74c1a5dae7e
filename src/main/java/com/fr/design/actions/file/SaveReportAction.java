/*
 * Menu action, also bound to Ctrl+S, that saves the active template through the designer frame and
 * disables itself after a save that returns true. update() recomputes the enabled state. The
 * action stays enabled only when the selected internal frame is a report frame with unsaved data
 * changes, or when the desktop pane is null.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * Action to save a template
 */
public class SaveReportAction extends UpdateAction {

    public SaveReportAction() {
        this.setName(Inter.getLocText("M-Save"));
        this.setMnemonic('S');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/save.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        if (designerFrame.saveReport()) {
            this.setEnabled(false);
        }
    }

    public void update() {
        // Starts enabled, so the early return for a missing desktop pane leaves the action
        // available.
        this.setEnabled(true);

        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
        JDesktopPane desktopPane = designerFream.getDesktopPane();
        if (desktopPane == null) {
            return;
        }

        JInternalFrame activeFrame = desktopPane.getSelectedFrame();
        // No selected frame, or a selected frame that is not a report frame, falls to the else
        // branch and disables the action.
        if (activeFrame != null && activeFrame instanceof JReportInternalFrame) {
            JReportInternalFrame reportInternalFrame = (JReportInternalFrame) activeFrame;
            // A report frame with no data changes since its last save has nothing new to write, so
            // the action is disabled.
            if (!reportInternalFrame.isDataChanged()) {
                this.setEnabled(false);
            }
        } else {
            this.setEnabled(false);
        }
    }
}
