/*
 * Provides a Swing editor for the WriteSQLAttr entries held by a ReportWriteAttr: a left list with
 * add, remove and move buttons, and a right card pane that edits the selected entry. populate
 * copies the entries into the list model and update writes them back in list order. Between those
 * calls, each change of list selection first writes the inner WriteSQLAttrPane back into the entry
 * it was editing and then loads the newly selected one. WriteSQLAttrPane edits the database name,
 * the table, the key/column/value rows and a null-handling flag, and shows a preview built from a
 * throwaway WriteSQLAttr. Rows are KeyColumnNameValue objects held in
 * KeyColumnNameValueTableModel; they are added or edited through the modal ColumnNameValueDialog,
 * whose column choices are read from the selected table.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.core.ConditionValuePane;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.border.ModLineBorder;
import com.fr.design.gui.filtercombo.FilterComboBox;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportWriteAttr;
import com.fr.report.write.WriteSQLAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The list model is a DefaultListModel of WriteSQLAttr objects, so the handlers below cast it
 * freely. Its entries are the same objects that populate took from the ReportWriteAttr and that
 * update hands back, so edits made in the editor change them in place.
 */
public class WriteSQLAttrListPane extends JPanel {
	private JButton addButton, removeButton;

	private JButton moveUpButton, moveDownButton;

	private JList writeSQLAttrList;

	/**
	 * Switches between the "SELECT" hint card, shown while nothing is selected, and the "ATTR"
	 * editor card; checkButtonEnabled picks the card.
	 */
	private CardLayout editCardLayout;

	private JPanel editCardPane;

	/**
	 * A single editor is reused for every entry. It keeps a reference to the entry it is showing,
	 * and the selection listener relies on that reference to save edits before switching.
	 */
	private WriteSQLAttrPane writeSQLAttrPane;

	public WriteSQLAttrListPane()
	{
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel leftPane = new JPanel();
		leftPane.setLayout(LayoutFactory.createBorderLayout());

		JToolBar toolbar = new JToolBar();
		leftPane.add(toolbar, BorderLayout.NORTH);
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
        toolbar.setOpaque(false);
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Square size shared by the four icon buttons of the toolbar.
		Dimension preferDimension = new Dimension(24, 24);

		this.addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		this.addButton.addActionListener(addActionListener);
		this.addButton.setToolTipText(Inter.getLocText("Add"));
		this.addButton.setPreferredSize(preferDimension);

		this.removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		this.removeButton.addActionListener(removeActionListener);
		this.removeButton.setToolTipText(Inter.getLocText("Remove"));
		this.removeButton.setPreferredSize(preferDimension);

		this.moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
		this.moveUpButton.addActionListener(moveUpActionListener);
		this.moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		this.moveUpButton.setPreferredSize(preferDimension);

		this.moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
		this.moveDownButton.addActionListener(moveDownActionListener);
		this.moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		this.moveDownButton.setPreferredSize(preferDimension);

		toolbar.add(this.addButton);
		toolbar.add(this.removeButton);
		toolbar.add(this.moveUpButton);
		toolbar.add(this.moveDownButton);

		writeSQLAttrList = new JList(new DefaultListModel());
		leftPane.add(new JScrollPane(writeSQLAttrList), BorderLayout.CENTER);
		writeSQLAttrList.setCellRenderer(writeSQLAttrCellRenderer);
		// Order matters here: update() writes the editor's widgets into the entry it showed before
		// the selection changed, and only then is the new entry loaded. Reversing the two would
		// lose unsaved edits on the old entry. When the selection becomes empty nothing is loaded,
		// and the editor keeps its last state behind the hint card.
		writeSQLAttrList.addListSelectionListener(new ListSelectionListener() {

			@Override
            public void valueChanged(ListSelectionEvent evt) {
				//保存当前编辑项.
				writeSQLAttrPane.update();

				//填写新选中项.
				Object selectValue = writeSQLAttrList.getSelectedValue();
				if(selectValue != null && selectValue instanceof WriteSQLAttr){
					writeSQLAttrPane.populate((WriteSQLAttr)selectValue);
				}
				checkButtonEnabled();
			}

		});

		leftPane.setPreferredSize(new Dimension(150, 200));

		editCardLayout = new CardLayout();
		editCardPane = new JPanel();
		editCardPane.setLayout(editCardLayout);

		JLabel selectLabel = new JLabel();
		selectLabel.setText(new StringBuffer().append(Inter.getLocText("Utils-Click_the_left_plus_button_to_add_item"))
                .append(".").toString());
		selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
		selectLabel.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/warn.png"));
		selectLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
		// The card names "SELECT" and "ATTR" must match the names used in checkButtonEnabled.
		editCardPane.add(selectLabel, "SELECT");

		// The editor receives this pane because KeyColumnNameValue rows are inner instances of
		// this class and need it as their enclosing instance, and because the column dialog finds
		// its parent window through it.
		writeSQLAttrPane = new WriteSQLAttrPane(this);
		editCardPane.add(writeSQLAttrPane, "ATTR");

		JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPane, editCardPane);
		mainSplitPane.setBorder(BorderFactory.createLineBorder(GUICoreUtils
				.getTitleLineBorderColor()));
		this.add(mainSplitPane, BorderLayout.CENTER);
		// Puts the divider at 160 pixels, just past the left pane's preferred width of 150.
		mainSplitPane.setDividerLocation(160);

