/*
 * A modal dialog that holds a DatabaseListPane above the base dialog's control buttons. populate
 * and update only forward to the pane, so callers load a manager before showing the dialog and
 * read it back after.
 */
package com.fr.design.data.source;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class DatabaseListDialog extends BaseDialog{
	private DatabaseListPane databaseListPane;
	
    /**
     * Creates the dialog with a Frame or Dialog owner, depending on the given window.
     */
    public static DatabaseListDialog showWindow(Window window){
        // Precondition: the window must be a Frame or a Dialog, because any other Window subclass
        // fails the cast below.
        if(window instanceof Frame){
            return new DatabaseListDialog((Frame)window);
        }
        return new DatabaseListDialog((Dialog)window);
    }
    
    protected DatabaseListDialog(Frame parent){
        super(parent);
        initComponents();
    }
	
	protected DatabaseListDialog(Dialog parent){
		super(parent);
		initComponents();
	}
	
    /**
     * Both constructors call this after super; the base setup runs first, then the pane goes in
     * the centre with a 4-pixel gap above the buttons.
     */
    protected void initComponents(){
    	super.initComponents();
    	JPanel contentPane = (JPanel)getContentPane();
    	contentPane.setLayout(new BorderLayout(0, 4));
    	databaseListPane = new DatabaseListPane();
    	contentPane.add(databaseListPane, BorderLayout.CENTER);
    	
    	contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
    	
    	setModal(true);
        setTitle(Inter.getLocText("Database"));
        setSize(720, 550);
        GUIUtils.centerWindow(this);
    }
    
    public void populate(DatasourceManager datasourceManager){
    	databaseListPane.populate(datasourceManager);
    }
    
    public void update(DatasourceManager datasourceManager){
    	databaseListPane.update(datasourceManager);
    }
}
