/*
 * Edits a submit form in the grid. The constructor maps each form-object class to its cell editor,
 * and each Insert menu item starts editing at the edit cell with one class, so the grid opens that
 * class's editor. FORM_OBJECT_CLASSES and FORM_OBJECT_KEYS are walked together by index to build
 * that menu. The rest of the popup holds the cell format, clipboard, delete and form-definition
 * actions.
 */
package com.fr.design;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.report.FormDefintionAction;
import com.fr.design.form.celleditor.ButtonFormObjectCellEditor;
import com.fr.design.form.celleditor.CheckBoxFormObjectCellEditor;
import com.fr.design.form.celleditor.RadioButtonFormObjectCellEditor;
import com.fr.design.form.celleditor.TextFormObjectCellEditor;
import com.fr.report.SubmitForm;
import com.fr.report.painter.form.ButtonFormObject;
import com.fr.report.painter.form.CheckBoxFormObject;
import com.fr.report.painter.form.RadioButtonFormObject;
import com.fr.report.painter.form.TextFormObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The editor of a submit form: cells hold form objects (text field, button, check box, radio
 * button), each edited in its own dialog; the menu inserts them and opens the form definition.
 */
public class DesignJSubmitForm extends ReportPane {
	/**
	 * Entry i pairs with entry i of FORM_OBJECT_KEYS; if the arrays differ in order a menu item
	 * inserts the wrong kind, and if the keys array is shorter building the menu throws.
	 */
	private static final Class[] FORM_OBJECT_CLASSES = {
			TextFormObject.class, ButtonFormObject.class, CheckBoxFormObject.class, RadioButtonFormObject.class};
	private static final String[] FORM_OBJECT_KEYS = {"Form-Text", "Form-Button", "Form-CheckBox", "Form-RadioButton"};

	public DesignJSubmitForm(SubmitForm submitForm) {
		super(submitForm);
		// Registering an editor per class lets startCellEditingAt, given a class, pick the
		// matching editor for that form object type.
		getGrid().setDefaultCellEditor(TextFormObject.class, new TextFormObjectCellEditor());
		getGrid().setDefaultCellEditor(ButtonFormObject.class, new ButtonFormObjectCellEditor());
		getGrid().setDefaultCellEditor(CheckBoxFormObject.class, new CheckBoxFormObjectCellEditor());
		getGrid().setDefaultCellEditor(RadioButtonFormObject.class, new RadioButtonFormObjectCellEditor());
	}

	public JPopupMenu createPopupMenu(MouseEvent evt) {
		JPopupMenu popupMenu = new JPopupMenu();
		JMenu insertMenu = new JMenu(Inter.getLocText("M_Insert-Cell"));
		for (int i = 0; i < FORM_OBJECT_CLASSES.length; i++) {
			// Copied into a final local so each anonymous listener captures its own class instead
			// of the changing loop index.
			final Class formObjectClass = FORM_OBJECT_CLASSES[i];
			JMenuItem item = new JMenuItem(Inter.getLocText(FORM_OBJECT_KEYS[i]));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The selection is read when the item is clicked, not when the menu was built,
					// and editing starts at its edit cell.
					CellSelection cs = getCellSelection();
					getGrid().startCellEditingAt(cs.getEditColumn(), cs.getEditRow(), formObjectClass);
				}
			});
			insertMenu.add(item);
		}
		popupMenu.add(insertMenu);
		popupMenu.add(new EditCellAction().getMenuItem());
		popupMenu.add(new StyleAction().getMenuItem());
		popupMenu.add(new BorderAction().getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(new CutAction().getMenuItem());
		popupMenu.add(new CopyAction().getMenuItem());
		popupMenu.add(new PasteAction().getMenuItem());
		popupMenu.add(new DeleteAction().getMenuItem());
		popupMenu.addSeparator();
		popupMenu.add(new FormDefintionAction().getMenuItem());
		return popupMenu;
	}
}
