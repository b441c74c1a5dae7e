package com.fr.report.io.xml;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.data.condition.Condition;
import com.fr.data.condition.ListCondition;
import com.fr.report.cellElement.Formula;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes template values: a value is one element O (old files: Object) whose attribute t
 * names its kind.
 */
public class ReportXMLUtils {
	/**
	 * The date text sent to the web page.
	 */
	public static DateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final String PASSWORD_PREFIX = "___";
	private static final int[] PASSWORD_MASK = {19, 78, 10, 15, 100, 213, 43, 23};

	private ReportXMLUtils() {
	}

	/**
	 * Writes a value as an O element; a null value writes nothing.
	 */
	public static void writeObject(PrintWriter writer, Object obj) {
		if (obj == null) {
			return;
		}
		if (obj instanceof String) {
			writeValue(writer, "S", (String) obj);
		} else if (obj instanceof Integer) {
			writeValue(writer, "I", obj.toString());
		} else if (obj instanceof Long) {
			writeValue(writer, "L", obj.toString());
		} else if (obj instanceof Double) {
			writeValue(writer, "D", obj.toString());
		} else if (obj instanceof Float) {
			writeValue(writer, "F", obj.toString());
		} else if (obj instanceof BigDecimal) {
			writeValue(writer, "BigDecimal", obj.toString());
		} else if (obj instanceof Boolean) {
			writeValue(writer, "B", obj.toString());
		} else if (obj instanceof Date) {
			writeValue(writer, "Date", String.valueOf(((Date) obj).getTime()));
		} else if (obj instanceof Formula) {
			Formula formula = (Formula) obj;
			writer.println("<O t=\"Formula\" reserveExecute=\"" + formula.isReserveExecute() + "\"><![CDATA["
					+ cdata(formula.getContent()) + "]]></O>");
		} else if (obj instanceof XMLable) {
			writeXMLable(writer, (XMLable) obj, "O");
		} else if (obj instanceof Image) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				BaseUtils.writeImage((Image) obj, "png", out);
				writeValue(writer, "Image", Base64.getEncoder().encodeToString(out.toByteArray()));
			} catch (Exception e) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		} else if (obj instanceof Serializable) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ObjectOutputStream oos = new ObjectOutputStream(out);
				oos.writeObject(obj);
				oos.close();
				writeValue(writer, "Serial", Base64.getEncoder().encodeToString(out.toByteArray()));
			} catch (Exception e) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
	}

	private static void writeValue(PrintWriter writer, String type, String text) {
		writer.println("<O t=\"" + type + "\"><![CDATA[" + cdata(text) + "]]></O>");
	}

	/**
	 * Splits any "]]>" so that the text fits in a CDATA section.
	 */
	private static String cdata(String text) {
		return text.replaceAll("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Reads the value of an O/Object element; an element without t is a string.
	 */
	public static Object readObject(Element element) {
		String type = BaseUtils.getAttrValue(element, "t");
		String text = BaseUtils.getElementValue(element);
		if (type == null || "S".equals(type)) {
			return text == null ? "" : text;
		}
		try {
			if ("I".equals(type)) {
				return Integer.valueOf(text);
			} else if ("L".equals(type)) {
				return Long.valueOf(text);
			} else if ("D".equals(type)) {
				return Double.valueOf(text);
			} else if ("F".equals(type)) {
				return Float.valueOf(text);
			} else if ("BigDecimal".equals(type)) {
				return new BigDecimal(text);
			} else if ("B".equals(type)) {
				return Boolean.valueOf(text);
			} else if ("Date".equals(type)) {
				return new Date(Long.parseLong(text));
			} else if ("Formula".equals(type)) {
				Formula formula = new Formula(text);
				String tmpVal = BaseUtils.getAttrValue(element, "reserveExecute");
				if (tmpVal != null) {
					formula.setReserveExecute(Boolean.valueOf(tmpVal).booleanValue());
				}
				return formula;
			} else if ("XMLable".equals(type)) {
				return readXMLable(element);
			} else if ("Image".equals(type)) {
				return BaseUtils.readImage(new ByteArrayInputStream(Base64.getDecoder().decode(text)));
			} else if ("Serial".equals(type)) {
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)));
				return in.readObject();
			}
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
		}
		return text;
	}

	/**
	 * Writes an XMLable as an element of the given tag whose class attribute names its class.
	 */
	public static void writeXMLable(PrintWriter writer, XMLable xmlable, String tagName) {
		writer.println("<" + tagName + ("O".equals(tagName) ? " t=\"XMLable\"" : "") + " class=\""
				+ xmlable.getClass().getName() + "\">");
		xmlable.writeXML(writer);
		writer.println("</" + tagName + ">");
	}

	/**
	 * Creates the object named by the element's class attribute and lets it read the element.
	 */
	public static XMLable readXMLable(Element element) {
		String className = BaseUtils.getAttrValue(element, "class");
		if (className == null) {
			return null;
		}
		try {
			XMLable xmlable = (XMLable) Class.forName(className).newInstance();
			xmlable.readXML(element);
			return xmlable;
		} catch (Exception e) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The first child element of that name, null when there is none.
	 */
	public static Element getChildElement(Element element, String tagName) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i) instanceof Element && tagName.equals(nodeList.item(i).getNodeName())) {
				return (Element) nodeList.item(i);
			}
		}
		return null;
	}

	/**
	 * Reads a Condition element (its class attribute names the condition class).
	 */
	public static Condition readLiteCondition(Element element) {
		return (Condition) readXMLable(element);
	}

	/**
	 * Reads the old list of line join conditions as one list condition.
	 */
	public static Condition readOldLineJionConditionListToLiteCondition(Element element) {
		ListCondition listCondition = new ListCondition();
		listCondition.readXML(element);
		return listCondition;
	}

	/**
	 * Hides a password for the file; unPasswordString gives it back.
	 */
	public static String passwordString(String password) {
		if (password == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(PASSWORD_PREFIX);
		for (int i = 0; i < password.length(); i++) {
			String hex = Integer.toHexString(password.charAt(i) ^ PASSWORD_MASK[i % PASSWORD_MASK.length]);
			sb.append("0000".substring(hex.length())).append(hex);
		}
		return sb.toString();
	}

	/**
	 * The password hidden by passwordString; any other text is returned as it is.
	 */
	public static String unPasswordString(String text) {
		if (text == null || !text.startsWith(PASSWORD_PREFIX)) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = PASSWORD_PREFIX.length(), ci = 0; i + 4 <= text.length(); i += 4, ci++) {
			int code = Integer.parseInt(text.substring(i, i + 4), 16);
			sb.append((char) (code ^ PASSWORD_MASK[ci % PASSWORD_MASK.length]));
		}
		return sb.toString();
	}
}
