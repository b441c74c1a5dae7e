/*
 * Holds two ordered lists for a report's fill-in settings: SQL write definitions and value checks,
 * each with an expression, message and type. readXML rebuilds both lists from the child elements
 * of a ReportWriteAttr element. writeXML emits that same element, and clone gives the copy its own
 * lists of cloned entries.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.WriteSQLAttr;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The fill-in settings of a report: the SQL writes that save its cells and the checks they must pass.
 */
public class ReportWriteAttr implements XMLable, Cloneable, Serializable {
	/**
	 * Ordered as added; writeXML writes the entries in this order, and readXML restores them in
	 * document order.
	 */
	private List writeSQLAttrList = new ArrayList();
	private List valueVerifierList = new ArrayList();

	public ReportWriteAttr() {
	}

	public int getWriteSQLAttrCount() {
		return writeSQLAttrList.size();
	}

	public WriteSQLAttr getWriteSQLAttr(int index) {
		return (WriteSQLAttr) writeSQLAttrList.get(index);
	}

	public void addWriteSQLAttr(WriteSQLAttr writeSQLAttr) {
		writeSQLAttrList.add(writeSQLAttr);
	}

	public void clearWriteSQLAttrs() {
		writeSQLAttrList.clear();
	}

	public int getValueVerifierCount() {
		return valueVerifierList.size();
	}

	public ValueVerifier getValueVerifier(int index) {
		return (ValueVerifier) valueVerifierList.get(index);
	}

	public void addValueVerifier(ValueVerifier valueVerifier) {
		valueVerifierList.add(valueVerifier);
	}

	public void clearValueVerifiers() {
		valueVerifierList.clear();
	}

	public void readXML(Element element) {
		// Both lists are emptied first, so reading replaces any earlier contents instead of
		// appending to them.
		clearWriteSQLAttrs();
		clearValueVerifiers();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Skips the whitespace text and other non-element nodes between tags. Child tags other
			// than the two names checked below are ignored.
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			if ("WriteSQLAttr".equals(tmpElem.getTagName())) {
				WriteSQLAttr writeSQLAttr = new WriteSQLAttr();
				writeSQLAttr.readXML(tmpElem);
				addWriteSQLAttr(writeSQLAttr);
			} else if ("ValueVerifier".equals(tmpElem.getTagName())) {
				// A ValueVerifier is not read by a readXML of its own. Its three attributes are
				// taken one by one, in the same form writeXML prints them.
				ValueVerifier valueVerifier = new ValueVerifier(BaseUtils.getAttrValue(tmpElem, "expression"),
						BaseUtils.getAttrValue(tmpElem, "message"));
				// The type is written by writeXML as a plain decimal int, so it is parsed back
				// with Integer.parseInt.
				valueVerifier.setType(Integer.parseInt(BaseUtils.getAttrValue(tmpElem, "type")));
				addValueVerifier(valueVerifier);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ReportWriteAttr>");
		for (int i = 0; i < getWriteSQLAttrCount(); i++) {
			getWriteSQLAttr(i).writeXML(writer);
		}
		for (int i = 0; i < getValueVerifierCount(); i++) {
			ValueVerifier valueVerifier = getValueVerifier(i);
			// The expression and message are encoded as XML attributes so that quotes and markup
			// in them survive the round trip through readXML.
			writer.println("<ValueVerifier expression=\"" + BaseXMLUtils.xmlAttrEncode(valueVerifier.getExpression())
					+ "\" message=\"" + BaseXMLUtils.xmlAttrEncode(valueVerifier.getMessage()) + "\" type=\""
					+ valueVerifier.getType() + "\"/>");
		}
		writer.println("</ReportWriteAttr>");
	}

	public Object clone() throws CloneNotSupportedException {
		ReportWriteAttr cloned = (ReportWriteAttr) super.clone();
		// super.clone leaves the copy pointing at this object's lists. Without the new list,
		// cloned.addWriteSQLAttr would append to the original too: a source with 2 entries would
		// end up with 4, shared by both objects.
		cloned.writeSQLAttrList = new ArrayList();
		for (int i = 0; i < getWriteSQLAttrCount(); i++) {
			cloned.addWriteSQLAttr((WriteSQLAttr) getWriteSQLAttr(i).clone());
		}
		cloned.valueVerifierList = new ArrayList();
		for (int i = 0; i < getValueVerifierCount(); i++) {
			cloned.addValueVerifier((ValueVerifier) getValueVerifier(i).clone());
		}
		return cloned;
	}
}
