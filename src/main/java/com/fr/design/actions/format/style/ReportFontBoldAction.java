/*
 * A toggle action: prepare reads the edited style once and stores in on whether bold is to be
 * added, then the base class calls changeStyle for each selected element, which rebuilds its font
 * with the bold bit set or cleared.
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
 * Makes the selected text bold, or plain again when the edited text is bold.
 */
public class ReportFontBoldAction extends AbstractStyleAction {
	private boolean on;

	public ReportFontBoldAction() {
		this.setName(Inter.getLocText("M_Format-Bold"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/bold.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
		this.setToggleButton(true);
	}

	/**
	 * The edited style alone decides the direction: if the edit cell is bold, every selected cell
	 * becomes plain, including cells that were not bold.
	 */
	protected boolean prepare(ReportPane reportPane, Style editStyle, EventObject evt) {
		on = !isSelectedIn(editStyle);
		return true;
	}

	protected boolean isSelectedIn(Style style) {
		return style.getFRFont().isBold();
	}

	protected void changeStyle(Style style) {
		FRFont font = style.getFRFont();
		// Only the bold bit changes; for example BOLD|ITALIC with on false becomes ITALIC, while
		// name, size, colour and underline carry over through deriveFont.
		style.setFRFont(deriveFont(font, font.getName(), on ? font.getStyle() | FRFont.BOLD : font.getStyle() & ~FRFont.BOLD, font.getSize()));
	}
}
