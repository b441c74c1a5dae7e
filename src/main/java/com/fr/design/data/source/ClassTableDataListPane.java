/*
 * Edits the class-based table data of a DatasourceManager through a list of NameObject entries,
 * each pairing a name with its table data. A toolbar above the list can add, remove, rename and
 * reorder entries, and a ClassTableDataPane beside the list edits the selected entry. populate
 * copies names and table data from the manager into the list, and update writes the list back into
 * the manager. The selection listener links list and editor: each selection change first calls
 * update on the editor, then populates it with the newly selected entry. checkButtonEnabled runs
 * after changes to match the buttons and the editor's enablement to the current selection.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.ClassTableData;
import com.fr.design.data.ClassTableDataPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents Pane list showing class named datasources
 */
public class ClassTableDataListPane extends JPanel {
	private AbstractButton addButton;
	private AbstractButton removeButton;

	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;

	/**
	 * Backed by a DefaultListModel whose elements are NameObject instances, which is why every
	 * listener casts the model and its elements.
	 */
	private JList classNamedDatasourceList;

	/**
	 * Single editor shared by all entries; it is repopulated whenever the selection changes.
	 */
	private ClassTableDataPane classDefPane;

	public ClassTableDataListPane() {
		initComponents();
	}

	/**
	 * The selection listener is registered before checkButtonEnabled runs, and the list is still
	 * empty at that point, so remove, rename, both moves and the editor start disabled.
	 */
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JToolBar toolbar = new JToolBar();

		this.add(toolbar, BorderLayout.NORTH);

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

		this.renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		this.renameButton.addActionListener(renameActionListener);
		this.renameButton.setToolTipText(Inter.getLocText("Rename"));
		this.renameButton.setPreferredSize(preferDimension);

		toolbar.add(this.addButton);
		toolbar.add(this.removeButton);
		toolbar.add(this.renameButton);
		toolbar.add(this.moveUpButton);
		toolbar.add(this.moveDownButton);

