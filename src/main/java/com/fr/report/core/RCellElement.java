/*
 * Wraps one template cell together with its resolved left and up parents; nceArray starts empty
 * and is replaced once the cell is expanded.
 */
package com.fr.report.core;

import com.fr.report.CellElement;

/**
 * 模板中的单元格节点, 带有左父格和上父格以及它的所有父格组合.
 */
public class RCellElement {
	public CellElement ce;
	public RCellElement leftParent;
	public RCellElement upParent;
	public NCellElement[] nceArray = new NCellElement[0];

	public RCellElement(CellElement ce) {
		this.ce = ce;
	}
}
