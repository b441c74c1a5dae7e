/*
 * Lets the user pick which printers are offered for server print, moving names from the printers
 * installed on this machine, or from a named printer group, into a selected list. populate loads
 * the list from ReportWebAttr and update writes it back in shown order; populateDefinedGroup
 * supplies the groups the group box offers.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.base.core.util.ListMap;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Chooses the server printers offered for server print: from the printers installed on this
 * machine, or a whole defined printer group at once.
 */
public class ServerPrinterPane extends JPanel {

	private DefaultListModel installedListModel = new DefaultListModel();
	private DefaultListModel selectedListModel = new DefaultListModel();
	private JList installedList = new JList(installedListModel);
	private JList selectedList = new JList(selectedListModel);
	private JComboBox groupComboBox = new JComboBox();
	private ListMap printerGroupListMap = new ListMap();

	public ServerPrinterPane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		// Null flavor and attributes ask for every print service installed here; only their names
		// are listed.
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < printServices.length; i++) {
			installedListModel.addElement(printServices[i].getName());
		}

		// The installed list and the chosen list sit side by side in two equal columns.
		JPanel listsPane = new JPanel(new GridLayout(1, 2, 6, 0));
		this.add(listsPane, BorderLayout.CENTER);
		JScrollPane installedPane = new JScrollPane(installedList);
		installedPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportServerP-Printers(Server)")));
		listsPane.add(installedPane);
		JScrollPane selectedPane = new JScrollPane(selectedList);
		selectedPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Select")));
		listsPane.add(selectedPane);

		JPanel buttonPane = new JPanel();
		this.add(buttonPane, BorderLayout.SOUTH);
		JButton addButton = new JButton(Inter.getLocText("Add"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Adds every highlighted installed printer; names already chosen are skipped by
				// addPrinters.
				addPrinters(installedList.getSelectedValuesList());
			}
		});
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				List selectedValues = selectedList.getSelectedValuesList();
				for (int i = 0; i < selectedValues.size(); i++) {
					// Removal goes by value, so each highlighted name is taken out of the chosen
					// list once.
					selectedListModel.removeElement(selectedValues.get(i));
				}
			}
		});
		buttonPane.add(groupComboBox);
		JButton addGroupButton = new JButton(Inter.getLocText("Add"));
		buttonPane.add(addGroupButton);
		addGroupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Object group = groupComboBox.getSelectedItem();
				if (group != null) {
					// A whole group is added at once; its List of names passes through the same
					// duplicate check.
					addPrinters((List) printerGroupListMap.get(group));
				}
			}
		});
	}

	private void addPrinters(List printerNames) {
		// A null list adds nothing; a name already in the list is skipped, so adding group
		// ["A","B"] to ["B"] gives ["B","A"].
		for (int i = 0; printerNames != null && i < printerNames.size(); i++) {
			if (!selectedListModel.contains(printerNames.get(i))) {
				selectedListModel.addElement(printerNames.get(i));
			}
		}
	}

	public void populate(ReportWebAttr reportWebAttr) {
		// Clearing first makes the list match the stored one exactly; duplicates in the stored
		// list collapse to one entry.
		selectedListModel.clear();
		addPrinters(reportWebAttr.getPrinterList());
	}

	public void update(ReportWebAttr reportWebAttr) {
		List printerList = new ArrayList();
		// The names are copied into a new list in shown order, so the order the user added them in
		// is what gets stored.
		for (int i = 0; i < selectedListModel.size(); i++) {
			printerList.add(selectedListModel.get(i));
		}
		reportWebAttr.setPrinterList(printerList);
	}

	/**
	 * Offers the defined printer groups (group name to a List of printer names).
	 */
	public void populateDefinedGroup(ListMap printerGroupListMap) {
		// The map replaces the one used by the group button, and the box is emptied before
		// refilling so old group names do not remain.
		this.printerGroupListMap = printerGroupListMap;
		groupComboBox.removeAllItems();
		Iterator groupIterator = printerGroupListMap.keySet().iterator();
		while (groupIterator.hasNext()) {
			groupComboBox.addItem(groupIterator.next());
		}
	}
}
