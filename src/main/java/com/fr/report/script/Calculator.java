/*
 * Evaluates formula strings. Each eval first asks the parent calculator, if there is one, and
 * keeps any non-null result. Otherwise it looks the text up in a static cache of parsed
 * expressions shared by all calculators, parsing and caching it on a miss. It then runs the
 * expression against a fresh inner calculator carrying the given namespace, workbook, report and
 * cell. Variables passed to set go into a DefaultNameSpace that wraps the namespace given at
 * construction. main evaluates a sample formula repeatedly and prints the result.
 */
package com.fr.report.script;

import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;

import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.script.core.DefaultNameSpace;
import com.fr.report.script.core.parser.Expression;
import com.fr.report.script.core.parser.FRLexer;
import com.fr.report.script.core.parser.FRParser;
import com.fr.report.script.core.parser.UtilEvalError;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 计算器
 */
public class Calculator {
	/**
	 * Receives variables from set and wraps the namespace passed in; getNameSpace returns that
	 * wrapped namespace as its parent.
	 */
	private DefaultNameSpace globalNameSpace;

	private Calculator parent;// 父计算器
	/**
	 * 当前单元格
	 */
	private CellElement currentCellElement;
	/**
	 * 当前报表
	 */
	private Report currentReport;
	/**
	 * 当前的工作内存
	 */
	private WorkBook currentWorkBook;
	/**
	 * 所有解析好的表达式
	 */
	private static Map parsedExpression = Collections.synchronizedMap(new HashMap());

	public Calculator() {
		this(null);
	}

	public Calculator(Report curReport) {
		this(curReport, null);
	}

	public Calculator(NameSpace ns, Calculator parent) {
		this(ns, parent, null, null);
	}

	public Calculator(Report curReport, WorkBook curWorkBook) {
		this(null, null, curReport, curWorkBook);
	}

	public Calculator(NameSpace ns, Calculator parent, Report curReport,
			WorkBook curWorkBook) {
		this(ns, parent, null, curReport, curWorkBook);
	}

	public Calculator(NameSpace ns, Calculator parent,
			CellElement curCellElement, Report curReport, WorkBook curWorkBook) {
		this.globalNameSpace = new DefaultNameSpace(ns);
		this.parent = parent;
		this.currentCellElement = curCellElement;
		this.currentReport = curReport;
		this.currentWorkBook = curWorkBook;
	}

	/**
	 * 创建子计算器，通过ns决定子计算器的键值对
	 * 
	 * @param ns
	 */
	public Calculator createChildCalculator(NameSpace ns) {
		// The no-argument constructor builds a namespace that is replaced a few lines below.
		Calculator calculator = new Calculator();
		calculator.currentCellElement = this.currentCellElement;
		calculator.currentReport = this.currentReport;
		calculator.currentWorkBook = this.currentWorkBook;
		// The child takes this calculator's parent, not this calculator, so parent lookups fall
		// back to the same calculator this one uses.
		calculator.parent = parent;
		calculator.globalNameSpace = globalNameSpace.modifyParent(ns);
		return calculator;
	}

	/**
	 * 设置变量名
	 * 
	 * @param name
	 * @param value
	 */
	public void set(String name, Object value) {
		// The variable lands in the DefaultNameSpace itself, not in the namespace it wraps.
		globalNameSpace.setVariable(name, value);
	}

	/**
	 * 计算表达式
	 * 
	 * @param statement
	 * @throws UtilEvalError
	 */
	public Object eval(String statement) throws UtilEvalError {
		// Every eval overload ends in the five-argument version, filling the missing arguments
		// from this calculator's fields.
		return eval(statement, this.currentCellElement);
	}

	public Object eval(String statement, NameSpace nameSpace)
			throws UtilEvalError {
		return eval(statement, nameSpace, this.currentWorkBook,
				this.currentReport, this.currentCellElement);
	}

	/**
	 * 计算表达式
	 * 
	 * @param statement
	 * @param cellElement
	 * @throws UtilEvalError
	 */
	public Object eval(String statement, CellElement cellElement)
			throws UtilEvalError {
		return eval(statement, this.globalNameSpace, this.currentWorkBook,
				this.currentReport, cellElement);
	}

	/**
	 * 计算表达式
	 * 
	 * @param statement
	 * @param curWorkBook
	 * @param curReport
	 * @param curCellElement
	 * @throws UtilEvalError
	 */
	public Object eval(String statement, WorkBook curWorkBook, Report curReport,
			CellElement curCellElement) throws UtilEvalError {
		return eval(statement, this.globalNameSpace, curWorkBook, curReport,
				curCellElement);
	}

