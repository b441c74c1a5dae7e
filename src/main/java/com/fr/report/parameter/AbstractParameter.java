/*
 * Holds a named parameter with a value, an integer type and an optional cell editor definition,
 * and moves it to and from a Parameter XML element. writeXML puts the class name, the escaped name
 * and the type in attributes, then writes the value and the editor as child elements. readXML
 * reads the same attributes and children back. Painting is handed to the editor definition, and
 * equality compares only name and type.
 */
package com.fr.report.parameter;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 抽象的参数
 */
public abstract class AbstractParameter implements Parameter {
	
	private String name = null;
	private Object value = null;
	/**
	 * Stays 0 until it is set or read from the type attribute.
	 */
	private int type = 0;
	private CellEditorDef cellEditorDef = null;

	
	public AbstractParameter() {
	}

	public AbstractParameter(String name, Object value){
		this.setName( name );
		this.setValue( value );
	}

	/**
	 * 返回参数的名称
	 */
	public String  getName(){
		return this.name;
	}

	/**
	 * 设置参数名称
	 * @param name 参数名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回参数值
	 */
	public Object getValue(){
		return this.value;
	}
	
	/**
	 * 设置参数值
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
	/**
	 * 返回参数类型
	 */
	public int getType() {
		return this.type;
	}
	
	/**
	 * 设置参数类型
	 * @param type 类型
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 返回控件属性
	 */
	public CellEditorDef getCellEditorDef(){
		return this.cellEditorDef;
	}
	
	/**
	 * 设置控件属性
	 */
	public void setCellEditorDef(CellEditorDef cellEditorDef){
		this.cellEditorDef = cellEditorDef;
	}
	
	/**
	 * 画图形
	 */
	public void paint(Graphics g,double width, double height,Style style) {
		// Without an editor definition nothing is painted.
		if(cellEditorDef != null){
			cellEditorDef.paint(g,width,height,style);
		}
	}
	
	/**
	 * 读取Xml
	 */
	public void readXML(Element element) {

		String tmpVal;

		// 参数名
		if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
			this.setName(tmpVal);
		}
		
		// 参数类型
		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			// A non-numeric type attribute makes Integer.parseInt throw NumberFormatException.
			this.setType(Integer.parseInt(tmpVal));
		}
		
		// 参数值
		NodeList nodeList = element.getChildNodes();
		// Each matching child overwrites the value, so when several value elements appear, the
		// last one wins.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				// Both element names are read the same way through ReportXMLUtils.readObject.
				if ("Object".equals(name) || "O".equals(name)) {
					Object obj = ReportXMLUtils.readObject(tmpElem);					
					this.setValue(obj);
				}
				else if ("CellEditorDef".equals(name)) {
					this.setCellEditorDef((CellEditorDef) ReportXMLUtils.readXMLable(tmpElem));
				}
				else{
					// Other elements are named after a Java type and carry the value as text. An
					// unknown name or an element with no text leaves the value unchanged.
					tmpVal = BaseUtils.getElementValue(tmpElem);
					if(tmpVal != null){
						if(name.equals("String")){			// 字符型
							this.setValue(tmpVal);
						}
						else if(name.equals("Boolean")){	// 布尔型
							this.setValue(Boolean.valueOf(tmpVal));
						}
						else if(name.equals("Integer")){	// 整数型
							// Malformed number text throws NumberFormatException from these
							// constructors.
							this.setValue(new Integer(tmpVal));
						}
						else if(name.equals("Float")){		// 单精度型
							this.setValue(new Float(tmpVal));
						}
						else if(name.equals("Double")){		// 双精度型
							this.setValue(new Double(tmpVal));
						}
						else if(name.equals("Date")){		// 日期型
							// The text is read as a long count of milliseconds since the epoch.
							this.setValue(new Date(Long.parseLong(tmpVal)));
						}
					}
				}
			}
		}
	}

	/**
	 * 写Xml
	 */
	public void writeXML(PrintWriter writer) {
		// 类名
		writer.print("<Parameter class=\"" + this.getClass().getName()
				+ "\"");
		// 基本信息
		writer.println(" name=\"" + BaseXMLUtils.xmlAttrEncode(this.getName())
				+ "\"" + " type=\"" + this.getType() + "\">");

		// 参数值
		ReportXMLUtils.writeObject(writer, this.getValue());
		// The editor element is written only when one is set, and readXML leaves the editor
		// untouched when the element is absent.
		if (this.getCellEditorDef() != null) {
			ReportXMLUtils.writeXMLable(writer, this.getCellEditorDef(), "CellEditorDef");
		}

		writer.println("</Parameter>");
	}

	/**
	 * 比较两个参数相同
	 */
	public boolean equals(Object object) {
		
		// Object.equals here is the identity check, so the same instance is always equal.
		if(super.equals(object)){
			return true;
		}
		if (!(object instanceof Parameter)) {
			return false;
		}

		Parameter newParameter = (Parameter) object;

		// Value and editor are ignored, so two parameters with equal names and equal types are
		// equal even when their values differ.
		return ComparatorUtils.equals(this.getName(), newParameter.getName())
				&& this.getType() == newParameter.getType();
	}

	/**
	 * 复制
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy is shallow: the clone shares the same value and editor objects.
		return super.clone();
	}
}
