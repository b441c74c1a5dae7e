package com.fr.report.render;

import java.util.Map;

/**
 * 给分组报表汇总函数起名字. map的键: FUNCTION(DataFunction), SUMMARY(汇总列名),
 * PAGE(Boolean, 页汇总), GROUP(分组列名, 组汇总); 没有PAGE和GROUP时为总汇总.
 */
public interface FunctionRender {
	public static final String FUNCTION = "FUNCTION";
	public static final String SUMMARY = "SUMMARY";
	public static final String PAGE = "PAGE";
	public static final String GROUP = "GROUP";

	public String getExpression(Map map);
}
