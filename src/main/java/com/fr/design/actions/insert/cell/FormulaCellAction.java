/*
 * Names Formula as the cell value class, from which the base cell action picks the formula editor
 * for the selected cell.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.cellElement.Formula;

/**
 * Starts editing the selected cell with the formula editor.
 */
public class FormulaCellAction extends AbstractCellAction {
	public FormulaCellAction() {
		this.setName(Inter.getLocText("M_Insert-Formula_Cell"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
	}

	public Class getCellValueClass() {
		return Formula.class;
	}
}
