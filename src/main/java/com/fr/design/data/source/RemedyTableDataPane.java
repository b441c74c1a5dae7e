/*
 * Provides a Swing editor for named Remedy table data, with a toolbar and a single-selection list
 * of name/data pairs on the left and, on the right, a detail pane for the selected entry's server,
 * user, password and schema plus a row-limited preview. populate copies the datasource manager's
 * Remedy entries into the list model, the toolbar buttons edit that model in place, and update
 * writes the whole list back to the manager. The list entries are shared with the detail pane: on
 * each selection change it first saves its fields into the entry it was showing, then loads the
 * new one. checkButtonEnabled runs after every change so the buttons and detail pane match the
 * current selection.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.RemedyDatabase;
import com.fr.data.impl.RemedyTableData;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.core.DesignUtils;
import com.remedy.arsys.api.ARException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ARSQL定义界面
 */
public class RemedyTableDataPane extends JPanel{
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	/**
	 * Holds NameObject entries, each pairing a name with its RemedyTableData; this model is the
	 * working copy that update later writes back.
	 */
	private JList remedyNamedDatasourceList;
	/**
	 * Edits whichever list entry was last passed to its populate; it keeps that entry until
	 * another is loaded.
	 */
	private RemedyDefPane remedyDefPane;
	
	/**
	 * The listener and renderer fields declared below are instance initializers, which run before
	 * this body, so initComponents can attach them without seeing null.
	 */
	public RemedyTableDataPane(){
		initComponents();
	}

	/**
	 * Initialize components
	 */
	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.setLayout(LayoutFactory.createBorderLayout());

		JToolBar toolbar = new JToolBar();
		this.add(toolbar, BorderLayout.NORTH);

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
		
		// Buttons are placed in toolbar order add, remove, rename, up, down, which differs from
		// the order they are created in.
		toolbar.add(addButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);
		
