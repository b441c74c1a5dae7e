/*
 * A toggle action: prepare reads the edited style once and stores in on whether to underline, then
 * the base class calls changeStyle for each selected style copy, which sets the underline of its
 * font.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * Underlines the selected text, or removes the underline when the edited text has one.
 */
public class ReportFontUnderlineAction extends AbstractStyleAction {
	private boolean on;

	public ReportFontUnderlineAction() {
		this.setName(Inter.getLocText("M_Format-Underline"));
		this.setMnemonic('U');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/underline.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
		this.setToggleButton(true);
	}

	protected boolean prepare(ReportPane reportPane, Style editStyle, EventObject evt) {
		// The edited style alone decides: if the edit cell is underlined, every selected cell
		// loses its underline.
		on = !isSelectedIn(editStyle);
		return true;
	}

	protected boolean isSelectedIn(Style style) {
		// Any nonzero underline value counts as underlined, not only 1.
		return style.getFRFont().getUnderline() != 0;
	}

	protected void changeStyle(Style style) {
		FRFont font = style.getFRFont();
		// Writes exactly 1 or 0, so any other underline value in a selected style is replaced.
		font.setUnderline(on ? 1 : 0);
	}
}
