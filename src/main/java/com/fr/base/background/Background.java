package com.fr.base.background;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.Serializable;

import org.w3c.dom.Element;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;

/**
 * The fill of a cell or shape. Saved as a Background element naming its class.
 */
public abstract class Background implements XMLable, Cloneable, Serializable {
	/**
	 * Fills the shape.
	 */
	public abstract void paint(Graphics g, Shape shape);

	/**
	 * Creates the background that a Background element names, read from that element.
	 */
	public static Background readBackground(Element element) {
		String className = BaseUtils.getAttrValue(element, "class");
		if (className == null) {
			return null;
		}
		try {
			Background background = (Background) FRCoreContext.classForName(className).newInstance();
			background.readXML(element);
			return background;
		} catch (Exception e) {
			FRCoreContext.log(e);
			return null;
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
