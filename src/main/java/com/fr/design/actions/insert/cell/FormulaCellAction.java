package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Starts editing the selected cell with the formula editor.
 */
public class FormulaCellAction extends AbstractCellAction {
	private static Class cellValueClass;

	public FormulaCellAction() {
		this.setName(Inter.getLocText("M_Insert-Formula_Cell"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
	}

	public Class getCellValueClass() {
		return cellValueClass == null ? (cellValueClass = LinearDSColumnCellAction.classForName("com.fr.report.cellElement.Formula")) : cellValueClass;
	}
}
