/*
 * Edits a cell's write attributes in a dialog: an appendable check box that gates two radio
 * buttons for the append type, and a pane for the cell's editor definition. populate reads the
 * cell's CellWriteAttr and CellGUIAttr into the widgets. update builds a fresh CellWriteAttr from
 * them and stores the editor definition in the cell's GUI attributes, creating those if absent.
 * checkEnabled keeps the radio buttons enabled only while the check box is ticked; it runs at
 * construction, at each populate and on each check box click.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.design.core.CellEditorDefPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellWriteAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The write attributes of a cell: whether rows can be appended from it (copying the cell with its
 * descendants, or the descendants only) and the editor used to fill it in.
 */
public class CellWriteAttrDialog extends BaseDialog {

	public static CellWriteAttrDialog showWindow(Window parent) {
		return new CellWriteAttrDialog(parent);
	}

	/**
	 * The widget fields declared below are assigned here, and checkEnabled needs both radio
	 * buttons to exist before it first runs.
	 */
	private CellWriteAttrDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Format_W-Cell_Write_Attributes"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout(4, 4));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		appendableCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Appendable"));
		// The current-cell option starts selected, and the button group keeps at most one option
		// selected.
		appendCurrentRadioButton = new JRadioButton(Inter.getLocText("CellWrite-Append_Current_Cell"), true);
		appendSonsRadioButton = new JRadioButton(Inter.getLocText("CellWrite-Append_Son_Cells"));
		ButtonGroup appendGroup = new ButtonGroup();
		appendGroup.add(appendCurrentRadioButton);
		appendGroup.add(appendSonsRadioButton);
		appendableCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				checkEnabled();
			}
		});
		JPanel appendPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		appendPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("CellWrite-Append")));
		appendPane.add(appendableCheckBox);
		appendPane.add(appendCurrentRadioButton);
		appendPane.add(appendSonsRadioButton);
		contentPane.add(appendPane, BorderLayout.NORTH);
		cellEditorDefPane = new CellEditorDefPane();
		cellEditorDefPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("CellWrite-Editor")));
		contentPane.add(cellEditorDefPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		checkEnabled();
		// pack runs after all content is added, so the size fits the panes; the dialog is then
		// centred on the parent.
		pack();
		setLocationRelativeTo(parent);
	}

	private JCheckBox appendableCheckBox;
	private JRadioButton appendCurrentRadioButton;
	private JRadioButton appendSonsRadioButton;
	private CellEditorDefPane cellEditorDefPane;

	private void checkEnabled() {
		appendCurrentRadioButton.setEnabled(appendableCheckBox.isSelected());
		appendSonsRadioButton.setEnabled(appendableCheckBox.isSelected());
	}

	/**
	 * Shows the cell's settings; null (no cell) shows the defaults.
	 */
	public void populate(CellElement cellElement) {
		// With no cell, or a cell without write attributes, the dialog shows not appendable with
		// the current-cell option.
		CellWriteAttr writeAttr = cellElement == null ? null : cellElement.getCellWriteAttr();
		appendableCheckBox.setSelected(writeAttr != null && writeAttr.isAppendable());
		appendSonsRadioButton.setSelected(writeAttr != null && writeAttr.getType() == CellWriteAttr.APPEND_SONS);
		// Setting the current-cell option explicitly is needed because deselecting the sons button
		// alone would leave neither option selected.
		appendCurrentRadioButton.setSelected(!appendSonsRadioButton.isSelected());
		CellGUIAttr guiAttr = cellElement == null ? null : cellElement.getCellGUIAttr();
		// A missing GUI attribute passes null to the editor pane.
		cellEditorDefPane.populate(guiAttr == null ? null : guiAttr.getCellEditorDef());
		checkEnabled();
	}

	/**
	 * Writes the append settings and the editor into the cell.
	 */
	public void update(CellElement cellElement) {
		// A new CellWriteAttr replaces the cell's old one, and only the appendable flag and the
		// type are set on it.
		CellWriteAttr writeAttr = new CellWriteAttr();
		writeAttr.setAppendable(appendableCheckBox.isSelected());
		// The type is written even when appendable is off, taken from whichever radio button is
		// selected.
		writeAttr.setType(appendSonsRadioButton.isSelected() ? CellWriteAttr.APPEND_SONS : CellWriteAttr.APPEND_CURRENT);
		cellElement.setCellWriteAttr(writeAttr);
		CellGUIAttr guiAttr = cellElement.getCellGUIAttr();
		// A cell without GUI attributes gets new ones, so the editor definition always has a place
		// to go.
		if (guiAttr == null) {
			guiAttr = new CellGUIAttr();
			cellElement.setCellGUIAttr(guiAttr);
		}
		guiAttr.setCellEditorDef(cellEditorDefPane.update());
	}
}
