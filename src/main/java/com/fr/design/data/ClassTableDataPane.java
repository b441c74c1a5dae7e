/*
 * Shows and edits the class name of a ClassTableData held in a NameObject: populate() keeps the
 * NameObject and fills the text field, and update() puts a new ClassTableData built from the field
 * into that same NameObject. update() does nothing unless populate() was last called with a
 * non-null NameObject.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.impl.ClassTableData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the class of a class table data: a TableData implementation with a public no-arg
 * constructor.
 */
public class ClassTableDataPane extends JPanel {
	private JTextField classNameTextField = new JTextField(36);
	private NameObject nameObject;

	public ClassTableDataPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
		JPanel classPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		classPane.add(new JLabel(Inter.getLocText("Datasource-Class_Name") + ":"));
		classPane.add(classNameTextField);
		add(classPane, BorderLayout.NORTH);
	}

	public void populate(NameObject nameObject) {
		this.nameObject = nameObject;
		Object object = nameObject == null ? null : nameObject.getObject();
		// A null NameObject, or one holding anything other than a ClassTableData, shows an empty
		// field.
		classNameTextField.setText(object instanceof ClassTableData ? ((ClassTableData) object).getClassName() : "");
	}

	/**
	 * Writes the edited class table data into the populated NameObject.
	 */
	public void update() {
		if (nameObject != null) {
			String className = classNameTextField.getText().trim();
			// A blank or whitespace-only entry becomes a null class name, and " Foo " is stored as
			// "Foo".
			nameObject.setObject(new ClassTableData(className.length() == 0 ? null : className));
		}
	}
}
