/*
 * Runs the report's script text through the formula Calculator and hides any failure behind a
 * logged null.
 */
package com.fr.report.core;

import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;
import com.fr.report.script.Calculator;

/**
 * 执行报表自定义的脚本(报表的执行脚本, 用公式语言写成).
 */
public class BSHUtils {

	private BSHUtils() {
	}

	/**
	 * 执行报表的执行脚本, 没有脚本时什么也不做; 出错时只记日志.
	 */
	public static Object executeScript(Report report) {
		String script = report.getPaginateScript();
		// A null script, or one made only of spaces, returns null without creating a Calculator.
		if (script == null || script.trim().length() == 0) {
			return null;
		}
		try {
			return new Calculator(report).eval(script.trim());
		} catch (Exception e) {
			FRCoreContext.log(e);
			// Because of this null, a caller cannot tell a failed script from one that evaluates
			// to null.
			return null;
		}
	}
}
