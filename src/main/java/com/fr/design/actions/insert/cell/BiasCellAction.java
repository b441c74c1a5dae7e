package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Starts editing the selected cell with the slash (bias) text editor.
 */
public class BiasCellAction extends AbstractCellAction {
	private static Class cellValueClass;

	public BiasCellAction() {
		this.setName(Inter.getLocText("M_Insert-Bias_Cell"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
	}

	public Class getCellValueClass() {
		return cellValueClass == null ? (cellValueClass = LinearDSColumnCellAction.classForName("com.fr.report.painter.BiasTextPainter")) : cellValueClass;
	}
}
