/*
 * Represents one formula function call and evaluates it. The parser sets the upper-cased name and
 * appends argument expressions. eval resolves the name to a class, first through the
 * FunctionManager's custom definitions and then the built-in function package, and caches the
 * result in a static map shared by all calls. It then creates a fresh instance and runs it with
 * the evaluated arguments on a stack.
 */
package com.fr.report.script.core.parser;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.report.script.Calculator;
import com.fr.report.script.Function;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;
import com.fr.report.script.core.ObjectArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class FunctionCall extends AbstractNode {
	/**
	 * Name-to-Class cache shared across instances and threads, hence synchronized; only successful
	 * lookups are stored, so an unknown name is resolved again on every evaluation.
	 */
	private static Map initedFunctionClasses = Collections.synchronizedMap(new HashMap());
	private String name;
	private List arguments;

	public FunctionCall() {
		super();
	}

	public void setName(String name) {
		if (name == null) {
			return;
		}
		// Locale.ENGLISH keeps upper-casing independent of the default locale, so " sum " always
		// becomes "SUM" and cache keys and class names stay consistent. A null name is ignored,
		// leaving name null so that eval throws.
		this.name = name.trim().toUpperCase(Locale.ENGLISH);
	}

	public void addArgument(ConditionalExpression expr) {
		if (arguments == null) {
			arguments = new ArrayList();
		}
		arguments.add(expr);
	}

	public Object eval(Calculator interpreter) throws UtilEvalError {
		if (name == null)
			throw new InterpreterError("function name should not be null");

		Class functionClass = null;

		functionClass = (Class) initedFunctionClasses.get(name);
		if (functionClass == null) {
			String className = null;

			//先从FunctionManager中取得自定义function的className.
			//若有定义将采用定义的函数
			FunctionManager functionManager = FRContext.getFRContext()
					.getFunctionManager();
			if (functionManager != null) {
				int count = functionManager.getFunctionDefCount();
				for (int i = 0; i < count; i++) {
					FunctionDef functionDef = functionManager
							.getFunctionDef(i);
					// The loop does not stop at a match, so if several definitions share the name
					// ignoring case, the last one wins.
					if (functionDef.getName().equalsIgnoreCase(name)) {
						className = functionDef.getClassName();
					}
				}
			}

			//先判断自定义的函数，再判断com.fr.report.script.function中的函数。
			if (className == null) {
				className = "com.fr.report.script.function." + name;
			}

			try {
				functionClass = FRCoreContext.classForName(className);
				initedFunctionClasses.put(name, functionClass);
			} catch (ClassNotFoundException exp) {
				// A missing custom class falls back to the built-in class of the same name; if
				// that is missing too, the error carries the exception raised for the custom
				// class.
				if (!className.equals("com.fr.report.script.function." + name)) {
					try {
						functionClass = FRCoreContext
								.classForName("com.fr.report.script.function."
										+ name);
					} catch (ClassNotFoundException e) {
						throw new UtilTargetError("class not found", exp);
					}
					initedFunctionClasses.put(name, functionClass);
				} else {
					throw new UtilTargetError("class not found:" + className, exp);
				}
			}
		}

		if (functionClass == null) {
			throw new InterpreterError("function with the name " + name
					+ " can't be found.");
		}

		Object functionInstance = null;
		try {
			// A new instance per evaluation, so one call's function object never carries state
			// into another.
			functionInstance = functionClass.newInstance();
		} catch (Exception exp) {
			throw new UtilTargetError("new instance error", exp);
		}

		// execute the interpreter argument expression and push
		// it in the stack.
		Stack argsStack = new Stack();
		// Example: F(a, b) pushes b and then a, so the function pops a first; if b evaluates to an
		// ObjectArray [1, 2], the stack pops a, 1, 2.
		if (arguments != null) {
			int size = arguments.size();
			//Arguments should be calculated in the reverse order because we are using a stack.
			for (int i = size - 1; i >= 0; i--) {
				Object obj = arguments.get(i);
				if (obj instanceof Node) {
					obj = ((Node) obj).eval(interpreter);
					if ((obj instanceof ObjectArray)) {
						// An ObjectArray pushes its values last first, so they pop in list order.
						List values = ((ObjectArray) obj).getValueList();
						for (int j = values.size() - 1; j >= 0; j--) {
							argsStack.push(values.get(j));
						}
					} else {
						argsStack.push(obj);
					}
				}
			}
		}

		return ((Function) functionInstance).run(argsStack);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Produces NAME(arg1,arg2) from each argument's toString; a call without arguments prints
		// NAME().
		sb.append(name).append("(");
		for (int i = 0; arguments != null && i < arguments.size(); i++) {
			if (i != 0)
				sb.append(",");
			sb.append(arguments.get(i));
		}
		sb.append(")");
		return sb.toString();
	}
}
