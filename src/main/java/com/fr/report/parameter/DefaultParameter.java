package com.fr.report.parameter;

import com.fr.base.XMLable;

/**
 * A parameter with a name, a type and a default value.
 */
public class DefaultParameter extends AbstractParameter implements XMLable {

	public DefaultParameter() {
	}

	public DefaultParameter(String name) {
		this(name, null);
	}

	public DefaultParameter(String name, Object value) {
		super(name, value);
	}
}
