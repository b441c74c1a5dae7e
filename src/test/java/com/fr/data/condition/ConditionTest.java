/*
 * Tests that row conditions pick the right row indexes from a three-row table of names and ages,
 * and that conditions written to XML and read back pick the same rows. The rows helper evaluates a
 * condition against a fresh copy of the table and copies the IntList it returns into an int array
 * for assertArrayEquals.
 */
package com.fr.data.condition;

import static org.junit.Assert.assertArrayEquals;

import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.list.IntList;
import com.fr.data.core.Compare;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.script.Calculator;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Element;

public class ConditionTest {

	/**
	 * Row 0 is Ann, 25; row 1 is Bob, 35; row 2 is Abe, 45.
	 */
	private static EmbeddedTableData people() {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("NAME", String.class);
		td.addColumn("AGE", Integer.class);
		td.addRow(Arrays.asList(new Object[]{"Ann", new Integer(25)}));
		td.addRow(Arrays.asList(new Object[]{"Bob", new Integer(35)}));
		td.addRow(Arrays.asList(new Object[]{"Abe", new Integer(45)}));
		return td;
	}

	private static int[] rows(Condition condition) {
		IntList list = condition.evalTableData(people(), null, new Calculator());
		int[] rows = new int[list.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = list.get(i);
		}
		return rows;
	}

	@Test
	public void compareConditionsJoinedByAndOr() throws Exception {
		CommonCondition startsWithA = new CommonCondition(new SelectionColumn("NAME", 0), new Compare(Compare.BEGINS_WITH, "A"));
		CommonCondition olderThan30 = new CommonCondition(new SelectionColumn("AGE", 1), new Compare(Compare.GREATER_THAN, new Integer(30)));
		// Only Ann and Abe begin with "A", so rows 0 and 2 match.
		assertArrayEquals(new int[]{0, 2}, rows(startsWithA));

		ListCondition and = new ListCondition();
		and.addJoinCondition(new JoinCondition(JoinCondition.AND, startsWithA));
		and.addJoinCondition(new JoinCondition(JoinCondition.AND, olderThan30));
		// Only Abe both begins with "A" and is older than 30.
		assertArrayEquals(new int[]{2}, rows(and));
		assertArrayEquals(new int[]{2}, rows(readBack(and)));

		ListCondition or = new ListCondition();
		or.addJoinCondition(new JoinCondition(JoinCondition.AND, startsWithA));
		or.addJoinCondition(new JoinCondition(JoinCondition.OR, olderThan30));
		// Ann matches only the first condition and Bob only the second, so every row is kept; the
		// AND on the first entry does not narrow an OR list.
		assertArrayEquals(new int[]{0, 1, 2}, rows(or));
	}

	private static Condition readBack(Condition condition) throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		condition.writeXML(writer);
		writer.flush();
		// The written XML is turned into UTF-8 bytes for the parser, and its root element is read
		// back as a condition.
		Element root = BaseCoreUtils.parseXML(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement();
		return ReportXMLUtils.readLiteCondition(root);
	}

	@Test
	public void formulaConditionFiltersRows() throws Exception {
		// The formula names the AGE column directly; Bob (35) and Abe (45) give rows 1 and 2.
		FormulaCondition condition = new FormulaCondition(new Formula("=AGE > 30"));
		assertArrayEquals(new int[]{1, 2}, rows(condition));
		assertArrayEquals(new int[]{1, 2}, rows(readBack(condition)));
	}
}
