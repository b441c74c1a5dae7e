/*
 * Row and column span of a planar element, defaulting to one cell.
 */
package com.fr.report.core;

/**
 * Planar中可跨行列的元素. spanElement是跨度区域右下角的位置.
 */
public class SpanCellElement {
	public int rowSpan = 1;
	public int colSpan = 1;
	public PlanarElement spanElement;
}
