package com.fr.report.core;

import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;

/**
 * 报表核心的缺省值.
 */
public class ReportCoreConstants {
	/** 没有设置时使用的单元格显示属性 */
	public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();
	/** 没有设置时使用的单元格分组属性 */
	public static final CellGroupAttr DEFAULT_CELLGROUPATTR = new CellGroupAttr();
}
