package com.fr.design.actions.format.style;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The font size box of the toolbar.
 */
public class ReportFontSizeAction extends UpdateAction {
	private static final Integer[] FONT_SIZES = {new Integer(6), new Integer(8), new Integer(9), new Integer(10), new Integer(11),
			new Integer(12), new Integer(14), new Integer(16), new Integer(18), new Integer(20), new Integer(24),
			new Integer(28), new Integer(36), new Integer(48), new Integer(72)};

	public ReportFontSizeAction() {
		this.setName(Inter.getLocText("M_Format-Font_Size"));
		this.setMnemonic('S');
	}

	public void actionPerformed(ActionEvent evt) {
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

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
