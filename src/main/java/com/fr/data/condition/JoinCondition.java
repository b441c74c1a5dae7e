/*
 * Pairs a Condition with an AND/OR flag. ListCondition uses the flag to fold this condition's
 * result into the result of the conditions before it. The pair is saved as a JoinCondition element
 * with a join attribute and the inner Condition element.
 */
package com.fr.data.condition;

import com.fr.base.BaseUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A condition with the join (AND / OR) that links it to the conditions before it.
 */
public class JoinCondition implements Cloneable, Serializable {
	/**
	 * These are the numbers written to the join attribute. ListCondition treats any value other
	 * than OR as AND.
	 */
	public static final int AND = 0;
	public static final int OR = 1;

	/**
	 * The join of the first entry in a ListCondition is never used.
	 */
	private int join = AND;
	private Condition liteCondition;

	public JoinCondition() {
	}

	public JoinCondition(int join, Condition liteCondition) {
		this.join = join;
		this.liteCondition = liteCondition;
	}

	public int getJoin() {
		return join;
	}

	public void setJoin(int join) {
		this.join = join;
	}

	public Condition getLiteCondition() {
		return liteCondition;
	}

	public void setLiteCondition(Condition liteCondition) {
		this.liteCondition = liteCondition;
	}

	public void readXML(Element element) {
		String tmpVal = BaseUtils.getAttrValue(element, "join");
		if (tmpVal != null) {
			// An absent attribute keeps the current join. A non-numeric value throws
			// NumberFormatException.
			join = Integer.parseInt(tmpVal);
		}
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "Condition".equals(((Element) node).getTagName())) {
				// When there are several Condition children, the last one read wins.
				liteCondition = ReportXMLUtils.readLiteCondition((Element) node);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<JoinCondition join=\"" + join + "\">");
		if (liteCondition != null) {
			liteCondition.writeXML(writer);
		}
		writer.println("</JoinCondition>");
	}

	public Object clone() throws CloneNotSupportedException {
		JoinCondition cloned = (JoinCondition) super.clone();
		if (liteCondition != null) {
			// The inner condition is cloned too, so the two JoinConditions do not share it.
			cloned.liteCondition = (Condition) liteCondition.clone();
		}
		return cloned;
	}
}
