/*
 * Builds the variable name of a group report summary from the function's class, the summary
 * column, and its page or group scope.
 */
package com.fr.report.render;

import com.fr.data.util.function.AverageFunction;

import java.util.Map;

/**
 * 缺省的汇总函数名字: SumOf列, SumOf列(Page), SumOf列(G:分组列).
 */
public class DefaultFunctionRender implements FunctionRender {

	public String getExpression(Map map) {
		Object function = map.get(FUNCTION);
		StringBuffer sb = new StringBuffer();
		if (function instanceof AverageFunction) {
			sb.append("Avg");
		} else {
			String name = function.getClass().getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			// The simple class name loses a trailing "Function", so a SumFunction over Amount
			// gives "SumOfAmount".
			sb.append(name.endsWith("Function") ? name.substring(0, name.length() - "Function".length()) : name);
		}
		sb.append("Of").append(map.get(SUMMARY));
		// Page wins over group; e.g. with no page flag and group Region, the result is
		// "SumOfAmount(G:Region)".
		if (Boolean.TRUE.equals(map.get(PAGE))) {
			sb.append("(Page)");
		} else if (map.get(GROUP) != null) {
			sb.append("(G:").append(map.get(GROUP)).append(")");
		}
		return sb.toString();
	}
}
