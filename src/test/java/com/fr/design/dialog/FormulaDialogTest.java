package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.Frame;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FormulaDialogTest {
	@Test
	public void checksFormulaThroughCalculatorAndReturnsIt() throws Throwable {
		FormulaDialog formulaDialog = FormulaDialog.showWindow(new Frame());
		formulaDialog.populate(new WorkSheet(), new Formula("=1+2"));
		final String[] shown = new String[2];
		DialogDriver.whenShown(FormulaDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				JTextArea textArea = (JTextArea) DialogDriver.findAll(dialog, JTextArea.class).get(0);
				shown[0] = textArea.getText();
				textArea.setText("NOSUCHFUNC(1)");
				DialogDriver.whenShown(JOptionPane.class, new DialogDriver.Job() {
					public void run(JDialog messageDialog) {
						List labels = DialogDriver.findAll(messageDialog, JLabel.class);
						shown[1] = ((JLabel) labels.get(0)).getText();
					}
				});
				((AbstractButton) DialogDriver.find(dialog, AbstractButton.class, Inter.getLocText("FormulaD-Check_Valid"))).doClick();
				textArea.setText("SUM(1, 2)");
			}
		});
		formulaDialog.setVisible(true);
		assertNull(DialogDriver.failure);
		assertEquals("1+2", shown[0]);
		assertEquals(Inter.getLocText("FormulaD-Invalid_Formula") + ".", shown[1]);
		assertEquals("=SUM(1, 2)", formulaDialog.update().getContent());
	}
}
