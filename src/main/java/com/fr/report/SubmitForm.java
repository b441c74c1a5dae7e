/*
 * A worksheet that also carries a FormDefinition. That definition is read from its own child tag,
 * written after the sheet's XML, and deep-copied on clone; every other tag is handed to WorkSheet.
 */
package com.fr.report;

import com.fr.report.painter.form.FormDefinition;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A sheet shown on the web as an HTML form: its cells hold form fields, sent as the form definition
 * says.
 */
public class SubmitForm extends WorkSheet {
	private FormDefinition formDefinition = new FormDefinition();

	public SubmitForm() {
	}

	public FormDefinition getFormDefinition() {
		return formDefinition;
	}

	public void setFormDefinition(FormDefinition formDefinition) {
		this.formDefinition = formDefinition;
	}

	protected void readChildXML(Element tmpElem) {
		if ("FormDefinition".equals(tmpElem.getTagName())) {
			// A fresh definition is made before reading, so nothing from the previous one is kept.
			formDefinition = new FormDefinition();
			formDefinition.readXML(tmpElem);
		} else {
			super.readChildXML(tmpElem);
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		// setFormDefinition accepts null. In that case no FormDefinition element is written, and a
		// later read keeps the default empty one.
		if (formDefinition != null) {
			formDefinition.writeXML(writer);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		SubmitForm cloned = (SubmitForm) super.clone();
		// super.clone copies only the reference. Without this copy, changing the clone's form
		// would also change this sheet's form.
		if (formDefinition != null) {
			cloned.formDefinition = (FormDefinition) formDefinition.clone();
		}
		return cloned;
	}
}
