package com.fr.design.actions.help;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.WelcomeDialog;

import java.awt.event.ActionEvent;

/**
 * This class represents the action behind the welcome dialog menu item.
 */
public class WelcomeAction extends UpdateAction {

    public WelcomeAction() {
        // The trailing ellipsis shows that the item opens a dialog.
        this.setName(Inter.getLocText("M_Help-Welcome_Dialog") + "...");
        this.setMnemonic('W');
    }

    /**
     * Show the welcome dialog.
     */
    public void actionPerformed(ActionEvent evt) {
        WelcomeDialog wd = WelcomeDialog.showWindow(DesignerContext.getDesignerFrame());
        // showWindow hands back the dialog, and this call makes it appear.
        wd.setVisible(true);
    }
}
