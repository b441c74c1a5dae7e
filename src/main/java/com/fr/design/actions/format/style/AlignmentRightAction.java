/*
 * Through the base class's changeStyle hook, sets the horizontal alignment of a copy of each
 * selected style to SwingConstants.RIGHT; isSelectedIn lets a toggle button show pressed when the
 * edited style is already right aligned.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;

import javax.swing.SwingConstants;

/**
 * Aligns the selected text to the right.
 */
public class AlignmentRightAction extends AbstractStyleAction {

	public AlignmentRightAction() {
		this.setName(Inter.getLocText("M_Format-Align_Right"));
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/rightAlign.png"));
	}

	protected void changeStyle(Style style) {
		style.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected boolean isSelectedIn(Style style) {
		return style.getHorizontalAlignment() == SwingConstants.RIGHT;
	}
}
