/*
 * Holds one combination of a template cell with one left-parent expansion and one up-parent
 * expansion; fceArray is filled in after construction.
 */
package com.fr.report.core;

/**
 * 模板单元格在一个左父格和上父格扩展组合下的节点, fceArray为它扩展出的单元格.
 */
public class NCellElement {
	public RCellElement rce;
	public SpanCellElement left;
	public SpanCellElement up;
	public FCellElement[] fceArray;

	public NCellElement(RCellElement rce, SpanCellElement left, SpanCellElement up) {
		this.rce = rce;
		this.left = left;
		this.up = up;
	}
}