		JPanel centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(4, 0));
		
		remedyNamedDatasourceList = new JList(new DefaultListModel());
		JScrollPane remedyNamedDatasourceScrollPane = new JScrollPane(remedyNamedDatasourceList);
		centerPane.add(remedyNamedDatasourceScrollPane, BorderLayout.WEST);
		remedyNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		remedyNamedDatasourceList.setCellRenderer(remedyNamedDatasourceCellRenderer);
		// Only the width is fixed at 160; the height is taken from the list's preferred height at
		// creation, when the list is still empty.
		remedyNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, remedyNamedDatasourceList.getPreferredSize().height));
		remedyNamedDatasourceList.addListSelectionListener(remedyNamedDatasourceSelectionListener);
		// The detail pane is created after the list's listener is attached, but no selection event
		// can fire before it exists because the list is still empty.
		remedyDefPane = new RemedyDefPane(this);
		centerPane.add(remedyDefPane, BorderLayout.CENTER);
		
		// With nothing selected yet, this disables every button except add, and disables the
		// detail pane.
		checkButtonEnabled();
	}
	
	/**
	 * Rebuilds the list from the manager's Remedy table data and selects the entry whose name
	 * equals tabledataName.
	 */
	public void populate(DatasourceManager datasourceManager, String tabledataName){
		String[] tableDataNames = datasourceManager.getTableDataNames(RemedyTableData.class);
		DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
		// With no names returned, the list is left empty.
		listModel.removeAllElements();
		if(tableDataNames != null && tableDataNames.length > 0){
			// Defaults to the first entry, so a null or unmatched name selects index 0; with names
			// {"a","b","c"} and "b" requested, index 1 is selected.
			int selectedIndex = 0;
			for(int i=0;i<tableDataNames.length;i++){
				if(tabledataName != null && tabledataName.equals(tableDataNames[i])){
					selectedIndex = i;
				}
	            // Each list entry wraps the manager's own table data object, so later edits
	            // through the detail pane change that object's slot in the entry, not the manager,
	            // until update runs.
	            NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
	            listModel.addElement(nameObject);
            }
			// Selecting fires the selection listener, which loads the chosen entry into the detail
			// pane.
			if(listModel.size() > 0){
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex);
			}
		
			checkButtonEnabled();
		}
	}
	
	/**
	 * Same as the two-argument form with no name to match, so the first entry is selected.
	 */
	public void populate(DatasourceManager datasourceManager){
		populate(datasourceManager, null);
	}
	
	/**
	 * Writes the list back to the manager, replacing every Remedy table data it held.
	 */
	public void update(DatasourceManager datasourceManager){
		// Flushes the fields still showing in the detail pane into their entry first; otherwise
		// the last unsaved edits would be lost.
		remedyDefPane.update();
		// Clearing before re-adding makes entries removed or renamed in the list disappear from
		// the manager, and the manager receives them in list order.
		datasourceManager.clearAllTableData(RemedyTableData.class);
		DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
		for(int i=0;i<listModel.size();i++){
			NameObject nameObject = (NameObject)listModel.get(i);
			datasourceManager.putTableData(nameObject.getName(), (RemedyTableData)nameObject.getObject());
		}
	}
	
	/**
	 * Enables everything first, then disables by selection: none selected turns off all but add
	 * and the detail pane; the first row turns off move up; the last row turns off move down.
	 */
	private void checkButtonEnabled(){
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(remedyDefPane, true);
		int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
		if(selectedIndex == -1){
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(remedyDefPane, false);
		}else{
			if(selectedIndex == 0){
				moveUpButton.setEnabled(false);
			}
			// With a single entry both checks hold, so both move buttons are disabled.
			if(selectedIndex == remedyNamedDatasourceList.getModel().getSize()-1){
				moveDownButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * add action listener
	 */
	ActionListener addActionListener = new ActionListener() {

		/**
		 * Action Performed
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			// Keeps prompting until the user cancels or gives a non-blank name not already in the
			// list.
			while(true){
				String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
						Inter.getLocText("Datasource-New_remedy_datasource_name")+":");
				// A null result means the dialog was cancelled, so nothing is added.
				if(newName == null){
					return;
				}else if(newName.trim().length() <= 0){
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
							Inter.getLocText("Datasource-Remedy_datasource_name_cannot_be_null")+".");
					continue;
				}
				boolean isExsited = false;
				DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
				for(int i=0;i<listModel.size();i++){
					NameObject nameObject = (NameObject)listModel.get(i);
					// Names are compared exactly, so "abc" and "abc " count as different entries.
					if(ComparatorUtils.equals(nameObject.getName(), newName)){
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
								Inter.getLocText("Datasource-Remedy_datasource")
								+" \""+newName+"\" "+Inter.getLocText("Utils-has_been_existed")+".");
						isExsited = true;
						break;
					}
				}
				if(!isExsited){
					// The new entry starts with an empty RemedyTableData, which the detail pane
					// fills once it is selected.
					listModel.addElement(new NameObject(newName, new RemedyTableData()));
					// Selecting the new last row triggers the selection listener, which saves the
					// previous entry and loads this one.
					remedyNamedDatasourceList.setSelectedIndex(listModel.size()-1);
					checkButtonEnabled();
					break;
				}
			}
		}
	};
	
	/**
	 * remove action listener
	 */
	ActionListener removeActionListener = new ActionListener() {

		/**
		 * Action Performed
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			// Ignores the click when nothing is selected; the button is normally disabled then
			// anyway.
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if(selectedIndex == -1){
				return;
			}
			int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?",
					Inter.getLocText("Remove"), 
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// Removing the selected row fires a selection change before the new index is chosen
			// below.
			if(returnVal == JOptionPane.OK_OPTION){
				((DefaultListModel)remedyNamedDatasourceList.getModel()).remove(selectedIndex);
				// Keeps the selection at the same position when possible, otherwise moves to the
				// new last row; removing index 2 of 3 selects index 1, and removing the only entry
				// leaves nothing selected.
				if(remedyNamedDatasourceList.getModel().getSize() > 0){
					if(selectedIndex < remedyNamedDatasourceList.getModel().getSize()){
						remedyNamedDatasourceList.setSelectedIndex(selectedIndex);
					}else{
						remedyNamedDatasourceList.setSelectedIndex(remedyNamedDatasourceList.getModel().getSize()-1);
					}
				}
				checkButtonEnabled();
			}
		}
	};
	
	/**
	 * Move up action listener
	 */
	ActionListener moveUpActionListener = new ActionListener() {

		/**
		 * Action Performed
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			// Index 0 and -1 both fail this test, so the first row and an empty selection do
			// nothing.
			if(selectedIndex > 0){
				DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex-1);
				// Swaps the two entries through set so the selected entry object moves with its
				// data rather than being copied.
				listModel.set(selectedIndex-1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				// The selection follows the moved entry, so the detail pane keeps editing the same
				// object.
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex-1);
				checkButtonEnabled();
			}
		}
	};

	/**
	 * Move down action listener
	 */
	ActionListener moveDownActionListener = new ActionListener() {

		/**
		 * Action Performed
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if(selectedIndex == -1){
				return;
			}
			// The last row cannot move down; for 4 entries only indexes 0 to 2 pass.
			if(selectedIndex < remedyNamedDatasourceList.getModel().getSize()-1 ){
				DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex+1);
				listModel.set(selectedIndex+1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex+1);
				checkButtonEnabled();
			}
		}
	};

	/**
	 * Rename action listener
	 */
	ActionListener renameActionListener = new ActionListener() {

		/**
		 * Action Performed
		 * @param evt the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if(selectedIndex == -1){
				return;
			}
			// The dialog is pre-filled with the current name.
			NameObject selectedNameObject = (NameObject)remedyNamedDatasourceList.getSelectedValue();
			while(true){
				String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
						Inter.getLocText("Datasource-Rename_remedy_datasource")+":", selectedNameObject.getName());
				if(newName == null){
					return;
				}else if(newName.trim().length() <= 0){
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
							Inter.getLocText("Datasource-Remedy_datasource_name_cannot_be_null")+".");
					continue;
				}
				boolean isExsited = false;
				DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
				for(int i=0;i<listModel.size();i++){
					NameObject tmpNameObject = (NameObject)listModel.get(i);
					if(ComparatorUtils.equals(tmpNameObject.getName(), newName)){
						// A match at the selected row's own index is allowed, so keeping the
						// unchanged name succeeds.
						if(selectedIndex != i){
							JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
									Inter.getLocText("Datasource-Remedy_datasource")
									+" \""+newName+"\" "+Inter.getLocText("Utils-has_been_existed")+".");
							isExsited = true;
							break;
						}
					}
				}
				if(!isExsited){
					// Saves the fields into the entry before renaming it, then reloads it, so
					// edits made before the rename are not lost.
					remedyDefPane.update();
					selectedNameObject.setName(newName);
					remedyDefPane.populate(selectedNameObject);
			        // The name is changed inside the entry without notifying the list model, so a
			        // repaint is needed for the new name to show.
			        remedyNamedDatasourceList.repaint();
					checkButtonEnabled();
					break;
				}
			}
		}
	};

	ListSelectionListener remedyNamedDatasourceSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
			// Saving before loading matters: the detail pane still points at the previously shown
			// entry, so its fields go there before being overwritten by the new selection.
			remedyDefPane.update();
			Object selectValue = remedyNamedDatasourceList.getSelectedValue();
			// A cleared selection returns null and leaves the detail pane showing the last entry,
			// which checkButtonEnabled then disables.
			if(selectValue!=null&&selectValue instanceof NameObject){
				remedyDefPane.populate((NameObject)selectValue);
			}
			checkButtonEnabled();
		}
	};

	/**
	 * Shows each entry by its name with a fixed Remedy icon; the icon is read again on every
	 * render call.
	 */
	ListCellRenderer remedyNamedDatasourceCellRenderer = new DefaultListCellRenderer(){
		public Component getListCellRendererComponent(
				JList list, 
				Object value, 
				int index,
				boolean isSelected, 
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/remedyTableData.png"));
			if(value instanceof NameObject){
				setText(((NameObject)value).getName());
			}
			return this;
		}
	};

	/**
	 * Detail editor for one entry; populate copies the entry's RemedyTableData into the fields,
	 * and update builds a new RemedyTableData from the fields and stores it back into the same
	 * entry.
	 */
	static class RemedyDefPane extends JPanel{
		/**
		 * Null until the first populate, and update does nothing while it is null.
		 */
		private NameObject nameObject;
		JTextField serverTextField;
		JTextField userTextField;
		JPasswordField passwordTextField;
		JComboBox schemaComboBox;
		JLabel schemaLabel;
		/**
		 * Row limit for preview; its value is saved to the designer settings only when its action
		 * event fires.
		 */
		private JNumberField maxPreviewNumberField;
		private PreviewTablePane previewTablePane;
		private final RemedyTableDataPane owner;
		
		public RemedyDefPane(RemedyTableDataPane owner){
			this.owner = owner;
			initComponents();
		}
		
		/**
		 * Initialize components
		 */
		protected void initComponents() {
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
			
			JPanel northPane = new JPanel();
	        northPane.setLayout(new SpringLayout());
	        this.add(northPane, BorderLayout.NORTH);

	        // Column count shared by the three text fields so they line up in the grid.
	        int fieldColumn = 24;
	        northPane.add(new JLabel(Inter.getLocText("Server")+":", SwingConstants.RIGHT));
	        serverTextField = new JTextField(fieldColumn);
	        northPane.add(serverTextField);//0 1 st
	        
	        northPane.add(new JLabel(Inter.getLocText("User")+":", SwingConstants.RIGHT));
	        userTextField = new JTextField(fieldColumn);
	        northPane.add(userTextField);//2 3 nd
	        
	        northPane.add(new JLabel(Inter.getLocText("Password")+":", SwingConstants.RIGHT));
	        passwordTextField = new JPasswordField(fieldColumn);
	        northPane.add(passwordTextField);//4 5 rd
	        
	        JButton connectButton = new JButton(Inter.getLocText("Datasource-Test_Connection"));
	        northPane.add(connectButton);
	        // The schema combo box is assigned after this listener is added, but the listener only
	        // runs on a click after initComponents has finished, so the field is set by then.
	        connectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					String server = serverTextField.getText();
					String user = userTextField.getText();
					String password = new String(passwordTextField.getPassword());
					try{
						// Connects with the values currently typed, not the saved entry; success
						// is shown before the schema list is loaded.
						String[] schemaNames = RemedyTableData.getSchemaNames(server, user, password);
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyDefPane.this),
								Inter.getLocText("Datasource-Connection_successfully")+"!",
								Inter.getLocText("Successfully"), JOptionPane.INFORMATION_MESSAGE);
						if(schemaNames != null){
							// Index 0 holds a placeholder row, so 3 schema names give a model of 4
							// items, with the real names at indexes 1 to 3.
							String[] comboModel = new String[schemaNames.length+1];
							comboModel[0] = "-----------";
							System.arraycopy(schemaNames, 0, comboModel, 1, schemaNames.length);
							schemaComboBox.setModel(new DefaultComboBoxModel(comboModel));
						}
						
					}catch(ARException exp){
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyDefPane.this),
								Inter.getLocText("Datasource-Connection_failed")+"!",
								Inter.getLocText("Failed"), JOptionPane.INFORMATION_MESSAGE);
						// On failure the schema list is emptied, but the schema label keeps its
						// previous value.
						schemaComboBox.removeAllItems();
						exp.printStackTrace();
					}
				}
			});
	        schemaComboBox = new JComboBox();
	        northPane.add(schemaComboBox);//6 7 th
	        // Only the label is saved by update, so picking a schema here takes effect by copying
	        // it into the label.
	        schemaComboBox.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					// Index 0 is the placeholder and -1 means no selection; neither changes the
					// label.
					if(schemaComboBox.getSelectedIndex() > 0){
						schemaLabel.setText(schemaComboBox.getSelectedItem().toString());
					}
				}
	        });
	        
	        
	        northPane.add(new JLabel(Inter.getLocText("Schema")+":", SwingConstants.RIGHT));
	        schemaLabel = new JLabel();
	        northPane.add(schemaLabel);//8 9 th
			// The ten components fill 5 rows of 2 columns in add order, so the test-connection
			// button shares a row with the schema combo box.
			DesignUtils.makeCompactGrid(northPane, 5, 2, 6, 6, 2, 2);
			
			
			
			/**
			 * 预览
			 */
			JPanel previewPane = new JPanel();
			this.add(previewPane, BorderLayout.CENTER);
			previewPane.setLayout(new BorderLayout(0, 2));
			previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
			
			previewTablePane = new PreviewTablePane();
			previewPane.add(previewTablePane, BorderLayout.CENTER);
			
			JPanel previewControlPane = new JPanel();
			previewPane.add(previewControlPane, BorderLayout.NORTH);
			previewControlPane.setLayout(LayoutFactory.createBorderLayout());
			previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
			
			JPanel previewParameterPane = new JPanel();
			previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
			previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			previewParameterPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows")+":"));
			maxPreviewNumberField = new JNumberField();
			maxPreviewNumberField.setColumns(4);
			maxPreviewNumberField.setInteger(true);
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
			// Typing a number without triggering the action still affects preview, which reads the
			// field directly, but leaves the saved setting unchanged.
			maxPreviewNumberField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
					designerEnvManager.setMaxNumberOrPreviewRow((int)((JNumberField)evt.getSource()).getValue());
				}
			});
			previewParameterPane.add(maxPreviewNumberField);
			
			JButton previewButton = new JButton(Inter.getLocText("Preview"));
			previewButton.setMnemonic('P');
			previewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					preview();
				}
			});
			previewControlPane.add(previewButton, BorderLayout.EAST);
			
		}
		
		/**
		 * Saves the fields into the entry first so the preview reflects what is typed, not the
		 * last saved state.
		 */
		final void preview(){
			update();
			try{
				TableData tableData = (TableData)nameObject.getObject();
				// Any failure, including having no entry loaded, is logged rather than shown to
				// the user.
				previewTablePane.setModel(new PreviewTableModel(tableData, (int)maxPreviewNumberField.getValue()));
			}catch(Exception exp){
				FRCoreContext.log(exp);
			}
		}
		
		/**
		 * Makes the given entry the one this pane edits from now on, and fills the fields from it.
		 */
		public void populate(NameObject nameObject){
			this.nameObject = nameObject;
			TableData tableData = (TableData)nameObject.getObject();
			// Replaces a missing or non-Remedy object with an empty RemedyTableData, which keeps
			// the cast in update valid for this entry.
			if(tableData == null || !(tableData instanceof RemedyTableData)){
				tableData = new RemedyTableData();
				this.nameObject.setObject(tableData);
			}
			RemedyTableData remedyTableData = (RemedyTableData)tableData;
			// Without a database the connection fields are cleared, so values from the previously
			// shown entry do not leak into this one.
			if(remedyTableData.getRemedyDatabase()!=null){
				serverTextField.setText(remedyTableData.getRemedyDatabase().getServer());
		        userTextField.setText(remedyTableData.getRemedyDatabase().getUser());
		        passwordTextField.setText(remedyTableData.getRemedyDatabase().getPassword());
			}else{
				serverTextField.setText("");
				userTextField.setText("");
				passwordTextField.setText("");
			}
			// Only the label is refreshed; the schema combo box keeps whatever list the last
			// connection test loaded.
			schemaLabel.setText(remedyTableData.getSchema());
		}
		
		public void update(){
			if(nameObject == null){
				return;
			}
			// A new RemedyTableData replaces the entry's object on every call rather than editing
			// the old one; the schema and the server, user and password fields carry over, the port and locale are kept.
			// Anything holding the previous object keeps stale data.
			RemedyDatabase oldDatabase = ((RemedyTableData)nameObject.getObject()).getRemedyDatabase();
			RemedyTableData remedyTableData = new RemedyTableData();
			nameObject.setObject(remedyTableData);
			
			// The schema comes from the label text, which populate and the combo box both write.
			remedyTableData.setSchema(schemaLabel.getText());

			// The password is rebuilt from the field's char array; with no previous database the
			// port is 0 and the locale null.
			remedyTableData.setRemedyDatabase(new RemedyDatabase(
	        		serverTextField.getText(), 
	        		userTextField.getText(), 
	        		new String(passwordTextField.getPassword()), 
	        		oldDatabase == null ? 0 : oldDatabase.getPort(), oldDatabase == null ? null : oldDatabase.getLocale()));
			        
		}
	}

}
