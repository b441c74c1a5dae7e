package com.fr.report.hyperlink;

import com.fr.base.XMLable;

import java.io.Serializable;

/**
 * The link of a cell or float element, followed when it is clicked on the web.
 */
public interface Hyperlink extends XMLable, Cloneable, Serializable {
	public Object clone() throws CloneNotSupportedException;
}
