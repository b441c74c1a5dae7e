package com.fr.base;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * An object that is read from and written to a template's XML.
 */
public interface XMLable {
	/**
	 * Reads this object's settings from its element.
	 */
	public void readXML(Element element);

	/**
	 * Writes this object as XML.
	 */
	public void writeXML(PrintWriter writer);
}
