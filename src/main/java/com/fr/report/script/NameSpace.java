/*
 * Contract for chained variable scopes with a parent, a cell element and name lookup through
 * getVariable.
 */
package com.fr.report.script;

import com.fr.report.CellElement;

public interface NameSpace{

	public CellElement getCellElement();

	public NameSpace getParent();

	public void setParent(NameSpace parent);

	/**
	 * 自定义结果
	 */
	public Object getVariable(String name, Calculator calculator);
}