		// Runs once with no selection, so the pane starts on the hint card with remove and both
		// move buttons disabled.
		checkButtonEnabled();
	}

	/**
	 * Enables all buttons first and then disables those the selection rules out. No selection
	 * turns off remove and both moves and shows the hint card; index 0 turns off move up, and the
	 * last index turns off move down. With three entries and index 2 selected, add, remove and
	 * move up stay on and move down goes off; a single entry disables both moves. The method ends
	 * by refreshing the editor's own buttons and preview.
	 */
	private void checkButtonEnabled(){
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);

		int selectedIndex = writeSQLAttrList.getSelectedIndex();
		if(selectedIndex == -1){
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);

			editCardLayout.show(editCardPane, "SELECT");
		} else {
			if(selectedIndex == 0){
				moveUpButton.setEnabled(false);
			}

			if(selectedIndex == (writeSQLAttrList.getModel().getSize() - 1)){
				moveDownButton.setEnabled(false);
			}

			editCardLayout.show(editCardPane, "ATTR");
		}

		writeSQLAttrPane.checkButtonEnabled();
	}

	/**
	 * Replaces the list content with the entries of reportWriteAttr in their stored order; a null
	 * argument leaves the list unchanged. Selecting index 0 fires the selection listener, which
	 * loads the first entry into the editor. With no entries the selection stays empty.
	 */
	public void populate(ReportWriteAttr reportWriteAttr) {
		if (reportWriteAttr == null)
		{
			return;
		}

		DefaultListModel writeSQLAttrModel = (DefaultListModel) writeSQLAttrList.getModel();
		writeSQLAttrModel.removeAllElements();

		WriteSQLAttr writeSQLAttr;
		int writeSQLAttrCount = reportWriteAttr.getWriteSQLAttrCount();
		for (int i = 0; i < writeSQLAttrCount; i++)
		{
			writeSQLAttr = reportWriteAttr.getWriteSQLAttr(i);
			writeSQLAttrModel.addElement(writeSQLAttr);
		}

		if(writeSQLAttrModel.size() > 0){
			writeSQLAttrList.setSelectedIndex(0);
		}
	}

	/**
	 * Rebuilds reportWriteAttr from the list: its entries are cleared and the list objects are
	 * re-added in display order, so moving items in the list changes their stored order.
	 * writeSQLAttrPane.update() runs before the loop so that unsaved edits of the selected entry
	 * are in the objects being added. Unlike in populate, the argument is used at once, so it must
	 * not be null.
	 */
	public void update(ReportWriteAttr reportWriteAttr) {

		reportWriteAttr.clearWriteSQLAttrs();
		writeSQLAttrPane.update();

		int writeSQLAttrCount;
		WriteSQLAttr writeSQLAttr;
		DefaultListModel writeSQLAttrModel = (DefaultListModel)writeSQLAttrList.getModel();
		writeSQLAttrCount = writeSQLAttrModel.getSize();
		for (int i = 0; i < writeSQLAttrCount; i++)
		{
			writeSQLAttr = (WriteSQLAttr)writeSQLAttrModel.get(i);
			reportWriteAttr.addWriteSQLAttr(writeSQLAttr);
		}
	}

    /**
     * Appends a blank WriteSQLAttr and selects it. The selection listener saves the previous entry
     * and loads the new one, whose null database name makes the editor pick the default database.
     */
    ActionListener addActionListener = new ActionListener() {
    
    	public void actionPerformed(ActionEvent evt) {
    		DefaultListModel listModel = (DefaultListModel) writeSQLAttrList.getModel();
    		listModel.addElement(new WriteSQLAttr());
    		writeSQLAttrList.setSelectedIndex(listModel.size() - 1);
    		checkButtonEnabled();
    	}
    
    };

    /**
     * Asks for confirmation and then removes the selected entry. The selection stays at the same
     * index, which now holds the next entry, or moves to the new last index: removing index 2 of
     * three entries leaves two and selects index 1. An emptied list keeps no selection, and
     * checkButtonEnabled shows the hint card.
     */
    ActionListener removeActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
            int selectedIndex = writeSQLAttrList.getSelectedIndex();
            if (selectedIndex == -1) {
            	return;
            }

            int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(writeSQLAttrList), new StringBuffer().append(Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")).append("?").toString(), Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (returnVal == JOptionPane.OK_OPTION)
            {
            	((DefaultListModel) writeSQLAttrList.getModel()).remove(selectedIndex);
            	if(writeSQLAttrList.getModel().getSize() > 0){
            		if(selectedIndex < writeSQLAttrList.getModel().getSize()){
                        writeSQLAttrList.setSelectedIndex(selectedIndex);
            		} else {
                        writeSQLAttrList.setSelectedIndex(writeSQLAttrList.getModel().getSize() - 1);
            		}
            	}

            	checkButtonEnabled();
            }

        }
    };

    /**
     * Swaps the selected entry with the one above it using two set calls on the model, then moves
     * the selection along, so the same object stays selected and in the editor. Index 0 does
     * nothing. For example, index 2 in [A, B, C] gives [A, C, B] with index 1 selected.
     */
    ActionListener moveUpActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
    		int selectedIndex = writeSQLAttrList.getSelectedIndex();
    		if(selectedIndex > 0){
    			DefaultListModel listModel = (DefaultListModel)writeSQLAttrList.getModel();

    			Object selecteObj1 = listModel.get(selectedIndex - 1);
    			listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
    			listModel.set(selectedIndex, selecteObj1);

    			writeSQLAttrList.setSelectedIndex(selectedIndex - 1);

    			checkButtonEnabled();
    		}

        }
    };

    /**
     * Mirrors the move-up handler: it swaps the entry with the one below and follows it. The last
     * index does nothing, and with no selection the handler returns at once.
     */
    ActionListener moveDownActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent evt) {
    		int selectedIndex = writeSQLAttrList.getSelectedIndex();
    		if(selectedIndex == -1){
    			return;
    		}

    		if(selectedIndex < (writeSQLAttrList.getModel().getSize() - 1)){
    			DefaultListModel listModel = (DefaultListModel)writeSQLAttrList.getModel();

    			Object selecteObj1 = listModel.get(selectedIndex + 1);
    			listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
    			listModel.set(selectedIndex, selecteObj1);

    			writeSQLAttrList.setSelectedIndex(selectedIndex + 1);

    			checkButtonEnabled();
    		}
        }
    };

    /**
     * Shows each entry by its toString, both as the cell text and as its tooltip, and falls back
     * to the value's own toString for other objects; null values keep the default rendering. For
     * DefaultListCellRenderer the component returned by super is this renderer, so calling setText
     * on this changes what is drawn.
     */
    ListCellRenderer writeSQLAttrCellRenderer = new DefaultListCellRenderer() {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			Component com = super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			String title = null;
			if ((value != null) && (value instanceof WriteSQLAttr))
			{
				WriteSQLAttr writeSQLAttr = (WriteSQLAttr) value;
				title = writeSQLAttr.toString();
			}

			if ((title == null) && (value != null)) {
				title = value.toString();
			}

			if (title != null) {
				this.setText(title);
				this.setToolTipText(title);
			}

			return com;
		}

	};

    /**
     * Editor for one WriteSQLAttr. populate fills the widgets, and only update or
     * applyWriteSQLAttr writes them back, so changes stay in the widgets until the list pane asks
     * for them. The database combo drives the table combo through calculateColumnNameList, and the
     * table combo drives the button state and the preview.
     */
    static class WriteSQLAttrPane extends JPanel {
    	/**
    	 * Entry currently shown. It is null until the first populate, and update() does nothing
    	 * until then.
    	 */
    	private WriteSQLAttr writeSQLAttr;
    	private JComboBox dsNameComboBox;
		private FilterComboBox tableNameComboBox;
		JTable keyColumnValuesTable;
		private JButton addColumnButton, removeColumnButton, editColumnButton;
		private JCheckBox noExecuteHasNullCheckBox;
		private JTextArea previewTextArea;

    	ActionListener addColumnActionListener;
    	ActionListener removeColumnActionListener;
    	ActionListener editColumnActionListener;

    	/**
    	 * Outer list pane, used as the enclosing instance for new KeyColumnNameValue rows and as
    	 * the parent for the column dialog.
    	 */
    	final WriteSQLAttrListPane listPane;

		public WriteSQLAttrPane(WriteSQLAttrListPane listPane)
		{
			this.listPane = listPane;
	    	addColumnActionListener = new ActionListener() {

				@Override
                public void actionPerformed(ActionEvent e) {
					// createColumnNameValueDialog returns null when no database name is chosen,
					// no table is selected or the columns cannot be read. In that case nothing is added.
					ColumnNameValueDialog columnNameValueDialog = createColumnNameValueDialog();
					if(columnNameValueDialog == null){
						return;
					}

					// populate(null) returns at once, so a new row starts from the dialog's own
					// defaults, such as the combo's first column and an unchecked key box.
					columnNameValueDialog.populate(null);
			    	columnNameValueDialog.setVisible(true);
			    	// The dialog is modal, so setVisible blocks and isOK is read only after the
			    	// user closes it.
			    	if(columnNameValueDialog.isOK()){
			    		KeyColumnNameValue keyColumnNameValue = columnNameValueDialog.update();
			    		KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) keyColumnValuesTable.getModel();
			    		tableModel.addKeyColumnNameValue(keyColumnNameValue);
			    		// The model's add method fires no event, so the table is told to refresh
			    		// here.
			    		tableModel.fireTableDataChanged();
			    		checkButtonEnabled();
			    	}
				}

	    	};

	    	removeColumnActionListener = new ActionListener() {

				@Override
                public void actionPerformed(ActionEvent e) {
					int selectedRow = keyColumnValuesTable.getSelectedRow();
					if(selectedRow == -1){
						return;
					}

					int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(keyColumnValuesTable), new StringBuffer().append(Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")).append("?").toString(), Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			            if (returnVal == JOptionPane.OK_OPTION)
			            {
			            	KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) keyColumnValuesTable.getModel();
			                tableModel.removeKeyColumnNameValue(selectedRow);
				    		tableModel.fireTableDataChanged();

				    		//选中索引.
		                    if (tableModel.getRowCount() > 0) {
		                    	// Keeps the selection on the same row index, which now holds the
		                    	// next row, or on the new last row when the last row was removed;
		                    	// removing index 3 of four rows selects index 2.
		                    	if (selectedRow < tableModel.getRowCount()) {
		                    		keyColumnValuesTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		                    	} else {
		                    		keyColumnValuesTable.getSelectionModel().setSelectionInterval(tableModel.getRowCount() - 1,
		                            tableModel.getRowCount() - 1);
		                    	}
		                    }

				    		checkButtonEnabled();
			            }
				}

	    	};

	    	editColumnActionListener = new ActionListener() {

				@Override
                public void actionPerformed(ActionEvent e) {
					int selectedRow = keyColumnValuesTable.getSelectedRow();
					if(selectedRow == -1){
						return;
					}

					KeyColumnNameValueTableModel tableModel = (KeyColumnNameValueTableModel) keyColumnValuesTable.getModel();
					ColumnNameValueDialog columnNameValueDialog = createColumnNameValueDialog();
					if(columnNameValueDialog == null){
						return;
					}

					// The dialog is built fresh with the current table's columns and pre-filled
					// from the selected row. OK replaces that row in place, so its position in the
					// table is kept.
					columnNameValueDialog.populate(tableModel.getKeyColumnNameValue(selectedRow));
			    	columnNameValueDialog.setVisible(true);
			    	if(columnNameValueDialog.isOK()){
			    		KeyColumnNameValue keyColumnNameValue = columnNameValueDialog.update();
			    		tableModel.setKeyColumnNameValue(selectedRow, keyColumnNameValue);
			    		tableModel.fireTableDataChanged();

			    		checkButtonEnabled();
			    	}
				}

	    	};

			setLayout(LayoutFactory.createBorderLayout());

			////编辑区域.
			JPanel editPane = new JPanel();
			this.add(editPane, BorderLayout.NORTH);
			editPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(ModLineBorder.TOP), Inter.getLocText("Edit")));
			editPane.setLayout(new BorderLayout(0, 4));

			JPanel editControlPane = new JPanel();
			editPane.add(editControlPane, BorderLayout.NORTH);
			editControlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

			DefaultComboBoxModel dsNameComboBoxModel = new DefaultComboBoxModel();
			dsNameComboBox = new JComboBox(dsNameComboBoxModel);
			editControlPane.add(GUICoreUtils.createFlowPane(new JComponent[] { new JLabel(new StringBuffer().append(Inter.getLocText("Database")).append(":").toString()), dsNameComboBox }, FlowLayout.LEFT));
			editControlPane.add(Box.createHorizontalStrut(17));

			this.tableNameComboBox = new FilterComboBox();
			editControlPane.add(GUICoreUtils.createFlowPane(new JComponent[] { new JLabel(new StringBuffer().append(Inter.getLocText("Table")).append(":").toString()), tableNameComboBox }, FlowLayout.LEFT));
			tableNameComboBox.setPreferredSize(new Dimension(250, tableNameComboBox.getPreferredSize().height));
		    // The empty first entry stands for no database; the configured database names follow
		    // in the manager's order. When there is no default database, populate falls back to
		    // index 0, which is this blank entry.
		    dsNameComboBoxModel.addElement("");
			FRContext frContext = FRContext.getFRContext();
			DatasourceManager datasourceManager = frContext.getDatasourceManager();
			int databaseCount = datasourceManager.getDatabaseCount();
			for (int i = 0; i < databaseCount; i++)
			{
				Database tmpDatabase = datasourceManager.getDatabase(i);
		        dsNameComboBoxModel.addElement(tmpDatabase.getName());
			}

			JPanel editTablePane = new JPanel();
			editPane.add(editTablePane, BorderLayout.CENTER);
			editTablePane.setLayout(new BorderLayout(2, 0));
			JLabel valuesLabel = new JLabel(new StringBuffer().append(Inter.getLocText("Values")).append(":").toString());
			valuesLabel.setVerticalAlignment(SwingConstants.TOP);
			editTablePane.add(valuesLabel, BorderLayout.WEST);
			keyColumnValuesTable = new JTable(new KeyColumnNameValueTableModel(listPane));
			editTablePane.add(new JScrollPane(keyColumnValuesTable), BorderLayout.CENTER);
			keyColumnValuesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			keyColumnValuesTable.setPreferredScrollableViewportSize(new Dimension(280, 180));
			keyColumnValuesTable.setShowHorizontalLines(true);
			keyColumnValuesTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {

			});
			// Column 0 holds only the key marker "*", so it is kept narrow.
			TableColumn tc = keyColumnValuesTable.getColumnModel().getColumn(0);
	        tc.setPreferredWidth(24);

			JPanel buttonPane = new JPanel();
			editTablePane.add(GUICoreUtils.createBorderPane(buttonPane, BorderLayout.NORTH), BorderLayout.EAST);


			buttonPane.setLayout(new GridLayout(3, 1, 2, 2));
			addColumnButton = new JButton(Inter.getLocText("Add"));
			buttonPane.add(addColumnButton);
			addColumnButton.setIcon(BaseUtils.readIcon("com/fr/cell/images/control/add.png"));
			addColumnButton.addActionListener(addColumnActionListener);

			removeColumnButton = new JButton(Inter.getLocText("Remove"));
			buttonPane.add(removeColumnButton);
			removeColumnButton.setIcon(BaseUtils.readIcon("com/fr/cell/images/control/remove.png"));
			removeColumnButton.addActionListener(removeColumnActionListener);

			editColumnButton = new JButton(Inter.getLocText("Edit"));
			buttonPane.add(editColumnButton);
			editColumnButton.setIcon(BaseUtils.readIcon("com/fr/design/images/control/edit.png"));
			editColumnButton.addActionListener(editColumnActionListener);

			////属性与预览面板.
			JPanel attrPrePane = new JPanel();
			this.add(attrPrePane, BorderLayout.CENTER);
			attrPrePane.setLayout(new BorderLayout());

			JPanel attributePane = new JPanel();
			attrPrePane.add(attributePane, BorderLayout.NORTH);
			attributePane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			attributePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Attributes")));
			this.noExecuteHasNullCheckBox = new JCheckBox(Inter.getLocText("当有空值的时候,不执行当前语句"));
			attributePane.add(noExecuteHasNullCheckBox);

			JPanel previewPane = new JPanel();
			attrPrePane.add(previewPane, BorderLayout.CENTER);
			previewPane.setLayout(new BorderLayout(4, 0));
			previewPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(ModLineBorder.TOP), Inter.getLocText("Preview")));
			JLabel previewLabel = new JLabel(new StringBuffer().append(Inter.getLocText("Preview")).append(":").toString());
			previewLabel.setVerticalAlignment(SwingConstants.TOP);
			previewPane.add(previewLabel, BorderLayout.WEST);
			previewTextArea = new JTextArea();
			previewTextArea.setLineWrap(true);
			previewTextArea.setEditable(false);
			previewPane.add(new JScrollPane(previewTextArea), BorderLayout.CENTER);

			// Any item event on the database combo reloads the table list. JComboBox sends one
			// event for the deselected item and one for the selected item, so switching databases
			// runs calculateColumnNameList once for each.
			dsNameComboBox.addItemListener(new ItemListener() {
				@Override
                public void itemStateChanged(ItemEvent e) {
					calculateColumnNameList();
				}
			});
			// A table change only refreshes the buttons and the preview; the key/value rows are
			// not cleared when the table changes.
			tableNameComboBox.addItemListener(new ItemListener() {

				@Override
                public void itemStateChanged(ItemEvent e) {
					checkButtonEnabled();
				}

			});
		}

		/**
		 * Add needs at least one table in the table combo; remove and edit need a selected row.
		 * The preview is built on a new WriteSQLAttr through applyWriteSQLAttr, so showing it
		 * never writes into the entry being edited.
		 */
		public void checkButtonEnabled(){
			addColumnButton.setEnabled(false);
	    	removeColumnButton.setEnabled(false);
	    	editColumnButton.setEnabled(false);

	    	if(tableNameComboBox.getItemCount() > 0){
	    		addColumnButton.setEnabled(true);
	    	}

	    	if(keyColumnValuesTable.getSelectedRowCount() > 0){
	    		removeColumnButton.setEnabled(true);
	    		editColumnButton.setEnabled(true);
	    	}

	    	WriteSQLAttr previewWriteSQLAttr = new WriteSQLAttr();
	    	applyWriteSQLAttr(previewWriteSQLAttr);

	    	previewTextArea.setText(previewWriteSQLAttr.toString());
	    }

		/**
		 * Loads writeSQLAttr into the widgets, using a fresh WriteSQLAttr when the argument is
		 * null. The database is chosen first because choosing it reloads the table combo through
		 * the item listener, and the table lookup below depends on that list.
		 */
		public void populate(WriteSQLAttr writeSQLAttr)
		{
			if (writeSQLAttr == null)
			{
				writeSQLAttr = new WriteSQLAttr();
			}

			this.writeSQLAttr = writeSQLAttr;

			//选择数据连接.
			if (this.writeSQLAttr.getDSName() == null)
			{
				FRContext frContext = FRContext.getFRContext();
				DatasourceManager datasourceManager = frContext.getDatasourceManager();
				Database defaultDatabase = datasourceManager.getDefaultDatabase();
				if (defaultDatabase != null)
				{
					dsNameComboBox.setSelectedItem(defaultDatabase.getName());
				}
				else
				{
					dsNameComboBox.setSelectedIndex(0);
				}
			}
			else
			{
				dsNameComboBox.setSelectedItem(this.writeSQLAttr.getDSName());
			}

			////选择索引.
			if(tableNameComboBox.getModel().getSize() > 0){
			    if(this.writeSQLAttr.getTableName() == null){
			        tableNameComboBox.setSelectedIndex(0);
			    } else {
			    	try {
			    		calculateColumnNameList();

						int itemCount = tableNameComboBox.getItemCount();
						for (int i = 0; i < itemCount; i++)
						{
							if (ComparatorUtils.equals(writeSQLAttr.getTableName(),
									((NameDisplayName)tableNameComboBox.getItemAt(i)).getName()))
							{
								tableNameComboBox.setSelectedIndex(i);
							}
						}
					} catch (Exception exp) {
						// On failure a warning is logged, and the method returns before the rows,
						// the null-handling checkbox and the buttons are refreshed.
						FRContext frContext = FRContext.getFRContext();
						frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
						return;
					}
			    }
			}

			// Rows are rebuilt from the entry's column name/value pairs in their stored order. A
			// column is marked as a key when its name is among the row's key column names.
			KeyColumnNameValueTableModel keyColumnNameValueTableModel = (KeyColumnNameValueTableModel) keyColumnValuesTable.getModel();
			keyColumnNameValueTableModel.removeAllKeyColumnNameValue();
			UpdateInsertRow updateInsertRow = this.writeSQLAttr.getUpdateInsertRow();
			for(int i = 0; i < updateInsertRow.getColumnNameValueCount(); i++){
				String columnName = updateInsertRow.getColumnName(i);
				KeyColumnNameValue newColumnNameValue = this.listPane.new KeyColumnNameValue(updateInsertRow.containsKeyColumnName(columnName), columnName, updateInsertRow.getColumnValue(i));
				keyColumnNameValueTableModel.addKeyColumnNameValue(newColumnNameValue);
			}

			keyColumnNameValueTableModel.fireTableDataChanged();
			if(keyColumnNameValueTableModel.getRowCount() > 0){
				// The first row is selected so that remove and edit are enabled right away.
				keyColumnValuesTable.getSelectionModel().setSelectionInterval(0, 0);
			}

			noExecuteHasNullCheckBox.setSelected(updateInsertRow.isNotExecuteHasNull());

			checkButtonEnabled();
		}

		/**
		 * Writes the widgets into the entry loaded by the last populate.
		 */
		public void update()
		{
			if(writeSQLAttr == null){
				return;
			}

			applyWriteSQLAttr(writeSQLAttr);
		}

		/**
		 * Copies the widget state into curWriteSQLAttr. The database name is the combo's selected
		 * string, so the blank entry stores an empty string. The table name is set to null when
		 * the table combo is empty, and left as it was when the combo has items but none is
		 * selected.
		 */
		private void applyWriteSQLAttr(WriteSQLAttr curWriteSQLAttr){
			if(curWriteSQLAttr == null){
				return;
			}

			curWriteSQLAttr.setDSName((String)dsNameComboBox.getSelectedItem());

			if(tableNameComboBox.getModel().getSize() > 0){
				if(tableNameComboBox.getSelectedIndex() != -1){
					curWriteSQLAttr.setTableName(((NameDisplayName)tableNameComboBox.getSelectedItem()).getName());
				}
			} else {
				curWriteSQLAttr.setTableName(null);
			}


			// Key names and column values are cleared and refilled from the table rows in order,
			// so rows removed from the table disappear from the entry. For example, rows (*, ID,
			// 1) and ( , NAME, x) give the key names [ID] and the pairs ID=1 and NAME=x.
			UpdateInsertRow updateInsertRow = curWriteSQLAttr.getUpdateInsertRow();
			updateInsertRow.removeKeyColumnNames();
			updateInsertRow.removeColumnNameValues();

			KeyColumnNameValueTableModel keyColumnNameValueTableModel = (KeyColumnNameValueTableModel) keyColumnValuesTable.getModel();
			int rowCount = keyColumnNameValueTableModel.getRowCount();
			for(int i = 0; i < rowCount; i++){
				KeyColumnNameValue newKeyColumnNameValue = keyColumnNameValueTableModel.getKeyColumnNameValue(i);
				if(newKeyColumnNameValue.isKey()){
					updateInsertRow.addKeyColumnName(newKeyColumnNameValue.getName());
				}
				updateInsertRow.putColumnNameValue(newKeyColumnNameValue.getName(), newKeyColumnNameValue.getObject());
			}

			updateInsertRow.setNotExecuteHasNull(noExecuteHasNullCheckBox.isSelected());
		}

		/**
		 * Refills the table combo from the database named in the database combo. A blank or null
		 * name leaves the combo empty and only refreshes the buttons; a name with no matching
		 * database returns with the combo empty. Tables come from
		 * DesignerContext.getSQLTableArray, and each is paired with a display name looked up by
		 * table name in the database's table name map. The first table is selected, and on failure
		 * the stack trace is printed and the buttons are still refreshed.
		 */
		final void calculateColumnNameList(){
			tableNameComboBox.removeAllItems();

			Database selectedDatabase = null;
		    String selectedDSName = (String) dsNameComboBox.getSelectedItem();
		    if(selectedDSName != null && selectedDSName.length() > 0){
		    	FRContext frContext = FRContext.getFRContext();
				DatasourceManager datasourceManager = frContext.getDatasourceManager();
				int databaseCount = datasourceManager.getDatabaseCount();

				for (int i = 0; i < databaseCount; i++)
				{
					Database tmpDatabase = datasourceManager.getDatabase(i);
					if(tmpDatabase == null){
						continue;
					}
					if (ComparatorUtils.equals(selectedDSName, tmpDatabase.getName()))
					{
						selectedDatabase = tmpDatabase;
						break;
					}
				}
		    } else {
		    	checkButtonEnabled();
		    	return;
		    }

			try {
				Map tableNameMap = null;
				if(selectedDatabase != null && selectedDatabase.getTableNameMap() != null){
					tableNameMap = selectedDatabase.getTableNameMap();
				}

				if(selectedDatabase == null){
					return;
				}

				DesignerContext designerContext = DesignerContext.getDesignerContext();
				SQLTable[] sqlTableArray = designerContext.getSQLTableArray(selectedDatabase);
				List nameDisplayNameList = new ArrayList();
				NameDisplayName tmpNameDisplayName;
				if (sqlTableArray != null)
				{
					for (int i = 0; i < sqlTableArray.length; i++)
					{
						String name = sqlTableArray[i].getName();
						String displayName = null;
						// Without a table name map the display name stays null and only the real
						// name is known.
						if (tableNameMap != null)
						{
							displayName = (String) tableNameMap.get(name);
						}
						tmpNameDisplayName = new NameDisplayName(name, displayName);
						nameDisplayNameList.add(tmpNameDisplayName);
					}
					tableNameComboBox.setItemList(nameDisplayNameList);
					tableNameComboBox.setSelectedIndex(0);
				} else {
					tableNameComboBox.setItemArray(null);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			checkButtonEnabled();
		}

		/**
		 * Builds the column picker for the selected table by reading its column names from the
		 * database. It returns null when no database name is chosen, the selected table is not a
		 * NameDisplayName or the column names cannot be read. The window ancestor of listPane must
		 * be a Dialog for the cast below.
		 */
		final ColumnNameValueDialog createColumnNameValueDialog(){
			Database selectedDatabase = null;
		    String selectedDSName = (String) dsNameComboBox.getSelectedItem();
		    if(selectedDSName != null && selectedDSName.length() > 0){
		    	FRContext frContext = FRContext.getFRContext();
				DatasourceManager datasourceManager = frContext.getDatasourceManager();
				int databaseCount = datasourceManager.getDatabaseCount();

				for (int i = 0; i < databaseCount; i++)
				{
					Database tmpDatabase = datasourceManager.getDatabase(i);
					if(tmpDatabase == null){
						continue;
					}
					if (ComparatorUtils.equals(selectedDSName, tmpDatabase.getName()))
					{
						selectedDatabase = tmpDatabase;
						break;
					}
				}
		    } else {
		    	checkButtonEnabled();
		    	return null;
		    }

			Object selectedTableObject = tableNameComboBox.getSelectedItem();
			if (selectedTableObject == null || !(selectedTableObject instanceof NameDisplayName))
			{
				return null;
			}

			TableData tableData = new DBTableData(selectedDatabase, 0, DataUtils
					.createSelectSQLFromTableName(((NameDisplayName) selectedTableObject).getName()));
			Map columnNameMap = null;
			// The display-name map is taken from the Database held by the table data, which is the
			// database selected above.
			Database database = ((DBTableData) tableData).getDatabase();
			if (database.getColumnNameMap() != null)
			{
				columnNameMap = database.getColumnNameMap();
			}

			List nameDisplyNameList = new ArrayList();

			try
			{
				int columnCount = tableData.getColumnCount();

				for (int i = 0; i < columnCount; i++)
				{
					String name = tableData.getColumnName(i);

					// Each column keeps its real name. The display name comes from the map when
					// there is one and may be null for unmapped columns.
					NameDisplayName nameDisplayName = new NameDisplayName(name);
					if (columnNameMap != null)
					{
						nameDisplayName.setDisplayName((String) columnNameMap.get(name));
					}
					nameDisplyNameList.add(nameDisplayName);
				}
			} catch (Exception exp) {
				// Any failure while reading columns is logged and yields null, which the add and
				// edit handlers treat like a cancel.
				FRCoreContext.log(exp);
				return null;
			}

			NameDisplayName[] nameDisplayNames = new NameDisplayName[nameDisplyNameList
					.size()];
			nameDisplyNameList.toArray(nameDisplayNames);

			return new ColumnNameValueDialog(listPane, (Dialog) SwingUtilities.getWindowAncestor(listPane), nameDisplayNames);
		}
    }

    /**
     * Read-only table model over a list of KeyColumnNameValue rows, with the columns key marker,
     * column name and value. Its add, remove and set methods fire no events, so each caller
     * follows them with fireTableDataChanged. Cells are not editable, so every change goes through
     * ColumnNameValueDialog.
     */
    static class KeyColumnNameValueTableModel extends AbstractTableModel {

		String[] columnNames;

		private List keyColumnNameValueList;

		private final WriteSQLAttrListPane listPane;

		public KeyColumnNameValueTableModel(WriteSQLAttrListPane listPane){
			this.listPane = listPane;

			// Column titles are localized once here, and their count fixes getColumnCount at
			// three.
			columnNames = new String[3];
	        columnNames[0] = Inter.getLocText("RWA-Key");
			columnNames[1] = Inter.getLocText("Column");
	        columnNames[2] = Inter.getLocText("Value");
			keyColumnNameValueList = new ArrayList();
		}

		@Override
		public String getColumnName(int col) { return columnNames[col]; }

		@Override
		public int getColumnCount() { return columnNames.length; }

		@Override
		public int getRowCount() { return keyColumnNameValueList.size(); }

		@Override
		public Object getValueAt(int row, int col){
			// Rows that are not KeyColumnNameValue, and column indexes above 2, render as null.
			Object obj = keyColumnNameValueList.get(row);
			if(obj instanceof KeyColumnNameValue){
				KeyColumnNameValue keyColumnNameValue = (KeyColumnNameValue)obj;

				if(col == 0){
					// 主键列以"*"标记.
					if(keyColumnNameValue.isKey()){
						return "*";
					} else {
						return "";
					}
				} else if(col == 1){
					return keyColumnNameValue.getName();
				}else if(col == 2){
					return keyColumnNameValue.getObject();
				}

			}

			return null;
		}

		@Override
        public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void addKeyColumnNameValue(KeyColumnNameValue keyColumnNameValue){
			keyColumnNameValueList.add(keyColumnNameValue);
		}

		/**
		 * Indexes are passed straight to the list, so an index out of range throws
		 * IndexOutOfBoundsException.
		 */
		public void removeKeyColumnNameValue(int index){
			keyColumnNameValueList.remove(index);
		}

		public KeyColumnNameValue getKeyColumnNameValue(int index){
			return (KeyColumnNameValue)keyColumnNameValueList.get(index);
		}

		public void removeAllKeyColumnNameValue(){
			keyColumnNameValueList.clear();
		}

		public void setKeyColumnNameValue(int index, KeyColumnNameValue keyColumnNameValue){
			keyColumnNameValueList.set(index, keyColumnNameValue);
		}
    }

    /**
     * A non-static inner class, so each instance needs an enclosing WriteSQLAttrListPane and is
     * created as listPane.new KeyColumnNameValue(...). Each instance is one table row: a key flag,
     * a column name and a value object taken from ConditionValuePane or from the stored row.
     */
    class KeyColumnNameValue {
    	private boolean key = false;
    	private String name;
    	private Object object;

    	public KeyColumnNameValue(boolean isKey, String name, Object object){
    		this.setKey(isKey);
    		this.setName(name);
    		this.setObject(object);
    	}

		public boolean isKey() {
			return key;
		}

		public void setKey(boolean key) {
			this.key = key;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}
    }

    /**
     * Modal dialog for choosing one column, its value and whether it is a key. populate pre-fills
     * it from an existing row, and update builds a new KeyColumnNameValue from the widgets;
     * callers read update only after isOK.
     */
    static class ColumnNameValueDialog extends BaseDialog {

    	private NameDisplayName[] allNameDisplayNames;

    	private JComboBox columnNameComboBox;
    	private JCheckBox keyCheckBox;
    	private ConditionValuePane conditionValuePane;

    	private final WriteSQLAttrListPane listPane;

		public ColumnNameValueDialog(WriteSQLAttrListPane listPane, Dialog dialog, NameDisplayName[] allNameDisplayNames){
			super(dialog);

			this.listPane = listPane;
			// allNameDisplayNames is stored before initComponents runs because the column combo is
			// filled from it there.
			this.allNameDisplayNames = allNameDisplayNames;
			initComponents();
		}

		@Override
        public void initComponents()
		{
			super.initComponents();
			JPanel contentPane = (JPanel) getContentPane();

			JPanel northPane = new JPanel();
			contentPane.add(northPane, BorderLayout.NORTH);
			northPane.setLayout(LayoutFactory.createBorderLayout());

			JPanel leftConControlPane = new JPanel();
			northPane.add(leftConControlPane, BorderLayout.WEST);
			leftConControlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
			JPanel gridSelectColumnPane = new JPanel();
			leftConControlPane.add(gridSelectColumnPane);
			leftConControlPane.add(Box.createHorizontalStrut(4));
			gridSelectColumnPane.setLayout(new GridLayout(2, 1));
			gridSelectColumnPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Utils-Available_Columns")).append(":").toString()));

			DefaultComboBoxModel columnNameComboBoxModel = new DefaultComboBoxModel();
			// Columns appear in the order the caller gives, which is the table's column order.
			for(int i = 0; i < allNameDisplayNames.length; i++){
				columnNameComboBoxModel.addElement(allNameDisplayNames[i]);
			}
			columnNameComboBox = new JComboBox(columnNameComboBoxModel);
			gridSelectColumnPane.add(columnNameComboBox);
			columnNameComboBox.setPreferredSize(new Dimension(200, columnNameComboBox.getPreferredSize().height));

			conditionValuePane = new ConditionValuePane();
			conditionValuePane.selectColumnRow();

			northPane.add(conditionValuePane, BorderLayout.CENTER);

			keyCheckBox = new JCheckBox(Inter.getLocText("RWA-Key"));
			northPane.add(keyCheckBox, BorderLayout.SOUTH);

			contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			this.setTitle(Inter.getLocText("RWA-Column_Name_Value"));

			// Modal, so setVisible in the add and edit handlers blocks until the user closes the
			// dialog.
			this.setModal(true);
			this.setSize(480, 240);
			GUIUtils.centerWindow(this);
		}

		/**
		 * A null argument leaves the defaults. The column is matched by real name, not display
		 * name, and the first match is selected. If the stored column is missing from the current
		 * table, the combo stays on its current item while the value and key flag are still
		 * loaded.
		 */
		public void populate(KeyColumnNameValue currentKeyColumnNameValue){
			if(currentKeyColumnNameValue == null){
				return;
			}

			String columnName = currentKeyColumnNameValue.getName();

			ComboBoxModel columnNameComboBoxModel = columnNameComboBox.getModel();
			int cnameSize = columnNameComboBoxModel.getSize();
			for(int i = 0; i < cnameSize; i++){
				NameDisplayName nameDisplayName = ((NameDisplayName) columnNameComboBoxModel.getElementAt(i));
				if(ComparatorUtils.equals(nameDisplayName.getName(), columnName)){
					columnNameComboBox.setSelectedIndex(i);
					break;
				}
			}

			conditionValuePane.populate(currentKeyColumnNameValue.getObject());
			keyCheckBox.setSelected(currentKeyColumnNameValue.isKey());
		}

		/**
		 * Builds a new row rather than changing the one passed to populate, so the edit handler
		 * replaces the table row with this result.
		 */
		public KeyColumnNameValue update(){
			NameDisplayName selectedItem = (NameDisplayName)columnNameComboBox.getSelectedItem();

			return this.listPane.new KeyColumnNameValue(keyCheckBox.isSelected(),
					selectedItem.getName(),
					conditionValuePane.update());
		}
    }
}
