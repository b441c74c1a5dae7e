/*
 * Gives read and write access to the formula attached to a value.
 */
package com.fr.report.painter.core;

import com.fr.report.cellElement.Formula;

/**
 * 带有对结果再计算的公式的值.
 */
public interface FormulaResult {
	public Formula getFormula();

	public void setFormula(Formula formula);
}
