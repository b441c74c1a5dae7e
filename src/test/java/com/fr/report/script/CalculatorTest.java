/*
 * Evaluates formula strings and checks operator precedence, number and text results, comparisons
 * and logic, variables, function lookup that ignores the locale, syntax errors, and a user
 * function registered with the function manager.
 */
package com.fr.report.script;

import com.fr.base.FRContext;
import com.fr.report.script.core.FunctionHelper;

import java.util.Locale;
import java.util.Stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CalculatorTest {

	/**
	 * Each call uses a new Calculator, so nothing set in one evaluation carries into the next.
	 */
	private static Object eval(String formula) throws Exception {
		return new Calculator().eval(formula);
	}

	@Test
	public void arithmeticFollowsPrecedence() throws Exception {
		// Power binds tightest: 3 ^ 2 = 9, times 2 is 18, plus 1 is 19; dividing two integers
		// gives a Double.
		assertEquals(new Integer(19), eval("1 + 2 * 3 ^ 2"));
		assertEquals(new Integer(-5), eval("-(2+3)"));
		assertEquals(new Integer(1), eval("10 % 3"));
		assertEquals(new Double(0.3), eval("0.1 + 0.2"));
		assertEquals(new Double(2.5), eval("5 / 2"));
	}

	@Test
	public void plusJoinsTexts() throws Exception {
		// Once the left side is text, each later + appends: 12 gives abc12, 12/23*34 adds
		// 17.7391304347826, and 343 % 45 = 28 comes last.
		assertEquals("abc1217.7391304347826128", eval("\"abc\" + 12 + 12/23 * 34 + (343%45)"));
		assertEquals("d:2024/01/02", eval("\"d:\" + DATE(2024,1,2)"));
	}

	@Test
	public void comparisonsAndLogic() throws Exception {
		assertEquals(Boolean.TRUE, eval("3>2 && 1==1.0 && 2<>3 && \"a\"<\"b\""));
		assertEquals(Boolean.TRUE, eval("1>2 || !(2>=3)"));
		// The undefined name on the right causes no failure because the left side is already true.
		assertEquals(Boolean.TRUE, eval("1<2 || undefinedName"));
		assertEquals("b", eval("1>2 ? \"a\" : \"b\""));
		assertEquals(Primitive.NULL, eval("null"));
	}

	@Test
	public void parametersSetOnTheCalculator() throws Exception {
		Calculator calculator = new Calculator();
		calculator.set("$p", new Integer(5));
		// A name set to null and a parameter never set both evaluate to Primitive.NULL.
		calculator.set("name", null);
		assertEquals(new Integer(10), calculator.eval("$p * 2"));
		assertEquals(Primitive.NULL, calculator.eval("name"));
		assertEquals(Primitive.NULL, calculator.eval("$unset"));
		// Names containing parentheses and colons can be set as variables and read back whole: 40
		// + 60 = 100.
		calculator.set("SumOfAmount(G:Region)", new Integer(40));
		calculator.set("SumOfAmount(Page)", new Integer(60));
		assertEquals(new Integer(100), calculator.eval("SumOfAmount(G:Region)+SumOfAmount(Page)"));
	}

	@Test
	public void functionNameWithIUnderTurkishLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// Case conversion of i differs under the Turkish locale, so the lookup of min must not
		// rely on the default locale.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			assertEquals(new Integer(3), eval("min(3, 5)"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void syntaxErrorGivesNull() throws Exception {
		assertNull(eval("1 +"));
		assertNull(eval("(1"));
	}

	@Test
	public void customFunctionFromTheFunctionManager() throws Exception {
		FRContext.getFRContext().getFunctionManager().addFunctionDef(
				new FunctionDef("twice", Twice.class.getName(), "TWICE(n)", "n times 2"));
		// TWICE(3) = 6 and TWICE(SUM(1,1)) = 4, doubled to 8, giving 14, so registered and
		// built-in functions nest.
		assertEquals(new Integer(14), eval("TWICE(3) + TWICE(SUM(1,1))*2"));
	}

	public static class Twice extends AbstractFunction {
		public Object run(Stack stack) {
			// Pops the single argument, turns it into a double and doubles it.
			return FunctionHelper.parsePrimitiveDouble(2 * FunctionHelper.toDouble(stack.pop()));
		}
	}
}
