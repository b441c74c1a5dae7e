package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The font name box of the toolbar: sets the font of the selected text.
 */
public class ReportFontNameAction extends AbstractStyleAction {
	private String fontName;

	public ReportFontNameAction() {
		this.setName(Inter.getLocText("M_Format-Font_Name"));
		this.setMnemonic('N');
	}

	protected boolean prepare(ReportPane reportPane, Style editStyle, EventObject evt) {
		fontName = (String) ((JComboBox) getToolBarComponent()).getSelectedItem();
		return fontName != null && !fontName.equals(editStyle.getFRFont().getName());
	}

	protected void changeStyle(Style style) {
		FRFont font = style.getFRFont();
		style.setFRFont(deriveFont(font, fontName, font.getStyle(), font.getSize()));
	}

	/**
	 * A combo box of the system's font families, kept with the action's other components.
	 */
	public JComponent getToolBarComponent() {
		Object comboBox = getValue(JComboBox.class.getName());
		if (comboBox == null) {
			JComboBox fontComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
			fontComboBox.setMaximumSize(new Dimension(160, 22));
			fontComboBox.setPreferredSize(new Dimension(160, 22));
			fontComboBox.setToolTipText(getName());
			fontComboBox.addActionListener(this);
			putValue(JComboBox.class.getName(), fontComboBox);
			comboBox = fontComboBox;
		}
		return (JComponent) comboBox;
	}

	/**
	 * Enabled with a report; the box shows the font name of the edited style.
	 */
	public void update() {
		super.update();
		Style style = getEditStyle(getReportPane());
		JComboBox comboBox = (JComboBox) getToolBarComponent();
		if (style != null) {
			comboBox.removeActionListener(this);
			comboBox.setSelectedItem(style.getFRFont().getName());
			comboBox.addActionListener(this);
		}
	}
}
