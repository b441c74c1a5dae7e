/*
 * Shows a dialog with three radio buttons for the expand direction and three for the data type,
 * plus a function list used by the summary type. It writes them back to the cell's expand
 * attributes and the data column only on OK. The index of each selected button is the stored
 * value: directly for the direction, and as an offset from DSColumn.GROUP for the type.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.design.core.FunctionComboBox;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Sets how the edit cell's data column expands (direction) and what it takes from the data (group, distinct values or a summary).
 */
public class DSColumnExpandAction extends AbstractDSColumnAction {

	public DSColumnExpandAction() {
		this.setName(Inter.getLocText("Expand"));
		this.setMnemonic('E');
	}

	protected boolean editDSColumn(ReportPane reportPane, CellElement cellElement, DSColumn dsColumn) {
		CellExpandAttr expandAttr = cellElement.getCellExpandAttr();
		// With no expand attributes yet, top-to-bottom is preselected. The direction value is used
		// as the button index, so a direction outside 0..2 leaves no button selected.
		JRadioButton[] directionButtons = createButtons(new String[]{"ExpandD-Top_to_Bottom", "ExpandD-Left_to_Right", "ExpandD-Not_Expand"},
				expandAttr == null ? CellExpandAttr.TOP_TO_BOTTOM : expandAttr.getDirection());
		// Clamps the type offset into 0..2 so that one button is always selected; for example
		// GROUP+1 selects the second button, and any type below GROUP selects the first.
		JRadioButton[] typeButtons = createButtons(new String[]{"Group", "BindColumn-Distinct", "Summary"},
				Math.max(0, Math.min(2, dsColumn.getType() - DSColumn.GROUP)));
		FunctionComboBox functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
		if (dsColumn.getDataFunction() != null) {
			for (int i = 0; i < functionComboBox.getItemCount(); i++) {
				// Matches by class, because the combo holds its own function instances; the loop
				// does not break, so the last matching item wins.
				if (functionComboBox.getItemAt(i).getClass() == dsColumn.getDataFunction().getClass()) {
					functionComboBox.setSelectedIndex(i);
				}
			}
		}
		JPanel pane = new JPanel(new GridLayout(2, 1, 4, 4));
		pane.add(GUICoreUtils.createFlowPane(directionButtons, 0));
		pane.add(GUICoreUtils.createFlowPane(new JComponent[]{typeButtons[0], typeButtons[1], typeButtons[2], functionComboBox}, 0));
		if (JOptionPane.showConfirmDialog(reportPane, pane, getName(), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return false;
		}
		// The attribute object is created only after OK, so Cancel leaves a cell without one
		// unchanged.
		if (expandAttr == null) {
			expandAttr = new CellExpandAttr();
			cellElement.setCellExpandAttr(expandAttr);
		}
		expandAttr.setDirection(selectedIndex(directionButtons));
		dsColumn.setType(DSColumn.GROUP + selectedIndex(typeButtons));
		// The function is kept only when the new type equals DSColumn.FUNCTION; every other type
		// clears it.
		dsColumn.setDataFunction(dsColumn.getType() == DSColumn.FUNCTION ? functionComboBox.getFunction() : null);
		return true;
	}

	private static JRadioButton[] createButtons(String[] keys, int selected) {
		ButtonGroup group = new ButtonGroup();
		JRadioButton[] buttons = new JRadioButton[keys.length];
		for (int i = 0; i < keys.length; i++) {
			buttons[i] = new JRadioButton(Inter.getLocText(keys[i]), i == selected);
			group.add(buttons[i]);
		}
		return buttons;
	}

	/**
	 * Returns 0 when no button is selected, which the direction group allows when its start value
	 * was out of range.
	 */
	private static int selectedIndex(JRadioButton[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return i;
			}
		}
		return 0;
	}
}
