/*
 * Edits the LogTableData entries of a DatasourceManager using a list of names and a detail form.
 * populate wraps each LogTableData under its name in a NameObject in the list model, and that list
 * is the working copy. Changing the selection first saves the form into the NameObject it was
 * showing, then loads the new one. update(DatasourceManager) saves the form, clears every
 * LogTableData in the manager and puts back each list entry. The toolbar listeners add, remove,
 * rename and reorder entries, and each change ends with checkButtonEnabled so that button states
 * match the selection.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.LogTableData;
import com.fr.design.gui.DescriptionTextArea;
import com.fr.design.gui.SelectFilePane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.core.BasePane;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Top-level pane. Its JList model holds NameObject entries, and nothing reaches the
 * DatasourceManager until update(DatasourceManager) is called.
 */
public class TextTableDataPane extends BasePane {
	
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	private JList nameList;
	/**
	 * Form for the selected entry. It keeps a reference to the NameObject it shows, so its
	 * update() writes into that object whatever its list position now is.
	 */
	private NameObjectDefPane nameObjectDefPane;
	
	public TextTableDataPane(){
		initComponents();
	}

	/**
	 * Asks for a name until the user cancels or gives one that is non-blank and not already used.
	 * Cancel returns null and ends with no change. The blank check uses trim, but the name is
	 * stored untrimmed, and the duplicate check is exact String.equals, so "a" and "a " are
	 * different names.
	 */
	ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
        	while(true) {
        		String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this),
        				Inter.getLocText("Utils-Please_Input_a_New_Name")+":");
            	if(newName == null) {
            		return;
            	}
            	if(newName.trim().length() <= 0) {
                	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), Inter.getLocText("Utils-New_name_cannot_be_null")+".");
                	continue;
                }
                boolean isExsited = false; 
            	DefaultListModel listModel = (DefaultListModel)nameList.getModel();
            	for(int i = 0; i < listModel.size(); i++) {
            		NameObject tmpNameObject = (NameObject)listModel.get(i);
            		if(tmpNameObject.getName().equals(newName)) {
            			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), Inter.getLocText("Utils-has_been_existed")+".");
            			isExsited = true;
            			break;
            		}
            	}
            	if (!isExsited) {
            		// A new entry starts with an empty LogTableData.
            		listModel.addElement(new NameObject(newName, new LogTableData()));
                	// Selecting the new last index fires the selection listener, which saves the
                	// form into the previously shown entry and then loads this one.
                	nameList.setSelectedIndex(listModel.size() - 1);
                	checkButtonEnabled();
                	return;
            	}
        	}
        }
    };
        
    /**
     * Removes the selected entry after an OK confirmation. The selection then stays at the same
     * index if it still exists, or else moves to the new last index.
     */
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
        	int selectedIndex = nameList.getSelectedIndex();
        	if(selectedIndex == -1) {
        		return;
        	}
        	
        	int returnVal = JOptionPane.showConfirmDialog(
        			SwingUtilities.getWindowAncestor(TextTableDataPane.this),
        			Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?",
        			Inter.getLocText("Remove"), 
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            
            if(returnVal == JOptionPane.OK_OPTION) {
            	((DefaultListModel)nameList.getModel()).remove(selectedIndex);
            	// Example: removing index 2 of 3 entries leaves size 2, so index 1 is selected. If
            	// the list becomes empty nothing is selected, and checkButtonEnabled then leaves
            	// only add enabled.
            	if(nameList.getModel().getSize() > 0) {
            		if(selectedIndex < nameList.getModel().getSize()) {
            			nameList.setSelectedIndex(selectedIndex);	
            		}else{
            			nameList.setSelectedIndex(nameList.getModel().getSize() - 1);
            		}
            	}
            	checkButtonEnabled();
            }
        }
    };
    
    /**
     * Swaps the selected entry with the one above it, and the selection follows. Example: selected
     * 3 swaps with 2, then 2 is selected. Index 0 has nothing above it, so it does nothing. The
     * form's save goes to its stored object reference, so the swap cannot send edits to the wrong
     * entry.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
        	int selectedIndex = nameList.getSelectedIndex();
            if(selectedIndex > 0) {
            	DefaultListModel listModel = (DefaultListModel)nameList.getModel();
            	Object selecteObj1 = listModel.get(selectedIndex - 1);
            	listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
            	listModel.set(selectedIndex, selecteObj1);
            	nameList.setSelectedIndex(selectedIndex - 1);
            	checkButtonEnabled();
            }
        }
    };
    
    /**
     * Mirror of move up. The last index has nothing below it, so nothing happens there.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
        	int selectedIndex = nameList.getSelectedIndex();
        	if(selectedIndex == -1) {
        		return;
        	}
 
            if(selectedIndex < nameList.getModel().getSize() - 1) {
            	DefaultListModel listModel = (DefaultListModel)nameList.getModel();
            	Object selecteObj1 = listModel.get(selectedIndex + 1);
            	listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
            	listModel.set(selectedIndex, selecteObj1);
            	nameList.setSelectedIndex(selectedIndex + 1);
            	checkButtonEnabled();
            }
        }
    };
    
    /**
     * Renames the selected entry, with the prompt filled in with its current name.
     */
    ActionListener renameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
        	int selectedIndex = nameList.getSelectedIndex();
        	if(selectedIndex == -1) {
        		return;
        	}
        	
        	NameObject selectedNameObject = (NameObject)nameList.getSelectedValue();
        	
        	while(true) {
            	String newName = JOptionPane.showInputDialog(
            			SwingUtilities.getWindowAncestor(TextTableDataPane.this),
            			Inter.getLocText("Datasource-Rename_class_datasource")+":",
            			selectedNameObject.getName());
            	if(newName == null) {
            		return;
            	}
            	if(newName.trim().length() <= 0) {
            		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this),
                			Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null")+".");
                	continue;
                }
                boolean isExsited = false; 
            	DefaultListModel listModel = (DefaultListModel)nameList.getModel();
            	for(int i = 0; i < listModel.size(); i++) {
            		NameObject tmpNameObject = (NameObject)listModel.get(i);
            		// The selected index is skipped, so keeping the current name is accepted
            		// rather than reported as a duplicate.
            		if(ComparatorUtils.equals(tmpNameObject.getName(), newName) && selectedIndex != i) {
            			JOptionPane.showMessageDialog(
            					SwingUtilities.getWindowAncestor(TextTableDataPane.this),
            					Inter.getLocText("Datasource-Text_datasource")+" \""+newName+"\" "+Inter.getLocText("Utils-has_been_existed")+".");
            			
            			isExsited = true;
            			break;
            		}
            	}
            	if (!isExsited) {
            		// Pending form edits are saved into the entry before the rename and shown
            		// again afterwards, so they are not lost.
            		nameObjectDefPane.update();
            		selectedNameObject.setName(newName); 
                	nameObjectDefPane.populate(selectedNameObject);
                	// setName changes the object in place and the list model fires no event for
                	// that, so a repaint is needed to show the new text.
                	nameList.repaint();
                	checkButtonEnabled();
                	return;
            	}
        	}
        }
    };
    
	/**
	 * update() must run before populate. It saves the form into the entry it was showing before
	 * the form switches objects, otherwise edits to the old entry are dropped. When the selection
	 * is cleared the value is null: the form keeps its old object and is only disabled by
	 * checkButtonEnabled.
	 */
	ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
        	nameObjectDefPane.update();
        	
        	Object selectValue = nameList.getSelectedValue();
            if (selectValue != null && selectValue instanceof NameObject) {
            	nameObjectDefPane.populate(((NameObject)selectValue));
            }
            
            checkButtonEnabled();
        }
    };
    
    /**
     * Shows each entry as its name with a fixed icon, instead of the NameObject's toString.
     */
    ListCellRenderer classNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
    	public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
    		super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);
    		setIcon(BaseUtils.readIcon("/com/fr/design/images/data/text.png"));	

            if (value instanceof NameObject) {
            	setText(((NameObject)value).getName());
            }
            return this;
    	}
    	};
    
    /**
     * Initialize the GUI components.
     */
    protected void initComponents() {
    	super.initComponents();
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        
        JToolBar toolbar = new JToolBar();
        defaultPane.add(toolbar, BorderLayout.NORTH);
        Dimension preferDimension = new Dimension(24, 24);
        addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);
        
        removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);
        
        moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(preferDimension);
        
        moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(preferDimension);
        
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
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));
        
        nameList = new JList(new DefaultListModel());
        JScrollPane classNamedDatasourceScrollPane = new JScrollPane(nameList);
        centerPane.add(classNamedDatasourceScrollPane, BorderLayout.WEST);
        nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameList.setCellRenderer(classNamedDatasourceCellRenderer);
        // The list column has a fixed width of 160 pixels. Its height comes from the empty list's
        // preferred height at construction.
        classNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, nameList.getPreferredSize().height));
        nameList.addListSelectionListener(classNamedDatasourceSelectionListener);
        
        nameObjectDefPane = new NameObjectDefPane(this);
        centerPane.add(nameObjectDefPane, BorderLayout.CENTER);
        
        // Nothing is selected yet, so the pane starts with only add enabled and the form disabled.
        checkButtonEnabled();
    }

	    /**
	     * Populate.
	     * @param datasourceManager Objects containing information to populate in this pane.
	     */
	    public void populate(DatasourceManager datasourceManager) {
	    	// With no name to match, the first entry gets selected.
	    	populate(datasourceManager, null);
	    }
	    
	    /**
	     * Populate.
	     * @param datasourceManager Objects containing information to populate in this pane.
	     * @param tabledataName selected TableData.
	     */
	    public void populate(DatasourceManager datasourceManager, String tabledataName) {
	        // Only LogTableData entries are listed. Table data of other types in the manager is
	        // neither shown nor touched by update.
	        String[] tableDataNames = datasourceManager.getTableDataNames(LogTableData.class);
	        
	        DefaultListModel listModel = (DefaultListModel)nameList.getModel();
	        // Clearing first keeps repeated populate calls from piling up entries.
	        listModel.removeAllElements();
	        
	        // With no names the list is left empty.
	        if(tableDataNames == null || tableDataNames.length <= 0) {
	           return;
	        }
	        
	        // Default 0. If tabledataName matches a name, that index is used, and the last match
	        // wins. Example: names [a, b, c] with "b" gives 1; an unknown or null name gives 0.
	        int selectedIndex = 0;
	        for (int i = 0; i < tableDataNames.length; i++) {
	        	if(tabledataName != null && tabledataName.equals(tableDataNames[i])) {
	        		selectedIndex = i;
	        	}
	            // A later form save replaces the object wrapped here with a new LogTableData, so
	            // this pane never writes into the object fetched here.
	            NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
	            listModel.addElement(nameObject);
	        }
	        
	        if(listModel.size() > 0) {
	        	nameList.setSelectedIndex(selectedIndex);
	        }
	        checkButtonEnabled();
	    }
	    
	    /**
	     * Update.
	     * @param datasourceManager The populating results will be stored in this
	     *  object.
	     */
	    public void update(DatasourceManager datasourceManager) {
	    	// Saves the form first, otherwise unsaved field edits to the entry on display would be
	    	// missed.
	    	nameObjectDefPane.update();
	    	// The manager is cleared before the entries are put back. Removed entries therefore
	    	// disappear, and a renamed entry shows up only under its new name.
	    	datasourceManager.clearAllTableData(LogTableData.class);
	    	DefaultListModel listModel = (DefaultListModel)nameList.getModel();
	    	
	    	for(int i = 0; i < listModel.size(); i++) {
	    		NameObject nameObject = (NameObject)listModel.get(i);
	    		// The cast relies on each entry holding a LogTableData. Add creates one, and
	    		// NameObjectDefPane.populate and update put one in any entry the form has shown.
	    		datasourceManager.putTableData(nameObject.getName(), (LogTableData)nameObject.getObject());
	    	}
	    }
	    
	/**
	 * Enables everything, then narrows by selection. With none selected only add stays enabled and
	 * the form is disabled. Index 0 loses move up, and the last index loses move down. A single
	 * entry is both, so neither move button is enabled.
	 */
	private void checkButtonEnabled() {
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(nameObjectDefPane, true);
		int selectedIndex = nameList.getSelectedIndex();
		if(selectedIndex == -1) {
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(nameObjectDefPane, false);
		}else{
			if(selectedIndex == 0) {
				moveUpButton.setEnabled(false);
			}
			if(selectedIndex == nameList.getModel().getSize() - 1) {
				moveDownButton.setEnabled(false);
			}
		}
	}
	
	
	 /**
	  * Holds the NameObject being edited between populate and update, and hands its data to the
	  * text form.
	  */
	 static class NameObjectDefPane extends BasePane
	    {
	        private NameObject nameObject;
	        private TextTableDataDefPane textTableDataDefPane;
	        private final TextTableDataPane textTableDataPane;
	        
	        public NameObjectDefPane(TextTableDataPane textTableDataPane) {
	        	this.textTableDataPane = textTableDataPane;
	        	initComponents();
	        }

	        protected void initComponents() {
	            setLayout(LayoutFactory.createBorderLayout());
	            setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	            JPanel northPane = new JPanel();
	            add(northPane, BorderLayout.CENTER);
	            northPane.setLayout(LayoutFactory.createBorderLayout());
	            textTableDataDefPane = new TextTableDataDefPane(textTableDataPane);
	            northPane.add(textTableDataDefPane);
	        }

	        public void populate(NameObject nameObject) {
	            this.nameObject = nameObject;
	            TableData tableData = (TableData)this.nameObject.getObject();
	            // A null or non-LogTableData object is swapped in the NameObject for an empty
	            // LogTableData, so the form always edits that type.
	            if(tableData == null || !(tableData instanceof LogTableData)) {
	            	tableData = new LogTableData();
	            	this.nameObject.setObject(tableData);
	            }
	            LogTableData classTableData = (LogTableData)tableData;
	            textTableDataDefPane.populate(classTableData);
	        }

	        /**
	         * Before the first populate there is no object and nothing is saved. After it, each
	         * call replaces the NameObject's object with a new one built from the fields.
	         */
	        public void update() {
	            if(nameObject == null) {
	                return;
	            } else {
	                nameObject.setObject(textTableDataDefPane.update());
	                return;
	            }
	        }
	    }
	    
	     /**
	      * Form with a directory chooser and a file rule text field, the two values stored in a
	      * LogTableData.
	      */
	     static class TextTableDataDefPane extends BasePane
	    {
	    	private SelectFilePane selectFilePane;
	    	private JTextField paramTextField;
	    	private final TextTableDataPane textTableDataPane;
	        public TextTableDataDefPane(TextTableDataPane textTableDataPane)
	        {
	        	this.textTableDataPane = textTableDataPane;
	            setLayout(LayoutFactory.createBorderLayout());

	            JPanel northPane = new JPanel();
	            add(northPane, BorderLayout.NORTH);
	            
	            northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
	            
	            
	            JPanel directoryPane = new JPanel();
	            northPane.add(directoryPane);
	            directoryPane.setLayout(new FlowLayout(FlowLayout.LEFT));
	            directoryPane.add(new JLabel(Inter.getLocText("Directory") + ":"));
	            // The chooser's filter shows only directories.
	            selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
	            selectFilePane.setPreferredSize(new Dimension(450, 20));
	            directoryPane.add(selectFilePane, BorderLayout.CENTER);
	            
	            northPane.add(new JSeparator());
	            

	            JPanel contextPane = new JPanel();
	            northPane.add(contextPane);
	            contextPane.setLayout(new SpringLayout());
	            contextPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
	            // Alignment 4 is SwingConstants.RIGHT, so the labels sit right-aligned next to
	            // their fields.
	            contextPane.add(new JLabel(Inter.getLocText("File") + ":", 4));
	            paramTextField = new JTextField(36);
	            contextPane.add(paramTextField);
	            contextPane.add(new JLabel(Inter.getLocText("Description") + ":", 4));
	            JTextArea desTextArea = new DescriptionTextArea(12);
	            // Fixed help text. It is not read back by update.
	            desTextArea.setText(Inter.getLocText("Des-TextTableData"));
	            contextPane.add(new JScrollPane(desTextArea), BorderLayout.CENTER);
	            DesignUtils.makeCompactGrid(contextPane, 2, 2, 6, 6, 3, 4);
	        }


	        public void populate(LogTableData logTableData)
	        {
	            // A null argument leaves the fields showing their previous values.
	            if(logTableData == null) {
	                return;
	            } else {
	                selectFilePane.setFilePath(logTableData.getParentDir());
	                paramTextField.setText(logTableData.getFileRule());
	                return;
	            }
	        }

	        /**
	         * Builds a new LogTableData from the two fields on every call. Only the parent
	         * directory and file rule are set; all other properties keep their LogTableData
	         * defaults.
	         */
	        public LogTableData update()
	        {
	        	LogTableData logTableData = new LogTableData();
	        	logTableData.setParentDir(selectFilePane.getFilePath());
	        	logTableData.setFileRule(paramTextField.getText());
	            return logTableData;
	        }
	    }
}
