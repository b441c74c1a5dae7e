/*
 * Tests the form designer's text form object dialog and its form definition dialog. The text
 * dialog opens when cell editing starts with the TextFormObject type, and the definition dialog
 * opens through FormDefintionAction. Each check registers a DialogDriver job, triggers the call
 * that opens the modal dialog, and then reads the SubmitForm model. The tests use assertNull on
 * failure, because errors raised in a job are held there instead of being thrown.
 */
package com.fr.design.dialog;

import com.fr.cell.CellSelection;
import com.fr.design.DesignJSubmitForm;
import com.fr.design.actions.report.FormDefintionAction;
import com.fr.design.form.FormDefinitionDialog;
import com.fr.design.form.TextFormObjectDialog;
import com.fr.report.SubmitForm;
import com.fr.report.painter.form.FormDefinition;
import com.fr.report.painter.form.TextFormObject;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FormDialogsTest {
	@Test
	public void textFieldCellAndFormDefinitionAreEditedInTheirDialogs() throws Throwable {
		SubmitForm form = new SubmitForm();
		DesignJSubmitForm pane = new DesignJSubmitForm(form);
		JFrame frame = new JFrame();
		// The pane is placed in a frame before editing starts, and the frame is disposed at the
		// end of each test.
		frame.getContentPane().add(pane);
		DialogDriver.whenShown(TextFormObjectDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				List fields = DialogDriver.findAll(dialog, JTextField.class);
				((JTextField) fields.get(0)).setText("user");
				((JTextField) fields.get(1)).setText("secret");
				((AbstractButton) DialogDriver.findAll(dialog, JRadioButton.class).get(1)).doClick();
			}
		});
		// Starting edit at column 1, row 1 (B2) with TextFormObject opens the text dialog modally;
		// the call returns after OK, and the new object is then stored in B2.
		pane.getGrid().startCellEditingAt(1, 1, TextFormObject.class);
		assertNull(DialogDriver.failure);
		TextFormObject text = (TextFormObject) form.getCellElement(1, 1).getValue();
		assertEquals("user", text.getName());
		assertEquals("secret", text.getText());
		// Radio button 1 in the dialog is stored as type 1.
		assertEquals(1, text.getType());

		// B2 is selected so the definition action has a current cell.
		pane.setCellSelection(new CellSelection(1, 1, 1, 1));
		DialogDriver.whenShown(FormDefinitionDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
				List fields = DialogDriver.findAll(dialog, JTextField.class);
				((JTextField) fields.get(0)).setText("login");
				((JComboBox) DialogDriver.findAll(dialog, JComboBox.class).get(0)).setSelectedItem("post");
			}
		});
		FormDefintionAction action = new FormDefintionAction();
		action.setReportPane(pane);
		action.actionPerformed(new ActionEvent(pane, 0, null));
		assertNull(DialogDriver.failure);
		FormDefinition definition = form.getFormDefinition();
		assertEquals("login", definition.getName());
		assertEquals("post", definition.getMethod());
		frame.dispose();
	}

	@Test
	public void textFieldWithoutTextStaysEmpty() throws Throwable {
		SubmitForm form = new SubmitForm();
		TextFormObject text = new TextFormObject();
		// Starting from a null text, the dialog runs unchanged and must store an empty string, not
		// null.
		text.setText(null);
		form.addCellElement(new com.fr.report.CellElement(1, 1, text));
		DesignJSubmitForm pane = new DesignJSubmitForm(form);
		JFrame frame = new JFrame();
		frame.getContentPane().add(pane);
		DialogDriver.whenShown(TextFormObjectDialog.class, new DialogDriver.Job() {
			public void run(JDialog dialog) {
			}
		});
		pane.getGrid().startCellEditingAt(1, 1, TextFormObject.class);
		assertNull(DialogDriver.failure);
		assertEquals("", ((TextFormObject) form.getCellElement(1, 1).getValue()).getText());
		frame.dispose();
	}
}
