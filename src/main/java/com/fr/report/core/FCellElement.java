/*
 * One expanded output cell linking its template cell, value, data rows and child cells. All fields
 * are public and can be changed by any caller.
 */
package com.fr.report.core;

import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 扩展后的单元格. rows是它所代表的数据行, sonColumnRowNCEMap以孩子的模板位置为键.
 */
public class FCellElement extends SpanCellElement {
	public NCellElement nce;
	public CellElement ce;
	public Object value;
	public IntList rows;
	public Map sonColumnRowNCEMap = new HashMap();

	public FCellElement(NCellElement nce) {
		this.nce = nce;
	}
}
