/*
 * The prepare method opens a colour chooser and keeps the pick in color; the base class then gives
 * a copy of each selected style a ColorBackground of that colour through changeStyle.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.cell.ReportPane;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JColorChooser;

/**
 * Fills the selection with a colour chosen in a colour chooser.
 */
public class StyleBackgroundAction extends AbstractStyleAction {
	private Color color;

	public StyleBackgroundAction() {
		this.setName(Inter.getLocText("M_Format-Background"));
		this.setMnemonic('K');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/background.png"));
	}

	protected boolean prepare(ReportPane reportPane, Style editStyle, EventObject evt) {
		// The chooser starts at the current colour only for a plain colour background; any other
		// background kind starts it with no colour.
		Color old = editStyle.getBackground() instanceof ColorBackground ? ((ColorBackground) editStyle.getBackground()).getColor() : null;
		color = JColorChooser.showDialog(reportPane, getName(), old);
		// A cancelled chooser gives null, so prepare returns false and nothing changes.
		return color != null;
	}

	protected void changeStyle(Style style) {
		// Any earlier background, whatever its kind, is replaced by the solid colour.
		style.setBackground(new ColorBackground(color));
	}
}
