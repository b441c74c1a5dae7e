/*
 * Two-list chooser panel. initComponents builds the layout from the subclass's titles, optional
 * control panes and renderer, then wires the buttons, double clicks and selection changes to
 * addItems, addAllItems and removeItems. Both lists hold DefaultListModel instances, which these
 * methods cast to and edit directly. Every move ends by recomputing which buttons are enabled.
 */
package com.fr.design.core;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Chooses items: the available list on the left, the chosen list on the right and the add,
 * add all and remove buttons between. Subclasses call initComponents after setting up their
 * listeners.
 */
public abstract class AbstractSelectPane extends JPanel {
	/**
	 * Available items, filled by subclasses. The model must stay a DefaultListModel because
	 * addAllItems casts it.
	 */
	protected JList list = new JList(new DefaultListModel());
	/**
	 * Chosen items. The move methods cast this model to DefaultListModel, so it must stay one.
	 */
	protected JList selectedList = new JList(new DefaultListModel());
	private JButton addButton = new JButton(">");
	private JButton addAllButton = new JButton(">>");
	private JButton removeButton = new JButton("<");

	public abstract String getListTitle();

	public abstract String getSelectedListTitle();

	/**
	 * Run once after construction. It calls the overridable title, control pane and renderer
	 * methods, and a second call would add another set of panes and duplicate every listener.
	 */
	protected void initComponents() {
		setLayout(new BorderLayout(4, 4));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		selectedList.setCellRenderer(getSelectedListCellRenderer());

		JPanel listPane = new JPanel(new BorderLayout(0, 2));
		listPane.add(new JLabel(getListTitle()), BorderLayout.NORTH);
		listPane.add(new JScrollPane(list), BorderLayout.CENTER);

		JPanel selectedPane = new JPanel(new BorderLayout(0, 2));
		JPanel selectedNorthPane = new JPanel(new BorderLayout());
		selectedNorthPane.add(new JLabel(getSelectedListTitle()), BorderLayout.NORTH);
		// A null control pane leaves that BorderLayout region empty.
		JPanel topControlPane = getSelectedTopControlPane();
		if (topControlPane != null) {
			selectedNorthPane.add(topControlPane, BorderLayout.CENTER);
		}
		selectedPane.add(selectedNorthPane, BorderLayout.NORTH);
		selectedPane.add(new JScrollPane(selectedList), BorderLayout.CENTER);
		JPanel bottomControlPane = getSelectedBottomControlPane();
		if (bottomControlPane != null) {
			selectedPane.add(bottomControlPane, BorderLayout.SOUTH);
		}

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));
		buttonPane.add(Box.createVerticalGlue());
		buttonPane.add(addButton);
		buttonPane.add(addAllButton);
		buttonPane.add(removeButton);
		buttonPane.add(Box.createVerticalGlue());

		JPanel listsPane = new JPanel();
		listsPane.setLayout(new BoxLayout(listsPane, BoxLayout.X_AXIS));
		listsPane.add(listPane);
		listsPane.add(buttonPane);
		listsPane.add(selectedPane);
		add(listsPane, BorderLayout.CENTER);

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addItems();
			}
		});
		addAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addAllItems();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeItems();
			}
		});
		// One listener serves both lists, since a selection change in either can flip the add or
		// remove button.
		ListSelectionListener selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				checkInnerButtonEnabled();
			}
		};
		list.addListSelectionListener(selectionListener);
		selectedList.addListSelectionListener(selectionListener);
		// A double click on an available item adds the selection, the same as the add button. A
		// double click on a chosen item removes it.
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					addItems();
				}
			}
		});
		selectedList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					removeItems();
				}
			}
		});
		// Sets the starting enabled states. With both lists empty, all three buttons start
		// disabled.
		checkInnerButtonEnabled();
	}

	/**
	 * A pane above the chosen list, or null.
	 */
	protected JPanel getSelectedTopControlPane() {
		return null;
	}

	/**
	 * A pane below the chosen list, or null.
	 */
	protected JPanel getSelectedBottomControlPane() {
		return null;
	}

	/**
	 * Add needs a selected available item, add all an available item, remove a selected chosen one.
	 */
	protected void checkInnerButtonEnabled() {
		addButton.setEnabled(list.getSelectedIndex() >= 0);
		addAllButton.setEnabled(list.getModel().getSize() > 0);
		removeButton.setEnabled(selectedList.getSelectedIndex() >= 0);
	}

	/**
	 * Copies the selected available items to the chosen list, skipping ones already there.
	 */
	protected void addItems() {
		DefaultListModel selectedModel = (DefaultListModel) selectedList.getModel();
		Object[] values = list.getSelectedValues();
		for (int i = 0; i < values.length; i++) {
			// contains compares with equals, so an item equal to one already chosen is skipped.
			// Choosing A and B when A is already chosen appends only B.
			if (!selectedModel.contains(values[i])) {
				selectedModel.addElement(values[i]);
			}
		}
		checkInnerButtonEnabled();
	}

	protected void addAllItems() {
		DefaultListModel selectedModel = (DefaultListModel) selectedList.getModel();
		// Add all replaces rather than merges. The chosen list is cleared and refilled with every
		// available item in order, so chosen items not in the available list are dropped.
		selectedModel.removeAllElements();
		DefaultListModel model = (DefaultListModel) list.getModel();
		for (int i = 0; i < model.size(); i++) {
			selectedModel.addElement(model.get(i));
		}
		checkInnerButtonEnabled();
	}

	protected void removeItems() {
		DefaultListModel selectedModel = (DefaultListModel) selectedList.getModel();
		Object[] values = selectedList.getSelectedValues();
		for (int i = 0; i < values.length; i++) {
			// The selected values are read into an array before any removal, so index shifts from
			// removeElement do not affect the loop. Each call removes the first element equal to
			// the value.
			selectedModel.removeElement(values[i]);
		}
		checkInnerButtonEnabled();
	}

	/**
	 * Called once by initComponents. Override it to change how chosen items are drawn.
	 */
	public DefaultListCellRenderer getSelectedListCellRenderer() {
		return new DefaultListCellRenderer();
	}
}
