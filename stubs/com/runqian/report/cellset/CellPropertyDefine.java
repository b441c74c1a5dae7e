/*
 * Stand-in for the other report product's model API (com.runqian.*), which no registry serves:
 * the values of the cell properties RQImporter reads (see ReportDefine for the file format).
 */
package com.runqian.report.cellset;

public class CellPropertyDefine {
	public static final Integer CRT_GRID = Integer.valueOf(0);
	public static final Integer CRT_CROSS = Integer.valueOf(1);
	public static final Integer CRT_COMPLEX = Integer.valueOf(2);

	public static final Integer CEX_DEFAULT = Integer.valueOf(0);
	public static final Integer CEX_VERTICAL = Integer.valueOf(1);
	public static final Integer CEX_HORIZONTAL = Integer.valueOf(2);

	public static final Integer CBS_NONE = Integer.valueOf(0);
	public static final Integer CBS_SOLID = Integer.valueOf(1);
	public static final Integer CBS_DOTTED = Integer.valueOf(2);
	public static final Integer CBS_DASHED = Integer.valueOf(3);
	public static final Integer CBS_DOUBLE = Integer.valueOf(4);

	public static final Integer CA_LEFT = Integer.valueOf(0);
	public static final Integer CA_CENTER = Integer.valueOf(1);
	public static final Integer CA_RIGHT = Integer.valueOf(2);

	public static final Integer CVA_TOP = Integer.valueOf(0);
	public static final Integer CVA_MIDDLE = Integer.valueOf(1);
	public static final Integer CVA_BOTTOM = Integer.valueOf(2);
}
