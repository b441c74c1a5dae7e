/*
 * Keeps a namespace's parent and cell element as plain fields, both null until set. Subclasses
 * supply getVariable to resolve names for a calculator.
 */
package com.fr.report.script;

import com.fr.report.CellElement;

/**
 * <p>
 * 抽象的命名空间,新的命名空间必须实现该类
 * </p>
 */
public abstract class AbstractNameSpace implements NameSpace{
	
	private NameSpace parentNameSpace;
	private CellElement cellElement;
    
	public AbstractNameSpace() {
		super();
	}
    
	public CellElement getCellElement() {
		return cellElement;
	}

	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}

	public NameSpace getParent() {
		return parentNameSpace;
	}

	public void setParent(NameSpace parent) {
		this.parentNameSpace = parent;
	}
}
