/*
 * Presents a data dictionary kept in the datasource manager as a map under a name. Only the name
 * is stored, and it is written to XML as a NameMapAttr element.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A reference by name to a data dictionary shared in the datasource manager.
 */
public class NameMap extends AbstractMap implements XMLable, Cloneable, java.io.Serializable {
	private String name;

	public NameMap() {
	}

	public NameMap(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Set entrySet() {
		// The lookup is repeated on every call, and AbstractMap builds get, size and containsKey
		// on entrySet. Each of them therefore sees the current shared dictionary, or throws when
		// the name is not registered.
		Map map = FRContext.getFRContext().getDatasourceManager().getMap(name);
		if (map == null) {
			throw new RuntimeException("No such data dictionary: " + name);
		}
		return map.entrySet();
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getElementsByTagName("NameMapAttr");
		if (nodeList.getLength() > 0) {
			name = BaseUtils.getAttrValue((Element) nodeList.item(0), "name");
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<NameMapAttr name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"/>");
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
