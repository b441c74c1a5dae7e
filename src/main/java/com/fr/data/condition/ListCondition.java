/*
 * Evaluates its JoinConditions strictly left to right with no precedence. The first result is
 * taken as it is, and each later one is folded in with its own join. An empty list and an entry
 * with no condition both count as true. The same fold serves single values and rows.
 */
package com.fr.data.condition;

import com.fr.data.TableData;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Conditions joined left to right by AND / OR; an empty list accepts everything.
 */
public class ListCondition extends AbstractCondition {
	private List joinConditionList = new ArrayList();

	public int getJoinConditionCount() {
		return joinConditionList.size();
	}

	public JoinCondition getJoinCondition(int index) {
		return (JoinCondition) joinConditionList.get(index);
	}

	public void addJoinCondition(JoinCondition joinCondition) {
		joinConditionList.add(joinCondition);
	}

	public boolean eval(Object value, Calculator calculator) {
		boolean result = true;
		for (int i = 0; i < joinConditionList.size(); i++) {
			JoinCondition jc = getJoinCondition(i);
			boolean b = jc.getLiteCondition() == null || jc.getLiteCondition().eval(value, calculator);
			// Every condition is evaluated, with no short-circuit. For example, A OR B AND C with
			// A=true, B=false, C=false gives true||false=true, then true&&false=false. That is (A
			// OR B) AND C, not A OR (B AND C).
			result = i == 0 ? b : (jc.getJoin() == JoinCondition.OR ? result || b : result && b);
		}
		return result;
	}

	public boolean eval(TableData tableData, Object[] rowValues, Calculator calculator) {
		boolean result = true;
		for (int i = 0; i < joinConditionList.size(); i++) {
			JoinCondition jc = getJoinCondition(i);
			boolean b = jc.getLiteCondition() == null || jc.getLiteCondition().eval(tableData, rowValues, calculator);
			result = i == 0 ? b : (jc.getJoin() == JoinCondition.OR ? result || b : result && b);
		}
		return result;
	}

	public void readXML(Element element) {
		// Clearing first makes reading replace the list instead of appending to it.
		joinConditionList.clear();
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Only direct JoinCondition children are read, in document order, which fixes the fold
			// order.
			if (node instanceof Element && "JoinCondition".equals(((Element) node).getTagName())) {
				JoinCondition jc = new JoinCondition();
				jc.readXML((Element) node);
				joinConditionList.add(jc);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Condition class=\"" + getClass().getName() + "\">");
		for (int i = 0; i < joinConditionList.size(); i++) {
			getJoinCondition(i).writeXML(writer);
		}
		writer.println("</Condition>");
	}

	public Object clone() throws CloneNotSupportedException {
		ListCondition cloned = (ListCondition) super.clone();
		// A fresh list is needed because super.clone would share joinConditionList. Each entry is
		// cloned as well.
		cloned.joinConditionList = new ArrayList();
		for (int i = 0; i < joinConditionList.size(); i++) {
			cloned.joinConditionList.add(getJoinCondition(i).clone());
		}
		return cloned;
	}
}
