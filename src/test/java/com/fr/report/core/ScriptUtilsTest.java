/*
 * Builds a two-sheet workbook and checks that a Calculator bound to the first sheet and the book
 * turns cell references, ranges, sheet-qualified references and conditionals in formula text into
 * cell values.
 */
package com.fr.report.core;

import com.fr.report.CellElement;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScriptUtilsTest {

	@Test
	public void cellReferencesGiveTheCellValues() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "a"));
		sheet.addCellElement(new CellElement(1, 0, "b"));
		sheet.addCellElement(new CellElement(2, 0, "c"));
		sheet.addCellElement(new CellElement(0, 1, new Integer(2)));
		Formula formula = new Formula("=A2*2");
		formula.setResult(new Integer(4));
		sheet.addCellElement(new CellElement(1, 1, formula));
		WorkSheet other = new WorkSheet();
		other.addCellElement(new CellElement(0, 0, new Integer(10)));
		WorkBook book = new WorkBook();
		book.addReport("Main", sheet);
		book.addReport("My Data", other);

		Calculator calculator = new Calculator(sheet, book);
		assertEquals("abc", calculator.eval("CONCATENATE(A1:C1)"));
		// A2 to C2 hold 2, the formula cell's 4 and nothing, so the range sums to 6; the quoted
		// sheet name reaches the other sheet's 10, giving 16. The conditional picks B2 because 2 >
		// 1, and an unknown sheet name gives the error text rather than an exception.
		assertEquals(new Integer(16), calculator.eval("SUM(A2:C2) + 'My Data'!A1"));
		assertEquals(new Integer(4), calculator.eval("A2>1 ? B2 : C2"));
		assertEquals(Primitive.NULL, calculator.eval("C2"));
		assertEquals("#VALUE?", calculator.eval("Nosheet!A1"));
	}
}
