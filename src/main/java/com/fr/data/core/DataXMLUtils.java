package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.TableData;
import com.fr.data.impl.Database;
import com.fr.data.util.function.DataFunction;
import com.fr.report.painter.core.GroupCalculator;

import java.io.PrintWriter;
import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Reads and writes the data objects saved as an element with a class attribute.
 */
public class DataXMLUtils {

	public static Database readXMLDatabase(Element element) {
		return (Database) readXMLClassObject(element);
	}

	public static TableData readXMLTableData(Element element) {
		return (TableData) readXMLClassObject(element);
	}

	/**
	 * Writes <tagName class="..." [name="..."]> with the table data inside.
	 */
	public static void writeXMLTableData(PrintWriter writer, String tagName, String name, TableData tableData) {
		writer.print("<" + tagName);
		if (name != null) {
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		writer.println(" class=\"" + tableData.getClass().getName() + "\">");
		tableData.writeXML(writer);
		writer.println("</" + tagName + ">");
	}

	/**
	 * A new function of the class named, or null when it cannot be made.
	 */
	public static DataFunction readXMLDataFunction(String className) {
		try {
			return (DataFunction) FRCoreContext.classForName(className).newInstance();
		} catch (Exception e) {
			FRCoreContext.log(e);
			return null;
		}
	}

	public static Comparator readXMLComparator(Element element) {
		return (Comparator) readXMLClassObject(element);
	}

	public static void writeXMLComparator(PrintWriter writer, Comparator comparator) {
		writeXMLClassObject(writer, "Comparator", comparator);
	}

	public static GroupCalculator readXMLGroupCalculator(Element element) {
		return (GroupCalculator) readXMLClassObject(element);
	}

	public static void writeXMLGroupCalculator(PrintWriter writer, GroupCalculator groupCalculator) {
		writeXMLClassObject(writer, "GC", groupCalculator);
	}

	/**
	 * A new instance of the element's class attribute, read from the element when XMLable; null
	 * (logged) when the class cannot be made.
	 */
	private static Object readXMLClassObject(Element element) {
		String className = BaseUtils.getAttrValue(element, "class");
		if (className == null) {
			return null;
		}
		try {
			Object object = FRCoreContext.classForName(className).newInstance();
			if (object instanceof XMLable) {
				((XMLable) object).readXML(element);
			}
			return object;
		} catch (Exception e) {
			FRCoreContext.log(e);
			return null;
		}
	}

	private static void writeXMLClassObject(PrintWriter writer, String tagName, Object object) {
		writer.println("<" + tagName + " class=\"" + object.getClass().getName() + "\">");
		if (object instanceof XMLable) {
			((XMLable) object).writeXML(writer);
		}
		writer.println("</" + tagName + ">");
	}
}
