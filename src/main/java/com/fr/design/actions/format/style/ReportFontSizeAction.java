package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.ReportPane;

import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The font size box of the toolbar: sets the size of the selected text.
 */
public class ReportFontSizeAction extends AbstractStyleAction {
	private Integer size;
	private static final Integer[] FONT_SIZES = {new Integer(6), new Integer(8), new Integer(9), new Integer(10), new Integer(11),
			new Integer(12), new Integer(14), new Integer(16), new Integer(18), new Integer(20), new Integer(24),
			new Integer(28), new Integer(36), new Integer(48), new Integer(72)};

	public ReportFontSizeAction() {
		this.setName(Inter.getLocText("M_Format-Font_Size"));
		this.setMnemonic('S');
	}

	protected boolean prepare(ReportPane reportPane, Style editStyle, EventObject evt) {
		size = (Integer) ((JComboBox) getToolBarComponent()).getSelectedItem();
		return size != null && size.intValue() != editStyle.getFRFont().getSize();
	}

	protected void changeStyle(Style style) {
		FRFont font = style.getFRFont();
		style.setFRFont(deriveFont(font, font.getName(), font.getStyle(), size.intValue()));
	}

	/**
	 * A combo box of the usual point sizes, kept with the action's other components.
	 */
	public JComponent getToolBarComponent() {
		Object comboBox = getValue(JComboBox.class.getName());
		if (comboBox == null) {
			JComboBox fontComboBox = new JComboBox(FONT_SIZES);
			fontComboBox.setMaximumSize(new Dimension(50, 22));
			fontComboBox.setPreferredSize(new Dimension(50, 22));
			fontComboBox.setToolTipText(getName());
			fontComboBox.addActionListener(this);
			putValue(JComboBox.class.getName(), fontComboBox);
			comboBox = fontComboBox;
		}
		return (JComponent) comboBox;
	}

	/**
	 * Enabled with a report; the box shows the font size of the edited style.
	 */
	public void update() {
		super.update();
		Style style = getEditStyle(getReportPane());
		JComboBox comboBox = (JComboBox) getToolBarComponent();
		if (style != null) {
			comboBox.removeActionListener(this);
			comboBox.setSelectedItem(new Integer(style.getFRFont().getSize()));
			comboBox.addActionListener(this);
		}
	}
}
