/*
 * Edits a named list of embedded tables: a toolbar adds, removes, renames and reorders entries in
 * a JList, and the NameObjectDefPane beside it edits the table of the selected entry. Each list
 * element is a NameObject pairing a name with its EmbeddedTableData, and the editor pane keeps a
 * reference to the one it last loaded. Whenever the selection changes, the editor first writes its
 * edits back into the old NameObject and then loads the new one. populate fills the list from a
 * DatasourceManager, update replaces that manager's embedded tables with the list contents, and
 * checkButtonEnabled resyncs the buttons with the selection after each change.
 */
package com.fr.design.data.source;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.dialog.EmbededDataTablePane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class EmbbedTableDataPane extends JPanel {
	
	private AbstractButton addButton, removeButton;
	
	private AbstractButton moveUpButton, moveDownButton;
	
	private AbstractButton renameButton;
	
    private JList nameList;
    
    /**
     * Editor for the selected entry's table; it holds the NameObject it last loaded until its next
     * populate call.
     */
    private NameObjectDefPane classDefPane;
    
    public EmbbedTableDataPane(){
            initComponents();
    }
    
    /**
     * Keeps asking until the user cancels or enters a name that is neither blank nor already in
     * the list.
     */
    ActionListener addActionListener = new ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent evt){
        	//弹出一个对话框让用户输入TableData名字
           	while (true) {
				//showInputDialog就是一个使用默认编辑器和图像完成Message-Input-Output模型的无模式对话框。 (Component parent, Object message) 
				//返回值是用户在JOptionPane 输入的对话框内响应的字符串, 如果用户按 "Cancel" 返回null.  
				String newName = javax.swing.JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
						com.fr.base.Inter.getLocText("Utils-Please_Input_a_New_Name")+":");

				if (newName == null) {// 按了Cancel按钮
					return;
				}

				// Blankness is tested on the trimmed text, but the untrimmed text is what gets
				// compared and stored, so "a " and "a" count as different names.
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),com.fr.base.Inter.getLocText("Utils-New_name_cannot_be_null")+".");
					continue;
				}

				NameObject tmpNameObject = null;
				boolean isExsited = false;
				DefaultListModel listModel = (DefaultListModel) nameList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					tmpNameObject = (NameObject) listModel.get(i);
					// Exact, case-sensitive match against every existing entry.
					if (tmpNameObject.getName().equals(newName)) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),com.fr.base.Inter.getLocText("Utils-has_been_existed")+".");
						isExsited = true;
						break;
					}
				}
				if (isExsited == false) {
					// Each new entry starts with an empty EmbeddedTableData; selecting it fires
					// the selection listener, which saves the previous entry's edits and loads
					// this one.
					listModel.addElement(new NameObject(newName, new EmbeddedTableData()));
					nameList.setSelectedIndex(listModel.size() - 1);
					checkButtonEnabled();
					return;
				}
			}
        }
    };
    
    ActionListener removeActionListener = new ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent evt){
            // -1 means nothing is selected; the single-selection mode set in initComponents means
            // there is at most one selected index.
            int selectedIndex = nameList.getSelectedIndex();
            if (selectedIndex == -1){
                    return;
            }
             
            int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
                    com.fr.base.Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?", 
                    com.fr.base.Inter.getLocText("Remove"), 
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (returnVal == JOptionPane.OK_OPTION) {
                    ((DefaultListModel)nameList.getModel()).remove(selectedIndex);
                    // Keeps a selection at the same position when possible, otherwise on the new
                    // last item. With three items, removing index 2 leaves two, so index 1 is
                    // selected; removing the only item leaves nothing selected and
                    // checkButtonEnabled disables the editing controls.
                    if (nameList.getModel().getSize() > 0){
                            if (selectedIndex < nameList.getModel().getSize()){
                                    nameList.setSelectedIndex(selectedIndex);
                            } else {
                                    nameList.setSelectedIndex(nameList.getModel().getSize() - 1);
                            }
                    }
                    checkButtonEnabled();
            }
        }
    };
    
    ActionListener moveUpActionListener = new ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent evt){
            int selectedIndex = nameList.getSelectedIndex();
            // Index 0 cannot move up, and -1 (no selection) also fails this test, so both fall
            // through with no change.
            if (selectedIndex > 0){
                    DefaultListModel listModel = (DefaultListModel)nameList.getModel();
                    // Swaps the selected element with the one above through set calls, then moves
                    // the selection so it stays on the same NameObject.
                    Object selecteObj1 = listModel.get(selectedIndex - 1);
                    listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
                    listModel.set(selectedIndex, selecteObj1);
                    nameList.setSelectedIndex(selectedIndex - 1);
                    checkButtonEnabled();
            }
        }
    };
    
    ActionListener moveDownActionListener = new ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent evt){
            int selectedIndex = nameList.getSelectedIndex();
            if (selectedIndex == -1){
                    return;
            }         
            // The last index cannot move down; the swap mirrors the move-up case.
            if (selectedIndex < nameList.getModel().getSize() - 1){
                    DefaultListModel listModel = (DefaultListModel)nameList.getModel();
                    Object selecteObj1 = listModel.get(selectedIndex + 1);
                    listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
                    listModel.set(selectedIndex, selecteObj1);
                    nameList.setSelectedIndex(selectedIndex + 1);
                    checkButtonEnabled();
            }
        }
    };
    
    ActionListener renameActionListener = new ActionListener(){
        public void actionPerformed(java.awt.event.ActionEvent evt){
            int selectedIndex = nameList.getSelectedIndex();
            if (selectedIndex == -1){
                    return;
            }
            
            // Captured before the dialog loop, so its name seeds the input field and it is the
            // object that gets renamed.
            NameObject selectedNameObject = (NameObject)nameList.getSelectedValue();
            while (true){
                String newName = javax.swing.JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
                        com.fr.base.Inter.getLocText("Datasource-Rename_class_datasource")+":", selectedNameObject.getName());
                
                if (newName == null){
                        return;
                }
                
                if (newName.trim().length() <= 0){
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
                                com.fr.base.Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null")+".");
                        continue;
                }
                
                NameObject tmpNameObject = null;
                boolean isExsited = false;
                DefaultListModel listModel = (DefaultListModel)nameList.getModel();
                for (int i = 0; i < listModel.size(); i++){
                        tmpNameObject = (NameObject)listModel.get(i);
                        // A match at the selected index itself is ignored, so confirming the
                        // current name unchanged is accepted; a match at any other index rejects
                        // the name.
                        if (ComparatorUtils.equals(tmpNameObject.getName(),newName) && selectedIndex != i){
                                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
                                        com.fr.base.Inter.getLocText("Datasource-Class_datasource")+" \"" + newName + "\" "+
                                        com.fr.base.Inter.getLocText("Utils-has_been_existed")+".");
                                isExsited = true;
                                break;
                        }
                }
                
                if (isExsited == false){
                	// Saves the editor's pending table edits into the selected object before it is
                	// renamed and reloaded; without this, the reload would replace those edits
                	// with the object's older table.
                	classDefPane.update();
                	selectedNameObject.setName(newName);
                    classDefPane.populate(selectedNameObject);                  
                    // The element is changed in place and the list model fires no change event, so
                    // the list is repainted to show the new name.
                    nameList.repaint();
                    checkButtonEnabled();
                    return;
                }
            }
        }
    };
    
    ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener(){
        public void valueChanged(javax.swing.event.ListSelectionEvent evt){
            // Runs before the new selection is loaded, writing the editor's table back into the
            // NameObject it was showing; skipping it would lose edits when switching entries.
            classDefPane.update();
            
            Object selectValue = nameList.getSelectedValue();
            // The selection is null when the list has been cleared or emptied; the editor then
            // keeps its previous object.
            if (selectValue != null && selectValue instanceof NameObject) {
                classDefPane.populate((NameObject)selectValue);
            }
            
            checkButtonEnabled();
        }
    };
    
    /**
     * The listeners and the cell renderer are field initializers that run before the constructor
     * body, so they exist when this method registers them.
     */
    protected void initComponents(){
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(LayoutFactory.createBorderLayout());
        JPanel defaultPane = new JPanel();
        add(defaultPane, BorderLayout.CENTER);
        defaultPane.setLayout(LayoutFactory.createBorderLayout());
        
        JToolBar toolbar = new JToolBar();
        defaultPane.add(toolbar, java.awt.BorderLayout.NORTH);
        Dimension preferDimension = new Dimension(24, 24);
        // All buttons share a 24 by 24 preferred size; they are added to the toolbar in the order
        // add, remove, rename, move up, move down.
        addButton = new JButton(com.fr.base.BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);		//Adds the specified action listener to receive action events from this button.
        addButton.setToolTipText(com.fr.base.Inter.getLocText("Add"));
        addButton.setPreferredSize(preferDimension);

        removeButton = new JButton(com.fr.base.BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(com.fr.base.Inter.getLocText("Remove"));
        removeButton.setPreferredSize(preferDimension);
        
        moveUpButton = new JButton(com.fr.base.BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(com.fr.base.Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(preferDimension);

        moveDownButton = new JButton(com.fr.base.BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(com.fr.base.Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(preferDimension);
        
        renameButton = new JButton(com.fr.base.BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
        renameButton.addActionListener(renameActionListener);
        renameButton.setToolTipText(com.fr.base.Inter.getLocText("Rename"));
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
        JScrollPane namedDatasourceScrollPane = new JScrollPane(nameList);
        centerPane.add(namedDatasourceScrollPane, BorderLayout.WEST);
        // Single selection means every listener can work from the one index getSelectedIndex
        // returns.
        nameList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);		//单选
        nameList.setCellRenderer(namedDatasourceCellRenderer);
        // Fixes the list width at 160 pixels, with the height following the list's preferred
        // height.
        namedDatasourceScrollPane.setPreferredSize(new Dimension(160,(int)nameList.getPreferredSize().height));
        nameList.addListSelectionListener(classNamedDatasourceSelectionListener);		//classNamedDatasourceSelectionListener是一个重载valueChanged(ListSelectionEvent e)的ListSelectionListener
        
        // Created before checkButtonEnabled below, which disables it while nothing is selected.
        classDefPane = new NameObjectDefPane(this);
        centerPane.add(classDefPane, java.awt.BorderLayout.CENTER);
        checkButtonEnabled();
    }
    
    /**
     * Loads every embedded table name from the manager and selects tabledataName when it is found,
     * otherwise the first entry.
     */
    public void populate(DatasourceManager datasourceManager, String tabledataName){
    	
        String[] tableDataNames = datasourceManager.getTableDataNames(EmbeddedTableData.class);
        //获得所有EmbeddedTableData的名字

        DefaultListModel listModel = (DefaultListModel)nameList.getModel();
        // Clearing can change the selection, and the selection listener then saves the editor's
        // current table into its old NameObject first.
        listModel.removeAllElements();	//清空
        if (tableDataNames == null ||tableDataNames.length <= 0){
                // With no embedded tables, the list is left empty.
                return;
        }
        // Stays 0 when tabledataName is null or absent. With names a, b, c and tabledataName "b",
        // index 1 is selected; with duplicate names the last match wins.
        int selectedIndex = 0;
        for (int i = 0; i < tableDataNames.length; i ++){
                if (tabledataName != null && tabledataName.equals(tableDataNames[i])){
                    selectedIndex = i;
                }
            // Each NameObject holds the TableData object the manager returns for that name.
            NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
            listModel.addElement(nameObject);
        }
        if (listModel.size() > 0){
            nameList.setSelectedIndex(selectedIndex);	//默认选中一个
        }
        
        checkButtonEnabled();
    }
    
    public void populate(DatasourceManager datasourceManeger){
        // With no preferred name, the first entry is selected.
        populate(datasourceManeger, null);
    }
    
    /**
     * Flushes the editor first, then drops all embedded tables from the manager and re-adds each
     * list entry in list order, so removed entries and the old names of renamed entries disappear
     * from the manager.
     */
    public void update(DatasourceManager datasourceManager) {
        classDefPane.update();

        datasourceManager.clearAllTableData(EmbeddedTableData.class);
        DefaultListModel listModel = (DefaultListModel)nameList.getModel();
        for (int i = 0; i < listModel.size(); i++) {
                NameObject nameObject = (NameObject)listModel.get(i);
                // The cast expects each entry's object to be an EmbeddedTableData; entries created
                // by add, and any entry the editor has loaded, satisfy this.
                datasourceManager.putTableData(nameObject.getName(), (EmbeddedTableData) nameObject.getObject());
        }
    }
    
    private void checkButtonEnabled(){
        // Enables everything first and then disables by selection, so no earlier state carries
        // over.
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        com.fr.base.core.GUICoreUtils.setEnabled(classDefPane, true);
        int selectedIndex = nameList.getSelectedIndex();
        if (selectedIndex == -1){
                removeButton.setEnabled(false);
                moveUpButton.setEnabled(false);
                moveDownButton.setEnabled(false);
                renameButton.setEnabled(false);
                com.fr.base.core.GUICoreUtils.setEnabled(classDefPane, false);
        } else {
                // A single item is both first and last, so both move buttons end up disabled.
                if (selectedIndex == 0){
                        moveUpButton.setEnabled(false);
                }
                if (selectedIndex == nameList.getModel().getSize() - 1){
                        moveDownButton.setEnabled(false);
                }
        }
    }
    
    
    /**
     * Hosts the table editor for one NameObject; update writes the editor's table into the object
     * that populate last loaded, so the outer pane calls update before each populate.
     */
    static class NameObjectDefPane extends JPanel {

        public NameObjectDefPane(EmbbedTableDataPane embbedTableDataPane) {
              this.embbedTableDataPane = embbedTableDataPane;
              initComponents();
        }
        
        protected void initComponents(){
        	setLayout(LayoutFactory.createBorderLayout());
        	setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        
            JPanel northPane = new JPanel();
            add(northPane, BorderLayout.CENTER);
            northPane.setLayout(LayoutFactory.createBorderLayout());
            
            embededDataTablePane = new EmbededDataTablePane();
            northPane.add(embededDataTablePane);
        }
        
        
        /**
         * Remembers the object so that update can write back into it later.
         */
        public void populate(NameObject nameObject){
              this.nameObject = nameObject;
              TableData tableData = (TableData)this.nameObject.getObject();
              // A null or non-embedded object is replaced by a new empty EmbeddedTableData stored
              // into the NameObject, so the editor and the cast in the outer update both see an
              // embedded table.
              if (tableData == null || !(tableData instanceof EmbeddedTableData)) {
                      tableData = new EmbeddedTableData();
                      this.nameObject.setObject(tableData);
              }
              EmbeddedTableData embeddedTableData = (EmbeddedTableData)tableData;
              embededDataTablePane.populate(embeddedTableData);
        }
        
        public void update() {
              // Before the first populate there is no object to save into.
              if (nameObject == null) {
                      return;
              }
              // Stores whatever the editor's update returns as the NameObject's table.
              nameObject.setObject(embededDataTablePane.update());
        }
        
        private NameObject nameObject;
        private EmbededDataTablePane embededDataTablePane;
        private final EmbbedTableDataPane embbedTableDataPane;
  }
    
    /**
     * Shows each NameObject by its name with a table icon; as a field initializer it exists before
     * initComponents installs it.
     */
    ListCellRenderer namedDatasourceCellRenderer = new NamedDatasourceCellRenderer(this);	//重载getListCellRendererComponent方法
}