	/**
	 * 这里要注意创建新的calculator，不要在原来的calculator上直接修改属性值，因为原来的calculator可能要给别的地方用
	 * 
	 * @param statement
	 * @param nameSpace
	 * @param curWorkBook
	 * @param curReport
	 * @param curCellElement
	 * @throws UtilEvalError
	 */
	public Object eval(String statement, NameSpace nameSpace,
			WorkBook curWorkBook, Report curReport, CellElement curCellElement)
			throws UtilEvalError {

		// 首先看父计算器是否能处理这个表达式，如果能就直接返回结果；
		Object result = null;
		// Any exception from the parent is logged and dropped, leaving result null so that this
		// calculator evaluates the text itself.
		try {
			if (this.parent != null) {
				result = this.parent.eval(statement, curWorkBook, curReport,
						curCellElement);
			}
		} catch (Exception e) {
            FRCoreContext.log(e);
		}

		// A null result from the parent counts as not handled, so a formula whose real value is
		// null is evaluated again here.
		if (result == null) {
			// The cache key is the raw statement. Texts differing only in blanks are parsed and
			// stored separately, even though blanks are erased before parsing.
			Expression obj = (Expression) parsedExpression.get(statement);

			// A separate calculator leaves this one's fields untouched. Its fresh DefaultNameSpace
			// wraps the given namespace, and it has no parent, so no further parent lookup happens
			// inside the expression.
			Calculator innerCalculator = new Calculator();
			innerCalculator.setNameSpace(nameSpace);
			innerCalculator.setCurrentCellElement(curCellElement);
			innerCalculator.setCurrentReport(curReport);
			innerCalculator.setCurrentWorkBook(curWorkBook);

			if (obj == null) {
				StringReader in;
				in = new StringReader(BaseCoreUtils
						.eraseFormulaBlank(statement));
				FRLexer lexer = new FRLexer(in);
				FRParser parser = new FRParser(lexer);

				try {
					// Parse errors are logged and leave obj null with nothing cached, so the same
					// bad text is parsed again on every call.
					obj = parser.parse();
					parsedExpression.put(statement, obj);
				} catch (RecognitionException e) {
				    FRCoreContext.log(e);
				} catch (TokenStreamException e) {
				    FRCoreContext.log(e);
				}
			}

			// result is still null at this point, so text that fails to parse yields null instead
			// of throwing.
			if (obj == null) {
				return result;
			}
			// A UtilEvalError from evaluating the expression propagates to the caller.
			result = obj.eval(innerCalculator);
		}
		return result;
	}

	/**
	 * 获取当前正在处理的单元格对象，可能为null
	 */
	public CellElement getCurrentCellElement() {
		return currentCellElement;
	}

	public void setCurrentCellElement(CellElement curCellElement) {
		this.currentCellElement = curCellElement;
	}

	public Report getCurrentReport() {
		return currentReport;
	}

	public void setCurrentReport(Report curReport) {
		this.currentReport = curReport;
	}

	public WorkBook getCurrentWorkBook() {
		return currentWorkBook;
	}

	public void setCurrentWorkBook(WorkBook curWorkBook) {
		this.currentWorkBook = curWorkBook;
	}

	public NameSpace getNameSpace() {
		return this.globalNameSpace.getParent();// 这个返回父global，因为global包括了current，如果调用set，会需要判断
	}

	public void setNameSpace(NameSpace nameSpace) {
		// Swaps the wrapped parent while keeping any variables already set in globalNameSpace.
		if (globalNameSpace == null) {
			globalNameSpace = new DefaultNameSpace(nameSpace);
		} else {
			globalNameSpace.setParent(nameSpace);
		}
	}

	public static void main(String[] args) {
		// Runs the sample 100 times; after the first run the parsed expression comes from the
		// static cache.
		int count = 100;
		for (int i = 0; i < count; i++) {
			parse();
		}
	}

	private static void lexer() {
		String string = "\"看了（\"";
		StringReader sr = new StringReader(string);
		FRLexer lexer = new FRLexer(sr);
		Token token;
		try {
			while ((token = lexer.nextToken()) != null
					&& token.getText() != null) {
				System.out.print("token:" + token.getText());
				System.out.println("\ttype:" + token.getType());
			}
		} catch (TokenStreamException e) {
			e.printStackTrace();
		}
	}

	private static void parse() {
		String string = "\"abc\" + 12 + 12/23 * 34 + (343%45)";

		Calculator interpreter = new Calculator();

		try {
			Object result = interpreter.eval(string);
			System.out.println("result:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void parent() {
		Calculator c1 = new Calculator();

		Calculator c2 = c1.createChildCalculator(new AbstractNameSpace() {
			public Object getVariable(String name, Calculator interpreter) {
				if (interpreter.currentReport == null)
					System.out.println("report is null");
				return new Integer(999);
			}
		});
		c2.set("abc", new Integer(2));

		try {
			System.out.println(c2.eval("abc + 3"));
		} catch (UtilEvalError e) {
			e.printStackTrace();
		}
	}

	private static void staticNameSpace() {
		NameSpace ns = new DefaultNameSpace() {
			@Override
			public Object getVariable(String name, Calculator interpreter) {
				return "Good";
			}
		};

		// Prints the milliseconds taken by one evaluation against a namespace that answers every
		// name with "Good".
		long time = System.currentTimeMillis();
		Calculator calculator = new Calculator();
		try {
			System.out.println(calculator.eval("abc", ns));
		} catch (UtilEvalError e) {
			e.printStackTrace();
		}
		System.out.println(System.currentTimeMillis() - time);
	}
}
