/*
 * Through the base class's changeStyle hook, sets the horizontal alignment of a copy of each
 * selected style to SwingConstants.LEFT; isSelectedIn lets a toggle button show pressed when the
 * edited style is already left aligned.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;

import javax.swing.SwingConstants;

/**
 * Aligns the selected text to the left.
 */
public class AlignmentLeftAction extends AbstractStyleAction {

	public AlignmentLeftAction() {
		this.setName(Inter.getLocText("M_Format-Align_Left"));
		this.setMnemonic('L');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/leftAlign.png"));
	}

	protected void changeStyle(Style style) {
		style.setHorizontalAlignment(SwingConstants.LEFT);
	}

	protected boolean isSelectedIn(Style style) {
		return style.getHorizontalAlignment() == SwingConstants.LEFT;
	}
}
