/*
 * When the tag runs, adds one name and value, taken from its attributes, to the parameter map of
 * the nearest enclosing InitTag; a null value means the attribute was not given.
 */
package com.fr.web.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

/**
 * A report parameter given inside an init tag: &lt;fr:param name="..." value="..."/&gt;.
 */
public class ParameterTag extends SimpleTagSupport {

	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void doTag() throws JspException {
		// Searches up through all enclosing tags, not only the direct parent.
		InitTag initTag = (InitTag) findAncestorWithClass(this, InitTag.class);
		if (initTag == null) {
			throw new JspException("The param tag must be inside an init tag.");
		}
		initTag.getParameterMap().put(name, value);
	}
}
