/*
 * Keeps the input limits of a number editor and stores them all as attributes of a single
 * Attributes child element. readXML overwrites only the attributes it finds, so the defaults
 * declared below stay for any that are missing.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A number input widget: whether decimals and negatives are allowed, and the range.
 */
public class NumberCellEditorDef extends CellEditorDef {
	private boolean allowDecimals = true;
	private boolean allowNegative = true;
	/**
	 * This value is kept even when decimals are turned off. Only the getter hides it.
	 */
	private int maxDecimalLength = 16;
	/**
	 * The default bounds are the largest finite double in each direction.
	 */
	private double maxValue = Double.MAX_VALUE;
	private double minValue = -Double.MAX_VALUE;

	public NumberCellEditorDef() {
	}

	public boolean isAllowDecimals() {
		return allowDecimals;
	}

	public void setAllowDecimals(boolean allowDecimals) {
		this.allowDecimals = allowDecimals;
	}

	public boolean isAllowNegative() {
		return allowNegative;
	}

	public void setAllowNegative(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}

	/**
	 * Digits allowed after the point: 0 when decimals are not allowed.
	 */
	public int getMaxDecimalLength() {
		// For example, with allowDecimals false and maxDecimalLength 4, this returns 0. The stored
		// 4 is still written by writeXML and comes back if decimals are turned on again.
		return allowDecimals ? maxDecimalLength : 0;
	}

	public void setMaxDecimalLength(int maxDecimalLength) {
		this.maxDecimalLength = maxDecimalLength;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void readXML(Element element) {
		// From here on, every attribute is read from the Attributes child element, not from the
		// editor element.
		element = ReportXMLUtils.getChildElement(element, "Attributes");
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "allowDecimals")) != null) {
			allowDecimals = Boolean.valueOf(tmpVal).booleanValue();
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "allowNegative")) != null) {
			allowNegative = Boolean.valueOf(tmpVal).booleanValue();
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "maxDecimalLength")) != null) {
			// A non-integer here, or a non-number in the two bounds below, throws a
			// NumberFormatException, and later attributes are not read.
			maxDecimalLength = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "maxValue")) != null) {
			maxValue = Double.parseDouble(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "minValue")) != null) {
			minValue = Double.parseDouble(tmpVal);
		}
	}

	public void writeXML(PrintWriter writer) {
		// The doubles are turned into text by Double.toString, for example the default maxValue
		// becomes 1.7976931348623157E308, which Double.parseDouble reads back to the same value.
		writer.println("<Attributes allowDecimals=\"" + allowDecimals + "\" allowNegative=\"" + allowNegative
				+ "\" maxDecimalLength=\"" + maxDecimalLength + "\" maxValue=\"" + maxValue
				+ "\" minValue=\"" + minValue + "\"/>");
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		NumberCellEditorDef o = (NumberCellEditorDef) obj;
		// The raw maxDecimalLength is compared, not the getter result, so two editors with
		// decimals off but different stored lengths are not equal.
		return allowDecimals == o.allowDecimals && allowNegative == o.allowNegative
				&& maxDecimalLength == o.maxDecimalLength && maxValue == o.maxValue && minValue == o.minValue;
	}
}
