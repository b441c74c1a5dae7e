/*
 * Fills the recent-files submenu from the designer's stored list of recently opened paths and
 * opens the chosen file on click. updateMenu clears the menu, then adds one item per path that
 * currently exists as a regular file, labelled with the path text and sharing one logo icon. Every
 * item uses the single actionListener field, which turns the clicked item's text back into a File
 * and asks the designer frame to open it.
 */
package com.fr.design.core.config.menu;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.MenuDef;
import com.fr.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Online Menu - File->Open_Recent.
 *
 */
public class OpenResentReportMenuDef extends MenuDef {

	public OpenResentReportMenuDef() {
		super.setName(Inter.getLocText("M-Open_Recent"));
		super.setIconPath("/com/fr/cell/images/blank.gif"); 
	}

	public void updateMenu() {
		JMenu createdMenu = this.createJMenu();
		// removeAll at first.
		createdMenu.removeAll();

		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		Icon imageIcon = BaseUtils.readIcon("/com/fr/cell/images/logo.png");
		List list = designerEnvManager.getResentOpenedFilePathList();		
		for(int i=0; i<list.size(); i++){
			File tmpFile = new File(list.get(i).toString());
			// only existing regular files are listed.
			if(tmpFile.exists() && tmpFile.isFile()){
				JMenuItem menuItem = new JMenuItem(list.get(i).toString(),imageIcon);		
				createdMenu.add(menuItem);	
				menuItem.addActionListener(actionListener);	
			}
		}
	}

	/**
	 * The item label doubles as the file path, so changing the label text would make the listener
	 * open a different or missing file.
	 */
	ActionListener actionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt){
			Object obj = evt.getSource();
			if(obj instanceof JMenuItem){
				DesignerContext.getDesignerFrame().openReport(new File(((JMenuItem)obj).getText()));
			}
		}
	};

}
