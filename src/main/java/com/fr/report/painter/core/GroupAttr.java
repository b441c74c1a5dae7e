/*
 * Holds custom grouping settings and reads or writes them as a GA element with CG children.
 * readXML fills the fields from attributes and builds one ConditionGroup per Condition child of
 * each CG. writeXML emits the same shape, letting each condition write its own XML inside its CG.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 自定义分组的设置: 各条件组, 不满足任何条件的值如何处理(other: 0归入odisplay组, 1丢弃,
 * 2保留原值), force时没有数据的组也显示.
 */
public class GroupAttr {
	private List conditionGroupList = new ArrayList();
	private int other = 0;
	private String odisplay = "";
	private boolean force = false;

	public GroupAttr() {
	}

	public int getGroupCount() {
		return conditionGroupList.size();
	}

	public ConditionGroup getConditionGroup(int index) {
		return (ConditionGroup) conditionGroupList.get(index);
	}

	public int getOther() {
		return other;
	}

	public Object getOdisplay() {
		return odisplay;
	}

	public boolean isForce() {
		return force;
	}

	public void readXML(Element element) {
		String tmpVal;
		// A missing other or odisplay attribute keeps the current value; a non-numeric other
		// throws NumberFormatException.
		if ((tmpVal = BaseUtils.getAttrValue(element, "other")) != null) {
			other = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "odisplay")) != null) {
			odisplay = tmpVal;
		}
		// force is true only for the text true in any letter case; a missing attribute resets it
		// to false.
		force = "true".equalsIgnoreCase(BaseUtils.getAttrValue(element, "force"));
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "CG".equals(node.getNodeName())) {
				Element cgElement = (Element) node;
				NodeList children = cgElement.getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					if (children.item(j) instanceof Element && "Condition".equals(children.item(j).getNodeName())) {
						// Each Condition under a CG becomes its own group with that CG's display,
						// so a CG with two conditions yields two groups and one with none yields
						// none. Groups are appended to the list, so reading twice duplicates them.
						conditionGroupList.add(new ConditionGroup(BaseUtils.getAttrValue(cgElement, "display"),
								ReportXMLUtils.readLiteCondition((Element) children.item(j))));
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<GA other=\"" + other + "\" odisplay=\"" + BaseXMLUtils.xmlAttrEncode(odisplay)
				+ "\" force=\"" + force + "\">");
		for (int i = 0; i < conditionGroupList.size(); i++) {
			ConditionGroup group = getConditionGroup(i);
			writer.println("<CG display=\"" + BaseXMLUtils.xmlAttrEncode(group.getDisplay()) + "\">");
			group.getCondition().writeXML(writer);
			writer.println("</CG>");
		}
		writer.println("</GA>");
	}
}
