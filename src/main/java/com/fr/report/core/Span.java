/*
 * Marks a planar slot covered by another element; lookups unwrap obj.
 */
package com.fr.report.core;

/**
 * Planar中被合并单元格覆盖的位置, obj是所属的单元格.
 */
public class Span {
	public SpanCellElement obj;

	public Span(SpanCellElement obj) {
		this.obj = obj;
	}
}
