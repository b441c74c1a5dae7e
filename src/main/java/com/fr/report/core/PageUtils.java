package com.fr.report.core;

/**
 * 分页设置的常量.
 */
public class PageUtils {
	/** 不分页(缺省值) */
	public static final int NOPAGE = 0;
	/** 分页 */
	public static final int PAGE = 1;
	/** 分页并重新编页码 */
	public static final int REPAGE = 2;
}
