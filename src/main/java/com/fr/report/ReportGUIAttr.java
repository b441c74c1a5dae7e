package com.fr.report;

import java.io.Serializable;

/**
 * How the report behaves in the designer and on the web: whether its cells can be edited.
 */
public class ReportGUIAttr implements Cloneable, Serializable {
	private boolean editable = true;

	public ReportGUIAttr() {
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
