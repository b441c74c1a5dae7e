package com.fr.report.parameter;

import com.fr.base.Painter;
import com.fr.report.cellElement.CellEditorDef;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 参数接口 
 */
public interface Parameter extends Cloneable, Serializable, Painter{
	
	/**
	 * 返回参数的名称
	 */
	public String  getName();

	/**
	 * 设置参数名称
	 * @param name 参数名
	 */
	public void setName(String name);

	/**
	 * 返回参数类型
	 */
	public int getType();
	
	/**
	 * 设置参数类型
	 * @param type 类型
	 */
	public void setType(int type);

	/**
	 * 返回参数值
	 */
	public Object getValue();

	/**
	 * 设置参数值
	 */
	public void setValue(Object value);

	/**
	 * 返回控件属性
	 */
	public CellEditorDef getCellEditorDef();
	
	/**
	 * 设置控件属性
	 */
	public void setCellEditorDef(CellEditorDef cellEditorDef);
	
	/**
	 * 读Xml
	 */
	public void readXML(Element parameterElement);
	
	/**
	 * 写Xml
	 */
	public void writeXML(PrintWriter writer);
	
	/**
    * 克隆参数
	 */
	public Object clone() throws CloneNotSupportedException ;
}
