/*
 * A local file dialog for picking a WEB-INF directory. setWebInfDirectory adds a read-only field
 * above the existing content that shows a given path. checkValid adds two rules to the base
 * checks: a directory must be selected, and its name must be exactly WEB-INF. Each call to
 * setWebInfDirectory adds another panel, so it is meant to be called once after construction.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.filetree.LocalFileDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WebInfDirectoryDialog extends LocalFileDialog {

    public static WebInfDirectoryDialog showWebInfDirectoryDialog(Window window) {
    	if(window instanceof Frame){
    		return new WebInfDirectoryDialog((Frame)window);
    	}
    	return new WebInfDirectoryDialog((Dialog)window);
    }

    protected WebInfDirectoryDialog(Frame frame){
    	super(frame);
    }

    protected WebInfDirectoryDialog(Dialog dialog) {
        super(dialog);
    }

    public void setWebInfDirectory(String webAppDirStr) {
        Container cp = getContentPane();
        // 加一个面板
        JPanel webInfPane = new JPanel();
        cp.add(webInfPane, BorderLayout.NORTH);
        webInfPane.setLayout(LayoutFactory.createBorderLayout());
        JPanel topPanel = new JPanel();
        webInfPane.add(topPanel, BorderLayout.NORTH);
        topPanel.setLayout(new BorderLayout(4, 2));
        topPanel.add(new JLabel(new StringBuffer().append(Inter.getLocText("Web-WEB-INF_Directory")).append(":").toString()), BorderLayout.WEST);
        JTextField textField = new JTextField();
        topPanel.add(textField, BorderLayout.CENTER);
        textField.setText(webAppDirStr);
        textField.setEditable(false);
        // Moves the content pane's child at index 2, counted after webInfPane has been appended,
        // into the centre of webInfPane; adding a component to a new parent removes it from the
        // old one.
        webInfPane.add(cp.getComponent(2), BorderLayout.CENTER);
        setSize(450, 480);

    }

    public void checkValid() throws Exception {
        // The base checks run first, and any exception they throw propagates before the WEB-INF
        // rules are applied.
        super.checkValid();
        File webInfDirectoryFile = m_tree.getSelectedFile();
        if (webInfDirectoryFile == null) {
            throw new Exception("Must select a directory.");
        }
        // This is an exact, case-sensitive comparison of the final path element, so a directory
        // named "web-inf" is rejected.
        if (!"WEB-INF".equals(webInfDirectoryFile.getName())) {
            throw new Exception(
                    new StringBuffer().append(Inter.getLocText("Web-The_selected_directory_must_be_named_WEB-INF")).append(".").toString());
        }
    }


}
