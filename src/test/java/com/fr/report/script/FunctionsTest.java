/*
 * Evaluates formula strings with a fresh Calculator for each call and compares each result,
 * checking both value and boxed type: whole results come back as Integer and fractional ones as
 * Double. The report test registers a named map in the shared FRContext datasource manager. That
 * map stays registered for later tests in the same JVM.
 */
package com.fr.report.script;

import com.fr.base.FRContext;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The built-in functions, family by family, through Calculator.
 */
public class FunctionsTest {

	/**
	 * A new Calculator for each formula, so no state set by one evaluation reaches the next.
	 */
	private static Object eval(String formula) throws Exception {
		return new Calculator().eval(formula);
	}

	@Test
	public void mathFunctions() throws Exception {
		// SUM gives 6.5, halved to 3.25, which rounded to one place is 3.3.
		assertEquals(new Double(3.3), eval("ROUND(SUM(1,2.5,3)/2,1)"));
		assertEquals(new Integer(1200), eval("ROUND(1234,-2)"));
		assertEquals(new Double(0.7), eval("CEILING(0.62,0.1)"));
		assertEquals(new Integer(-2), eval("FLOOR(-2.5,-2)"));
		// The result takes the divisor's sign: -3 = 2 * (-2) + 1, whereas Java's -3 % 2 is -1.
		assertEquals(new Integer(1), eval("MOD(-3,2)"));
		assertEquals(new Integer(3), eval("ODD(2)"));
		assertEquals(new Integer(28), eval("COMBIN(8,2)"));
		// Only the number 1 and the numeric text "2" are counted; "a" is not.
		assertEquals(new Integer(2), eval("COUNT(1,\"a\",\"2\")"));
		// Ranks in descending order: 7, 5, 3, 1 puts 5 second.
		assertEquals(new Integer(2), eval("RANK(5,1,3,5,7)"));
		assertEquals(new Double(2.5), eval("AVERAGE(1,2,3,4)"));
		assertEquals(new Integer(3), eval("LOG(8,2)"));
	}

	@Test
	public void textFunctions() throws Exception {
		assertEquals("y", eval("IF(LEN(\"abc\")>2,\"y\",\"n\")"));
		assertEquals("bcd", eval("MID(\"abcdef\",2,3)"));
		assertEquals("aXef", eval("REPLACE(\"abcdef\",2,3,\"X\")"));
		assertEquals("a-b+c", eval("SUBSTITUTE(\"a-b-c\",\"-\",\"+\",2)"));
		// TRIM collapses inner runs of spaces to one, then PROPER capitalizes each word's first
		// letter and lowercases the rest.
		assertEquals("Hello World", eval("PROPER(TRIM(\"  hello   wORLD \"))"));
		// Start position 4 skips the first c; the position returned still counts from the start of
		// the whole string.
		assertEquals(new Integer(6), eval("FIND(\"c\",\"abcabc\",4)"));
		assertEquals("A1b", eval("CONCATENATE(CHAR(65),1,LOWER(\"B\"))"));
	}

	@Test
	public void dateFunctions() throws Exception {
		// 31 days of January plus 29 of leap-year February give 60.
		assertEquals(new Integer(60), eval("DATEDIF(DATE(2024,1,1),DATE(2024,3,1),\"D\")"));
		// Counts whole months only: 45 months reach the 15th of the month before, and the 1st
		// falls short of the next month.
		assertEquals(new Integer(45), eval("DATEDIF(DATE(2020,5,15),DATE(2024,3,1),\"M\")"));
		// Counts days past the last whole month: from the 15th of a 29-day February to the 1st of
		// March is 15.
		assertEquals(new Integer(15), eval("DATEDIF(DATE(2020,5,15),DATE(2024,3,1),\"MD\")"));
		// The last day of February and the 31st both become day 30, which leaves exactly one
		// 30-day month.
		assertEquals(new Integer(30), eval("DAYS360(DATE(2024,2,29),DATE(2024,3,31))"));
		// The first of January 2024 is a Monday, and the week is numbered with Sunday as 1.
		assertEquals(new Integer(2), eval("WEEKDAY(DATEVALUE(\"2024-01-01\"))"));
		assertEquals(new Integer(2), eval("WEEKNUM(DATE(2024,1,7))"));
		// Month 14 rolls over into the second month of the next year.
		assertEquals(new Integer(2025), eval("YEAR(DATE(2024,14,1))"));
		assertEquals(new Integer(30), eval("MINUTE(TIME(10,30,5))"));
		// Adding a number to a date adds that many days.
		assertEquals("2024-02-01", eval("FORMAT(DATE(2024,1,1)+31,\"yyyy-MM-dd\")"));
	}

	@Test
	public void reportFunctions() throws Exception {
		assertEquals("\u58f9\u4edf\u8d30\u4f70\u53c1\u62fe\u8086\u5143\u4f0d\u89d2\u9646\u5206", eval("CNMONEY(1234.56)"));
		assertEquals("\u58f9\u4ebf\u96f6\u58f9\u4e07\u5143\u6574", eval("CNMONEY(100010000)"));
		assertEquals("1,234.50", eval("FORMAT(1234.5,\"#,##0.00\")"));
		// 0 counts as false, so the whole AND is false.
		assertEquals(Boolean.FALSE, eval("AND(1,true,0)"));
		Map sex = new HashMap();
		sex.put(new Integer(1), "male");
		FRContext.getFRContext().getDatasourceManager().putMap("sex", sex);
		// Key 1 is in the map; key 2 is not, so MAP returns the input value unchanged.
		assertEquals("male", eval("MAP(1,\"sex\")"));
		assertEquals(new Integer(2), eval("MAP(2,\"sex\")"));
	}
}
