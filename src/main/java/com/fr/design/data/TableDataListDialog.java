/*
 * Lists named table data for editing. populate() loads NameObjects into a list model, the buttons
 * add, edit, rename, remove and move entries in it, and update() returns the entries in list
 * order. Adding and editing open a TableDataDialog and keep its result only when that dialog is
 * closed with OK. The list allows a single selection, and each button that acts on an entry uses
 * the selected one and does nothing when none is selected.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The list of named table data (NameObject of name and TableData): rename, remove and reorder.
 */
public class TableDataListDialog extends BaseDialog {
	private DefaultListModel listModel = new DefaultListModel();
	private JList nameList = new JList(listModel);

	public static TableDataListDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new TableDataListDialog((Frame) parent);
		}
		// Any parent that is not a Frame is taken to be a Dialog.
		return new TableDataListDialog((Dialog) parent);
	}

	protected TableDataListDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected TableDataListDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		setTitle(Inter.getLocText("DS-PrivateDatasource"));
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(6, 6));
		defaultPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		defaultPane.add(new JScrollPane(nameList), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		defaultPane.add(buttonPane, BorderLayout.NORTH);
		buttonPane.add(createButton(Inter.getLocText("Add"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				add();
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Edit"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				edit();
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Rename"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rename();
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Remove"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (nameList.getSelectedIndex() >= 0) {
					listModel.remove(nameList.getSelectedIndex());
				}
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Up"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				move(-1);
			}
		}));
		buttonPane.add(createButton(Inter.getLocText("Down"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				move(1);
			}
		}));
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(420, 360);
		setLocationRelativeTo(getOwner());
	}

	private static JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Asks a new name, then defines its table data.
	 */
	private void add() {
		List names = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			names.add(((NameObject) listModel.get(i)).getName());
		}
		// The current names are passed so that the new name differs from them; null means the
		// input was cancelled.
		String name = GUICoreUtils.popupInputNewName(this, names);
		if (name == null) {
			return;
		}
		TableDataDialog tableDataDialog = TableDataDialog.showWindow(this);
		// Populating with null makes the dialog start a new SQL query rather than edit an existing
		// one.
		tableDataDialog.populate(null);
		tableDataDialog.setVisible(true);
		if (tableDataDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			listModel.addElement(new NameObject(name, tableDataDialog.update()));
			// Selects the appended entry, which is the last index.
			nameList.setSelectedIndex(listModel.size() - 1);
		}
	}

	private void edit() {
		NameObject nameObject = (NameObject) nameList.getSelectedValue();
		if (nameObject == null) {
			return;
		}
		TableDataDialog tableDataDialog = TableDataDialog.showWindow(this);
		tableDataDialog.populate((TableData) nameObject.getObject());
		tableDataDialog.setVisible(true);
		if (tableDataDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// The NameObject is changed in place. Its name stays, and the caller's own object,
			// which populate() put into the list, receives the new table data.
			nameObject.setObject(tableDataDialog.update());
		}
	}

	private void rename() {
		int index = nameList.getSelectedIndex();
		if (index < 0) {
			return;
		}
		NameObject nameObject = (NameObject) listModel.get(index);
		String name = JOptionPane.showInputDialog(this, Inter.getLocText("Rename"), nameObject.getName());
		// Cancel returns null, and a blank name is ignored in the same way.
		if (name == null || name.trim().length() == 0) {
			return;
		}
		// Names are compared after trimming, and the entry being renamed is skipped. So renaming
		// "a" to " a " is allowed, while " b " shows the duplicate message if "b" is at another
		// index.
		for (int i = 0; i < listModel.size(); i++) {
			if (i != index && ((NameObject) listModel.get(i)).getName().equals(name.trim())) {
				JOptionPane.showMessageDialog(this, Inter.getLocText("Utils-The_private_table_has_been_existed"));
				return;
			}
		}
		// A new NameObject replaces the old one and keeps its table data; set() makes the list
		// redraw the new name.
		listModel.set(index, new NameObject(name.trim(), nameObject.getObject()));
	}

	private void move(int step) {
		int index = nameList.getSelectedIndex();
		int newIndex = index + step;
		// Index 0 with step -1 gives -1, and the last index with step 1 gives size; both are
		// rejected, as is no selection (-1).
		if (index < 0 || newIndex < 0 || newIndex >= listModel.size()) {
			return;
		}
		// Removing and then inserting at newIndex swaps the entry with its neighbour. For example,
		// index 2 with step -1 moves to 1, and the entry that was at 1 goes to 2.
		Object item = listModel.remove(index);
		listModel.add(newIndex, item);
		nameList.setSelectedIndex(newIndex);
	}

	/**
	 * Shows the list, selecting the one of the given name (may be null).
	 */
	public void populate(List nameObjectList, String selectedName) {
		listModel.clear();
		// A null list leaves the list empty.
		for (int i = 0; nameObjectList != null && i < nameObjectList.size(); i++) {
			NameObject nameObject = (NameObject) nameObjectList.get(i);
			listModel.addElement(nameObject);
			// A null selectedName matches nothing; when names repeat, the last match is selected.
			if (nameObject.getName().equals(selectedName)) {
				nameList.setSelectedIndex(i);
			}
		}
	}

	/**
	 * The NameObjects of the list, in its order.
	 */
	public List update() {
		List nameObjectList = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			nameObjectList.add(listModel.get(i));
		}
		return nameObjectList;
	}
}
