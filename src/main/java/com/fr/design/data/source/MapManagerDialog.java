/*
 * Edits the named maps of a DatasourceManager. populate() copies its names and maps into
 * NameObjects in a list, a single MapPane shows the map of the selected entry, and update() writes
 * the list back into the manager. editingNameObject remembers the entry on screen; its pane edits
 * are saved into it whenever the selection changes and again in update(). Entries added here start
 * as an empty CustomMap.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.CustomMap;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The shared data dictionaries of the datasource manager: a list of names, the selected one edited
 * in a MapPane.
 */
public class MapManagerDialog extends BaseDialog {
	private DefaultListModel listModel = new DefaultListModel();
	private JList nameList = new JList(listModel);
	private MapPane mapPane = new MapPane();
	/**
	 * The entry whose map the pane shows; null when the pane's contents belong to no entry.
	 */
	private NameObject editingNameObject;

	public static MapManagerDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new MapManagerDialog((Frame) window);
		}
		return new MapManagerDialog((Dialog) window);
	}

	private MapManagerDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private MapManagerDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(4, 4));
		defaultPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Acts only on the final event of a selection change, so edits are saved once.
				if (!evt.getValueIsAdjusting()) {
					showSelected();
				}
			}
		});
		JPanel westPane = new JPanel(new BorderLayout());
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JButton addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The names in the list are passed so that the new one differs from them; null
				// means cancelled.
				String name = GUICoreUtils.popupInputNewName(MapManagerDialog.this, getNames());
				if (name != null) {
					listModel.addElement(new NameObject(name, new CustomMap()));
					// Selecting the new entry saves the edits of the entry shown before and shows
					// the empty map.
					nameList.setSelectedIndex(listModel.size() - 1);
				}
			}
		});
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cleared first, so the selection change caused by the removal does not write the
				// pane's contents back into an entry.
				editingNameObject = null;
				GUICoreUtils.removeJListSelectedNodes(MapManagerDialog.this, nameList);
			}
		});
		buttonPane.add(addButton);
		buttonPane.add(removeButton);
		westPane.add(buttonPane, BorderLayout.NORTH);
		westPane.add(new JScrollPane(nameList), BorderLayout.CENTER);
		defaultPane.add(westPane, BorderLayout.WEST);
		defaultPane.add(mapPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(Inter.getLocText("DS-Shared_Map"));
		setSize(760, 500);
		GUICoreUtils.setWindowCenter(getOwner(), this);
	}

	private List getNames() {
		List names = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			names.add(((NameObject) listModel.get(i)).getName());
		}
		return names;
	}

	/**
	 * Keeps the edits of the entry shown before, then shows the selected one.
	 */
	private void showSelected() {
		if (editingNameObject != null) {
			editingNameObject.setObject(mapPane.update());
		}
		editingNameObject = (NameObject) nameList.getSelectedValue();
		// With no selection, the pane keeps showing the last map.
		if (editingNameObject != null) {
			mapPane.populate((Map) editingNameObject.getObject());
		}
	}

	public void populate(DatasourceManager datasourceManager) {
		listModel.clear();
		// Reset after clearing, so selecting the first entry below does not save the pane into an
		// entry of an earlier list.
		editingNameObject = null;
		for (Iterator it = datasourceManager.getMapNameIterator(); it.hasNext();) {
			String name = (String) it.next();
			listModel.addElement(new NameObject(name, datasourceManager.getMap(name)));
		}
		// An empty manager leaves nothing selected and the pane unchanged.
		if (listModel.size() > 0) {
			nameList.setSelectedIndex(0);
		}
	}

	public void update(DatasourceManager datasourceManager) {
		if (editingNameObject != null) {
			// Saves the edits still in the pane, which no selection change has stored yet.
			editingNameObject.setObject(mapPane.update());
		}
		// The list replaces all of the manager's maps, so names removed here are dropped, and the
		// list order is the order of the putMap calls.
		datasourceManager.clearAllMap();
		for (int i = 0; i < listModel.size(); i++) {
			NameObject nameObject = (NameObject) listModel.get(i);
			datasourceManager.putMap(nameObject.getName(), (Map) nameObject.getObject());
		}
	}
}
