/*
 * Holds four page margins in inches, defaulting to 0.75 top and bottom and 0.5 left and right;
 * there are no setters, and equality compares all four sides.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * Page margins in inches.
 */
public class Margin implements Cloneable, Serializable {
	private double top;
	private double left;
	private double bottom;
	private double right;

	public Margin() {
		this(0.75, 0.5, 0.75, 0.5);
	}

	public Margin(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public double getTop() {
		return top;
	}

	public double getLeft() {
		return left;
	}

	public double getBottom() {
		return bottom;
	}

	public double getRight() {
		return right;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Margin)) {
			return false;
		}
		Margin o = (Margin) obj;
		// Exact double comparison, so 0.75 and 0.7500001 count as different margins.
		return top == o.top && left == o.left && bottom == o.bottom && right == o.right;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