		JPanel centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(4, 0));

		classNamedDatasourceList = new JList(new DefaultListModel());

		JScrollPane classNamedDatasourceScrollPane = new JScrollPane(classNamedDatasourceList);
		centerPane.add(classNamedDatasourceScrollPane, BorderLayout.WEST);

		this.classNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.classNamedDatasourceList.setCellRenderer(this.classNamedDatasourceCellRenderer);

		// Width is fixed at 160 pixels, and the height is read from the list while it is still
		// empty, so the center layout decides the final height.
		classNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, classNamedDatasourceList.getPreferredSize().height));
		classNamedDatasourceList.addListSelectionListener(this.classNamedDatasourceSelectionListener);

		classDefPane = new ClassTableDataPane();
		centerPane.add(classDefPane, BorderLayout.CENTER);

		checkButtonEnabled();
	}

	/**
	 * Populate
	 *
	 * @param datasourceManager Datasource manager
	 * @param tabledataName     TableData name
	 */
	public void populate(DatasourceManager datasourceManager, String tabledataName) {
		// If the manager has no class table data, the list is cleared and left empty.
		String[] tableDataNames = datasourceManager.getTableDataNames(ClassTableData.class);

		DefaultListModel listModel = (DefaultListModel) this.classNamedDatasourceList.getModel();

		// Old entries are dropped before anything is read, so repeated calls never duplicate
		// names.
		listModel.removeAllElements();

		if (tableDataNames == null || tableDataNames.length <= 0)
			return;

		// Falls back to the first entry when tabledataName is null or not found, e.g. names [a, b,
		// c] with "b" gives 1, with "z" gives 0.
		int selectedIndex = 0;

		for (int i = 0; i < tableDataNames.length; i++) {
			if (tabledataName != null && tabledataName.equals(tableDataNames[i]))
				selectedIndex = i;

			// The table data object returned by the manager is stored in the entry itself, so
			// edits made through the editor apply to that object.
			NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
			listModel.addElement(nameObject);
		}

		// Setting the selection fires the selection listener, which loads the chosen entry into
		// the editor.
		if (listModel.size() > 0)
			classNamedDatasourceList.setSelectedIndex(selectedIndex);

		checkButtonEnabled();
	}

	/**
	 * Populate
	 *
	 * @param datasourceManager Datasource manager
	 */
	public void populate(DatasourceManager datasourceManager) {
		populate(datasourceManager, null);
	}

	/**
	 * Update
	 *
	 * @param datasourceManager Datasource manager
	 */
	public void update(DatasourceManager datasourceManager) {
		// update runs before the list is read, in the same order the selection listener uses
		// before switching entries.
		classDefPane.update();

		// Clearing and then re-adding in list order means removed entries disappear from the
		// manager and renamed entries exist only under their new name.
		datasourceManager.clearAllTableData(ClassTableData.class);

		DefaultListModel listModel = (DefaultListModel) this.classNamedDatasourceList.getModel();

		for (int i = 0; i < listModel.size(); i++) {
			NameObject nameObject = (NameObject) listModel.get(i);

			datasourceManager.putTableData(nameObject.getName(), (ClassTableData) nameObject.getObject());
		}
	}

	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Keeps prompting until a usable name is entered or the dialog is cancelled.
			while (true) {
				String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this), Inter.getLocText("Datasource-New_class_datasource_name") + ":");

				// A null result means the user cancelled; a blank or whitespace-only name is
				// refused and the prompt repeats, while a non-blank name is kept untrimmed.
				if (newName == null)
					return;
				else if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this), Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
				} else {
					boolean isExsited = false;
					DefaultListModel listModel = (DefaultListModel) ClassTableDataListPane.this.classNamedDatasourceList.getModel();

					for (int i = 0; i < listModel.size(); i++) {
						NameObject tmpNameObject = (NameObject) listModel.get(i);

						// Case-sensitive exact comparison against the untrimmed input, so "Data"
						// and "data" count as different names.
						if (tmpNameObject.getName().equals(newName)) {
							JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this), Inter.getLocText("Datasource-Class_datasource") + " \"" + newName + "\" " +
									Inter.getLocText("Utils-has_been_existed") + ".");
							isExsited = true;
							break;
						}
					}

					if (isExsited == false) {
						listModel.addElement(new NameObject(newName, new ClassTableData()));

						// Selecting the new last entry fires the selection listener, which updates
						// the editor and then shows the fresh, empty ClassTableData.
						ClassTableDataListPane.this.classNamedDatasourceList.setSelectedIndex(listModel.size() - 1);

						checkButtonEnabled();

						return;
					}
				}
			}
		}
	};

	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = ClassTableDataListPane.this.classNamedDatasourceList.getSelectedIndex();

			if (selectedIndex == -1)
				return;

			// Nothing is removed unless the user confirms with OK.
			int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
					Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (returnVal == JOptionPane.OK_OPTION) {
				((DefaultListModel) ClassTableDataListPane.this.classNamedDatasourceList.getModel()).remove(selectedIndex);

				// Keeps the selection at the same position, or on the new last entry; e.g.
				// removing index 2 of 3 leaves size 2, so index 1 is selected.
				if (ClassTableDataListPane.this.classNamedDatasourceList.getModel().getSize() > 0) {
					if (selectedIndex < ClassTableDataListPane.this.classNamedDatasourceList.getModel().getSize())
						ClassTableDataListPane.this.classNamedDatasourceList.setSelectedIndex(selectedIndex);
					else
						ClassTableDataListPane.this.classNamedDatasourceList.setSelectedIndex(ClassTableDataListPane.this.classNamedDatasourceList.getModel().getSize() - 1);
				}

				checkButtonEnabled();
			}
		}
	};

	ActionListener moveUpActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = ClassTableDataListPane.this.classNamedDatasourceList.getSelectedIndex();

			// The greater-than-zero test also rules out -1, the value when nothing is selected.
			if (selectedIndex > 0) {
				DefaultListModel listModel = (DefaultListModel) ClassTableDataListPane.this.classNamedDatasourceList.getModel();

				Object selecteObj1 = listModel.get(selectedIndex - 1);

				// Swaps the two elements through set rather than remove and insert, so the list
				// size never changes during the move.
				listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);

				// Reselecting makes the listener run update and then repopulate the moved entry.
				ClassTableDataListPane.this.classNamedDatasourceList.setSelectedIndex(selectedIndex - 1);

				checkButtonEnabled();
			}
		}
	};

	ActionListener moveDownActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = ClassTableDataListPane.this.classNamedDatasourceList.getSelectedIndex();

			if (selectedIndex == -1)
				return;

			// Only entries above the last one can move down; e.g. in a list of 3, index 1 swaps
			// with 2 and index 2 is selected, while index 2 does nothing.
			if (selectedIndex < ClassTableDataListPane.this.classNamedDatasourceList.getModel().getSize() - 1) {
				DefaultListModel listModel = (DefaultListModel) ClassTableDataListPane.this.classNamedDatasourceList.getModel();

				Object selecteObj1 = listModel.get(selectedIndex + 1);

				listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);

				ClassTableDataListPane.this.classNamedDatasourceList.setSelectedIndex(selectedIndex + 1);

				checkButtonEnabled();
			}
		}
	};

	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = ClassTableDataListPane.this.classNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1)
				return;

			// The rename changes this NameObject in place, so the list and the manager's later
			// update both see the new name through the same object.
			NameObject selectedNameObject = (NameObject) ClassTableDataListPane.this.classNamedDatasourceList.getSelectedValue();

			while (true) {
				String newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this), Inter.getLocText("Datasource-Rename_class_datasource") + ":", selectedNameObject.getName());
				if (newName == null)
					return;
				else if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this), Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
				} else {
					boolean isExsited = false;
					DefaultListModel listModel = (DefaultListModel) ClassTableDataListPane.this.classNamedDatasourceList.getModel();

					for (int i = 0; i < listModel.size(); i++) {
						NameObject tmpNameObject = (NameObject) listModel.get(i);

						// The selected entry itself is skipped, so confirming the unchanged
						// current name is accepted instead of reported as a duplicate.
						if (ComparatorUtils.equals(tmpNameObject.getName(), newName) && selectedIndex != i) {
							JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(ClassTableDataListPane.this), Inter.getLocText("Datasource-Class_datasource") + " \"" + newName + "\" " +
									Inter.getLocText("Utils-has_been_existed") + ".");
							isExsited = true;
							break;
						}
					}

					if (isExsited == false) {
						// Update
						classDefPane.update();

						// The name is changed between the editor's update and its populate, so the
						// editor commits to the entry first and then shows it again with the new
						// name.
						selectedNameObject.setName(newName);

						// Repopulate
						classDefPane.populate(selectedNameObject);

						// setName fires no model event, so the list shows the new name only after
						// this repaint.
						ClassTableDataListPane.this.classNamedDatasourceList.repaint();

						checkButtonEnabled();

						return;
					}
				}
			}
		}
	};

	ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
			// update runs before populate so the editor is updated while it still holds the entry
			// being left; reversing the two would update it with the new entry already loaded.
			classDefPane.update();

			Object selectValue = ClassTableDataListPane.this.classNamedDatasourceList.getSelectedValue();

			// When the selection is cleared the value is null and the editor keeps whatever it
			// last showed; checkButtonEnabled then disables it.
			if (selectValue != null && selectValue instanceof NameObject)
				classDefPane.populate((NameObject) selectValue);

			checkButtonEnabled();
		}
	};

	ListCellRenderer classNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// Every cell gets the same icon; the text is then replaced by the entry's name instead
			// of the object's toString text.
			setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/classTableData.png"));

			if (value instanceof NameObject)
				setText(((NameObject) value).getName());

			return this;
		}
	};

	/**
	 * Check button status, add, remove...
	 */
	private void checkButtonEnabled() {
		// Everything is enabled first and then disabled case by case, so no stale state is left
		// over from an earlier selection.
		this.addButton.setEnabled(true);
		this.removeButton.setEnabled(true);
		this.moveUpButton.setEnabled(true);
		this.moveDownButton.setEnabled(true);
		this.renameButton.setEnabled(true);

		GUICoreUtils.setEnabled(classDefPane, true);

		int selectedIndex = this.classNamedDatasourceList.getSelectedIndex();

		if (selectedIndex == -1) {
			this.removeButton.setEnabled(false);
			this.moveUpButton.setEnabled(false);
			this.moveDownButton.setEnabled(false);
			this.renameButton.setEnabled(false);

			GUICoreUtils.setEnabled(classDefPane, false);
		} else {
			// Example: with a single entry selected at index 0, both move up and move down end up
			// disabled.
			if (selectedIndex == 0)
				this.moveUpButton.setEnabled(false);

			if (selectedIndex == this.classNamedDatasourceList.getModel().getSize() - 1)
				this.moveDownButton.setEnabled(false);
		}
	}

}
