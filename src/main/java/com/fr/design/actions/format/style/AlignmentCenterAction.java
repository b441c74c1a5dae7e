/*
 * Through the base class's changeStyle hook, sets the horizontal alignment of a copy of each
 * selected style to SwingConstants.CENTER; isSelectedIn lets a toggle button show pressed when the
 * edited style is already centred.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;

import javax.swing.SwingConstants;

/**
 * Centres the selected text.
 */
public class AlignmentCenterAction extends AbstractStyleAction {

	public AlignmentCenterAction() {
		this.setName(Inter.getLocText("M_Format-Align_Center"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/centerAlign.png"));
	}

	protected void changeStyle(Style style) {
		style.setHorizontalAlignment(SwingConstants.CENTER);
	}

	protected boolean isSelectedIn(Style style) {
		return style.getHorizontalAlignment() == SwingConstants.CENTER;
	}
}
