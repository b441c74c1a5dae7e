/*
 * Menu action that saves the active template under a new name through the designer frame and
 * disables itself once that save returns true; its enabled state is otherwise recomputed in
 * update() by a shared report check.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;

/**
 * Action to save a template as a different name
 */
public class SaveAsReportAction extends UpdateAction {
    
    public SaveAsReportAction() {
        this.setName(Inter.getLocText("M-Save_As") + "...");
        this.setMnemonic('A');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/saveAs.png"));
	}
    
    public void actionPerformed(ActionEvent e) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

		// Only a true result from saveAsReport disables the action; a false result leaves its
		// enabled state unchanged.
		if(designerFrame.saveAsReport()) {
			this.setEnabled(false);
		}
    }
    
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
