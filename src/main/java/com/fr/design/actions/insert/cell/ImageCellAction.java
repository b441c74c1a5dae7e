package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Starts editing the selected cell with the image editor.
 */
public class ImageCellAction extends AbstractCellAction {
	public ImageCellAction() {
		this.setName(Inter.getLocText("M_Insert-Image_Cell"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
	}

	public Class getCellValueClass() {
		return java.awt.Image.class;
	}
}
