package com.fr.design.actions.help;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.DesignConstants;
import com.fr.design.actions.UpdateAction;
import com.fr.start.StartHelpDemo;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * This class represents the action behind the help content menu item.
 */
public class ContentAction extends UpdateAction {

    public ContentAction() {
        this.setName(Inter.getLocText("M_Help-Content"));
        this.setMnemonic('C');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_help/help.png"));
        // F1 with no modifier keys opens the help content.
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    }

    /**
     * Start the help demo and open the help document.
     */
    public void actionPerformed(ActionEvent evt) {
        // The WebReport directory is joined to DesignConstants.HOME with a backslash, and the
        // document is served on localhost port 8079.
        StartHelpDemo.start(DesignConstants.HOME + "\\WebReport", "http://localhost:8079/WebReport/document/index.html");
    }

}
