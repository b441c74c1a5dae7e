package com.fr.design.actions.format.style;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The font name box of the toolbar.
 */
public class ReportFontNameAction extends UpdateAction {

	public ReportFontNameAction() {
		this.setName(Inter.getLocText("M_Format-Font_Name"));
		this.setMnemonic('N');
	}

	public void actionPerformed(ActionEvent evt) {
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

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
