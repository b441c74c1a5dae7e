/*
 * Bundles a floating element with the exclusive end column and end row it reaches, so they are
 * passed around together.
 */
package com.fr.report.core;

import com.fr.report.FloatElement;

/**
 * 浮动元素及其所占到的最后列和行(不包含).
 */
public class FloatElementExecuteHelper {
	private FloatElement floatElement;
	private int endColumn;
	private int endRow;

	public FloatElementExecuteHelper(FloatElement floatElement, int endColumn, int endRow) {
		this.floatElement = floatElement;
		this.endColumn = endColumn;
		this.endRow = endRow;
	}

	public FloatElement getFloatElement() {
		return floatElement;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public int getEndRow() {
		return endRow;
	}
}
