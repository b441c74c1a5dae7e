/*
 * Chooses a cell's data dictionary, either a private map edited in a MapPane or a shared NameMap
 * picked through SharedMapSelectDialog. Two radio buttons switch a CardLayout between the two
 * panes through showCard. populate picks the radio button and card from the type of the map it is
 * given, and update returns whatever the selected side holds. The shared choice is kept in
 * sharedMap, while the private one stays in the MapPane until update asks for it.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.data.impl.NameMap;
import com.fr.design.data.source.MapPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The data dictionary of a cell or combo box: a private one (database, user defined or data
 * query, in a MapPane) or a shared one named from the data source manager.
 */
public class MapSelectDialog extends BaseDialog {

	/**
	 * Only builds the dialog; populate decides which card is shown first.
	 */
	public static MapSelectDialog showWindow(Window parent) {
		return new MapSelectDialog(parent);
	}

	private MapSelectDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format-Data_Dictionary"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout(4, 4));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Private is the selected choice until populate says otherwise.
		privateRadioButton = new JRadioButton(Inter.getLocText("DS-Private_Map"), true);
		sharedRadioButton = new JRadioButton(Inter.getLocText("DS-Shared_Map"));
		ButtonGroup group = new ButtonGroup();
		group.add(privateRadioButton);
		group.add(sharedRadioButton);
		// One listener serves both radio buttons, since showCard reads the selection itself.
		ActionListener cardListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showCard();
			}
		};
		privateRadioButton.addActionListener(cardListener);
		sharedRadioButton.addActionListener(cardListener);
		JPanel northPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPane.add(privateRadioButton);
		northPane.add(sharedRadioButton);
		contentPane.add(northPane, BorderLayout.NORTH);
		mapPane = new MapPane();
		sharedNameLabel = new JLabel();
		JButton sharedButton = new JButton(Inter.getLocText("Select") + "...");
		sharedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// SharedMapSelectDialog reads and writes a CellElement, so a temporary holder
				// carries the current shared map in and the chosen one back out.
				CellElement holder = new CellElement();
				holder.setMap(sharedMap);
				SharedMapSelectDialog sharedDialog = SharedMapSelectDialog.showWindow(MapSelectDialog.this);
				sharedDialog.populate(holder);
				sharedDialog.setVisible(true);
				// Only a return value of 0 copies the choice back; any other value leaves
				// sharedMap as it was.
				if (sharedDialog.getReturnValue() == 0) {
					sharedDialog.update(holder);
					// Whatever map the holder ends up with is cast to NameMap.
					setSharedMap((NameMap) holder.getMap());
				}
			}
		});
		JPanel sharedPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sharedPane.add(new JLabel(Inter.getLocText("Name") + ":"));
		sharedPane.add(sharedNameLabel);
		sharedPane.add(sharedButton);
		cardPane = new JPanel(new CardLayout());
		// These card names must match the strings that showCard passes to the CardLayout.
		cardPane.add(mapPane, "private");
		cardPane.add(sharedPane, "shared");
		contentPane.add(cardPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(680, 500);
		setLocationRelativeTo(parent);
	}

	private JRadioButton privateRadioButton;
	private JRadioButton sharedRadioButton;
	private JPanel cardPane;
	private MapPane mapPane;
	private JLabel sharedNameLabel;
	private NameMap sharedMap;

	private void showCard() {
		((CardLayout) cardPane.getLayout()).show(cardPane, sharedRadioButton.isSelected() ? "shared" : "private");
	}

	private void setSharedMap(NameMap sharedMap) {
		this.sharedMap = sharedMap;
		sharedNameLabel.setText(sharedMap == null ? "" : sharedMap.getName());
	}

	public void populate(Map map) {
		// A NameMap is treated as shared; any other map, null included, goes to the MapPane. Only
		// the chosen side is set, and the other keeps its earlier state.
		if (map instanceof NameMap) {
			sharedRadioButton.setSelected(true);
			setSharedMap((NameMap) map);
		} else {
			privateRadioButton.setSelected(true);
			mapPane.populate(map);
		}
		// setSelected fires no action event, so the card has to be switched here explicitly.
		showCard();
	}

	/**
	 * The chosen dictionary; a shared one as a NameMap (null when none is named).
	 */
	public Map update() {
		// With Shared selected this can be null, when no shared dictionary has been picked.
		return sharedRadioButton.isSelected() ? sharedMap : mapPane.update();
	}
}
