package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.painter.BiasTextPainter;

/**
 * Starts editing the selected cell with the slash (bias) text editor.
 */
public class BiasCellAction extends AbstractCellAction {
	public BiasCellAction() {
		this.setName(Inter.getLocText("M_Insert-Bias_Cell"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
	}

	public Class getCellValueClass() {
		return BiasTextPainter.class;
	}
}
