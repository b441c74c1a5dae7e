/*
 * Checks how formula text is rewritten when rows and columns shift, and that whole doubles are
 * boxed as Integer.
 */
package com.fr.report.script.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FunctionHelperTest {

	@Test
	public void referencesShiftFromTheChangedRowAndColumn() {
		// B2 becomes C4, one column and two rows on, while A1 lies before the change and stays;
		// LOG10 and quoted text are left alone.
		assertEquals("SUM(A1:C4)+ LOG10(D5) + &E6 + Sheet1!C4\n + \"x A2\"",
				FunctionHelper.convertHiberarchyText("SUM(A1:B2)+ LOG10(C3) + &D4 + Sheet1!B2\n + \"x A2\"", 1, 2, 1, 1));
		assertEquals("A1", FunctionHelper.convertAmbigousText("A1", 1, 2, 1, 1));
	}

	@Test
	public void wholeNumberWrittenWithExponentIsAnInteger() {
		assertEquals(new Integer(10000000), FunctionHelper.parsePrimitiveDouble(1.0E7));
	}
}
