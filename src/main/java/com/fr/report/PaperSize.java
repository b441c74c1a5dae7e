/*
 * Holds the width and height of a sheet in inches, with a shared A4 constant of 8.27 by 11.69 that
 * the no-argument constructor copies.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * A paper size in inches.
 */
public class PaperSize implements Cloneable, Serializable {
	public static final PaperSize PAPERSIZE_A4 = new PaperSize(8.27, 11.69);

	private double width;
	private double height;

	public PaperSize() {
		// PAPERSIZE_A4 is built by the two-argument constructor during class initialisation, so it
		// exists before any call here.
		this(PAPERSIZE_A4.width, PAPERSIZE_A4.height);
	}

	public PaperSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public boolean equals(Object obj) {
		return obj instanceof PaperSize && ((PaperSize) obj).width == width && ((PaperSize) obj).height == height;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
