package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Starts editing the selected cell with the text editor.
 */
public class GeneralCellAction extends AbstractCellAction {
	public GeneralCellAction() {
		this.setName(Inter.getLocText("M_Insert-Text_Cell"));
		this.setMnemonic('T');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/text.png"));
	}

	public Class getCellValueClass() {
		return Object.class;
	}
}
