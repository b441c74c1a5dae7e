/*
 * Edits an ordered list of Database objects: toolbar buttons add, remove, rename and reorder
 * entries in a JList. A card panel shows either a hint or a DatabasePane editor for the selected
 * entry. The editor's contents go back into the list slot of editedDatabase on each selection
 * change and once more in update, which then replaces every database in the manager with the list,
 * in order. checkButtonEnabled keeps the button states and the visible card in line with the
 * selection.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DatabaseListPane extends JPanel{
	
	private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;
    private AbstractButton renameButton;
    private JList databaseList;
    /**
     * Written by the selection listener on each change; -1 when nothing is selected.
     */
    private int lastSelectedIndex = -1;
    // The entry shown in databasePane; its slot is found again after removals and moves.
    private Database editedDatabase;
    
    /**
     * Switches editCardPane between the "SELECT" hint label and the "EDIT" card that holds
     * databasePane.
     */
    private CardLayout editCardLayout;
    private JPanel editCardPane;
    private DatabasePane databasePane;
	
	public DatabaseListPane(){
		setLayout(LayoutFactory.createBorderLayout());
		JToolBar toolbar = new JToolBar();
		add(toolbar, BorderLayout.NORTH);
		toolbar.setFloatable(false);
    	toolbar.setBorder(BorderFactory.createEmptyBorder());
    	
		// The list must exist before the move buttons are made, because GUICoreUtils builds them
		// around this list.
		databaseList = new JList(new DefaultListModel());
		Dimension preferDimension = new Dimension(24, 24);
    	addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
    	addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);

        removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);
        
        moveUpButton = GUICoreUtils.createMoveUpButton(databaseList);
        moveDownButton = GUICoreUtils.createMoveDownButton(databaseList);
        
        renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
        renameButton.addActionListener(renameActionListener);
        renameButton.setToolTipText(Inter.getLocText("Rename"));
        renameButton.setPreferredSize(preferDimension);
        
        toolbar.add(addButton);
        toolbar.add(removeButton);
        toolbar.add(renameButton);
        
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);
        
        JPanel centerPane = new JPanel();
        add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));
        
        JPanel leftListPane = new JPanel();
        leftListPane.setLayout(LayoutFactory.createBorderLayout());
        centerPane.add(leftListPane, BorderLayout.WEST);
        
        JScrollPane datasourceScrollPane = new JScrollPane(databaseList);
        leftListPane.add(datasourceScrollPane, BorderLayout.WEST);
        databaseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        databaseList.setCellRenderer(databaseCellRenderer);
        // The width is fixed at 150, and the height comes from the still-empty list at
        // construction time.
        datasourceScrollPane.setPreferredSize(new Dimension(150, databaseList.getPreferredSize().height));
        
        databaseList.addListSelectionListener(databaseSelectionListener);
        JButton setDefaultButton = new JButton(Inter.getLocText("Utils-Set_Default"));
        leftListPane.add(setDefaultButton, BorderLayout.SOUTH);
        
        editCardLayout = new CardLayout();
        editCardPane = new JPanel();
        centerPane.add(editCardPane, BorderLayout.CENTER);
        editCardPane.setLayout(editCardLayout);
        
        JLabel selectLabel = new JLabel();
        selectLabel.setText(new StringBuffer().append(Inter.getLocText("Utils-Click_the_left_plus_button_to_add_item")).append(".").toString());
        selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selectLabel.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/warn.png"));
        selectLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
        editCardPane.add(selectLabel, "SELECT");
        
        databasePane = new DatabasePane();
        editCardPane.add(databasePane, "EDIT");
        databasePane.setBorder(BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor()));
        
        // Nothing is selected yet, so only add stays enabled and the hint card is shown.
        checkButtonEnabled();
	}
	
	/**
	 * Reloads the list from the manager. Selecting index 0 fires the selection listener, which
	 * fills databasePane with the first database.
	 */
	public void populate(DatasourceManager datasourceManager){
		DefaultListModel listModel = (DefaultListModel)databaseList.getModel();
		listModel.removeAllElements();
		int databaseCount = datasourceManager.getDatabaseCount();
		for(int i = 0; i < databaseCount; i++){
			listModel.addElement(datasourceManager.getDatabase(i));
		}
		if(listModel.size() > 0){
			databaseList.setSelectedIndex(0);
		}
		// The listener already refreshes the buttons; this call covers the case where no selection
		// event fires, such as an empty manager.
		checkButtonEnabled();
	}
	
	/**
	 * First puts the editor's result into editedDatabase's slot, then clears the manager and adds
	 * every list entry in list order. List order becomes manager order, and removed entries drop
	 * out.
	 */
	public void update(DatasourceManager datasourceManager){
		DefaultListModel dListModel = (DefaultListModel)databaseList.getModel();
		// indexOf is -1 when editedDatabase is null or no longer in the list, and then the
		// editor's contents are not written anywhere.
		if(dListModel.indexOf(editedDatabase) != -1){
			dListModel.set(dListModel.indexOf(editedDatabase), databasePane.update());
		}
		
		datasourceManager.clearAllDatabase();
		DefaultListModel listModel = (DefaultListModel)(databaseList.getModel());
		for(int i = 0; i < listModel.size(); i++){
			datasourceManager.addDatabase((Database)listModel.get(i));
		}
	}
    
    /**
     * Enables every button, then disables by selection. With no selection, only add stays on.
     * Index 0 turns off move up and the last index turns off move down, so with 3 entries and
     * index 2 selected, up is on and down is off. A single entry turns off both.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        int selectedIndex = databaseList.getSelectedIndex();
        if(selectedIndex == -1){
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            renameButton.setEnabled(false);
            
            editCardLayout.show(editCardPane, "SELECT");
        }else{
            if(selectedIndex == 0){
                moveUpButton.setEnabled(false);
            }
            if(selectedIndex == databaseList.getModel().getSize() - 1){
                moveDownButton.setEnabled(false);
            }
            
            editCardLayout.show(editCardPane, "EDIT");
        }
    }
    
    /**
     * Collects the current names and passes them to the name prompt. A null answer adds nothing.
     * Otherwise a JDBCDatabase carrying only the new name is appended and selected, which makes
     * the selection listener save the previous edit and load the new entry.
     */
    ActionListener addActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt) {
            Window ancestorWindow = SwingUtilities.getWindowAncestor(DatabaseListPane.this);

            List oldNameList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel)databaseList.getModel();
            for(int i = 0; i < listModel.size(); i++){
            	Database database = (Database)listModel.get(i);
            	oldNameList.add(database.getName());
            }
            
            String newName = GUICoreUtils.popupInputNewName(ancestorWindow, oldNameList);
            if(newName != null){
                Database database = new JDBCDatabase();
                database.setName(newName);
                listModel.addElement(database);
                
                databaseList.setSelectedIndex(listModel.size() - 1);
                databaseList.ensureIndexIsVisible(listModel.size() - 1);
                
                checkButtonEnabled();
            }
        }
    };
    
    /**
     * The buttons are refreshed only when the helper reports true. A removed entry can no longer
     * be found by indexOf, so later saves of editedDatabase skip it.
     */
    ActionListener removeActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt) {
            if(GUICoreUtils.removeJListSelectedNodes(SwingUtilities.getWindowAncestor(DatabaseListPane.this), databaseList)){
            	checkButtonEnabled();
            }
            
        }
    };
    
    /**
     * The name is changed on the same Database object that the list holds, so a repaint is enough
     * to show it; its slot and its role as editedDatabase stay the same. The current name is
     * passed separately from the full name list, which includes it.
     */
    ActionListener renameActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent evt) {
            int selectedIndex = databaseList.getSelectedIndex();
            if(selectedIndex == -1){
                return;
            }
 
            Window ancestorWindow = SwingUtilities.getWindowAncestor(DatabaseListPane.this);

            List oldNameList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel)databaseList.getModel();
            for(int i = 0; i < listModel.size(); i++){
            	Database database = (Database)listModel.get(i);
            	oldNameList.add(database.getName());
            }
            
            Database selectedDatabase = (Database)databaseList.getSelectedValue();
            String newName = GUICoreUtils.popupRenameName(ancestorWindow, selectedDatabase.getName(), oldNameList);
            if(newName != null){
            	selectedDatabase.setName(newName);
            	
            	databaseList.repaint();
            }
        }
    };
    
    /**
     * The order matters: the editor's result is saved into the old entry's slot before the editor
     * is refilled, or the old entry's edits would be lost when populate overwrites the pane.
     */
    ListSelectionListener databaseSelectionListener = new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent evt) {
        	DefaultListModel dListModel = (DefaultListModel)databaseList.getModel();
        	if(dListModel.indexOf(editedDatabase) != -1){
        		dListModel.set(dListModel.indexOf(editedDatabase), databasePane.update());
        	}
            
            Object selectValue = databaseList.getSelectedValue();
            if(selectValue != null){
            	if(selectValue instanceof Database){
            		// The assignment inside the argument records the newly shown entry as
            		// editedDatabase, so the next save knows which slot to fill.
            		databasePane.populate(editedDatabase = (Database)selectValue);
            	}
            }
            
            lastSelectedIndex = databaseList.getSelectedIndex();
            
            checkButtonEnabled();
        }
    };
    
    /**
     * Every row gets the database icon; for Database values the superclass text is replaced with
     * the name.
     */
    ListCellRenderer databaseCellRenderer = new DefaultListCellRenderer(){
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus){
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setIcon(BaseUtils.readIcon("/com/fr/design/images/data/database.png"));
            if(value instanceof Database){
            	setText(((Database)value).getName());
            }
            
            return this;
        }
    };
}
