/*
 * Builds the Window menu by first running the superclass's updateMenu and then appending entries
 * for open report windows. If the desktop pane is null, only the superclass items remain.
 * Otherwise it adds a separator and one FrameSelectAction for each report internal frame among the
 * first five frames. Each title is cut to the text after its last file separator.
 */
package com.fr.design.core.config.menu;

import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.window.FrameSelectAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.MenuDef;

import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

/**
 * Online Menu - Window.
 *
 */
public class WindowMenuDef extends MenuDef {

	public WindowMenuDef() {
		super();
	}
	
	public WindowMenuDef(String name) {
		super(name);
	}
	
	public WindowMenuDef(String name, char mnemonic) {
		super(name, mnemonic);
	}

	public void updateMenu() {
		super.updateMenu();
		JMenu createdMnu = this.createJMenu();
		
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
		if (jDesktopPane == null) {
			return;
		}
        
    	JInternalFrame[] jInternalFrameArray = jDesktopPane.getAllFrames();
    	// The separator is added whenever any frame exists, even if none of the checked frames
    	// turns out to be a report frame.
    	if(jInternalFrameArray != null && jInternalFrameArray.length > 0){
			//separator at first.
			createdMnu.addSeparator();
			// Only the first five frames are checked, and skipped non-report frames are not
			// replaced. With seven frames where frame 1 is not a report, entries come from frames
			// 0, 2, 3 and 4 only.
			int editorNumber = Math.min(jInternalFrameArray.length, 5); 
        	for (int i = 0; i < editorNumber; i ++ ) {
        		if (!(jInternalFrameArray[i] instanceof JReportInternalFrame)) {
        			continue;
        		}
        		String title = jInternalFrameArray[i].getTitle(); 

        		//only display the last.
        		int lIndex = title.lastIndexOf(File.separator);
        		if (lIndex >= 0) {
        			title = title.substring(lIndex + 1);
        		}
            	// The index passed is the frame's position in getAllFrames, not its position in
            	// this menu, so skipped frames leave gaps in the numbering.
            	FrameSelectAction windowOpenaction = new FrameSelectAction(i, title);
            	createdMnu.add(windowOpenaction.getMenuItem());
        	}
    	}
	}
}
