/*
 * The prepare method opens a colour chooser starting at the edited text's colour and keeps the
 * pick in color; the base class then applies it through changeStyle to a copy of each selected
 * style.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JColorChooser;

/**
 * Sets the colour of the selected text, chosen in a colour chooser.
 */
public class ReportFontForegroundAction extends AbstractStyleAction {
	private Color color;

	public ReportFontForegroundAction() {
		this.setName(Inter.getLocText("M_Format-Foreground"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/foreground.png"));
	}

	protected boolean prepare(ReportPane reportPane, Style editStyle, EventObject evt) {
		// Cancelling the chooser gives null, so prepare returns false and no style is touched.
		color = JColorChooser.showDialog(reportPane, getName(), editStyle.getFRFont().getForeground());
		return color != null;
	}

	protected void changeStyle(Style style) {
		style.getFRFont().setForeground(color);
	}
}
