/*
 * Holds one row of column names with their values, plus a separate set of key column names and a
 * flag about null values, and saves all of it as XML. Names and values sit in two parallel lists
 * that putColumnNameValue keeps index-aligned, so index i in one list matches index i in the
 * other. Key names are kept in their own list and are looked up by name. readXML clears
 * everything, then rebuilds from Column and Attributes children, and writeXML emits the same
 * element shapes, so a written row reads back with the same names, values and key flags.
 */
package com.fr.data;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 记录一行中的Column名称、对应的值以及哪些Column是Key Column
 */
public class UpdateInsertRow implements Cloneable, Serializable, XMLable{
	private boolean notExecuteHasNull=false;//含有空值时是否不执行
	/**
	 * Key names are stored apart from columnNameList: duplicates are allowed and a key need not
	 * match any column, but writeXML only records key status for names that are also columns.
	 */
	private List keyColumnNameList;
	/**
	 * Parallel to columnValueList; when added through putColumnNameValue, each name appears at
	 * most once.
	 */
	private List columnNameList;
	private List columnValueList;
	
	/**
	 * 构造函数
	 */
	public UpdateInsertRow(){
		super();
		
		keyColumnNameList = new ArrayList();
		columnNameList = new ArrayList();
		columnValueList = new ArrayList();
		
	}//end init
	
	public boolean isNotExecuteHasNull() {
		return notExecuteHasNull;
	}

	public void setNotExecuteHasNull(boolean notExecuteHasNull) {
		this.notExecuteHasNull = notExecuteHasNull;
	}

	/**
	 * 获取Key Column Name的数量
	 * @return key column名称的数量
	 */
	public int getKeyColumnNameCount(){
		return keyColumnNameList.size();

	}
	
	/**
	 * 添加一个Key Column Name
	 * @param keyColumnName Key Column Name
	 */
	public void addKeyColumnName(String keyColumnName){
		keyColumnNameList.add(keyColumnName);

	}
	
	/**
	 * 获取索引为index的Key Column Name
	 * @param index Key Column Name的索引
	 * @return Key Column Name
	 */
	public String getKeyColumnName(int index){
		return (String)(keyColumnNameList.get(index));

	}
	
	/**
	 * 是否含有指定的Key Column Name
	 * @param keyColumnName  指定的Key Column Name
	 * @return 含有返回true, 否则返回false
	 */
	public boolean containsKeyColumnName(String keyColumnName){
		return keyColumnNameList.contains(keyColumnName);

	}
	
	/**
	 * 移除所有的Key Column Name
	 */
	public void removeKeyColumnNames(){
		keyColumnNameList.clear();

	}
	
	/**
	 * 获取Column Name的数量
	 * @return Column Name的数量
	 */
	public int getColumnNameValueCount(){
		return columnNameList.size();

	}
	
	/**
	 * 添加一个Column Name以及对应的值
	 * @param columnName  指定的Column Name
	 * @param value 指定的值
	 */
	public void putColumnNameValue(String columnName, Object value){
        // The linear scan makes this an upsert: a new name is appended to both lists together,
        // while an existing name keeps its position and only its value is replaced. For example,
        // putting ("id",1) then ("id",2) leaves one entry with value 2.
        int idex = columnNameList.indexOf(columnName);
        if(idex < 0) {
	        columnNameList.add(columnName);
	        columnValueList.add(value);
        } else {
        	columnValueList.set(idex, value);
        }

	}
	
	/**
	 * 获取Column Name
	 * @param index Column Name的索引
	 * @return 指定索引的Column Name
	 */
	public String getColumnName(int index){
		return (String)(columnNameList.get(index));

	}
	
	/**
	 * 获取指定index的值
	 * @param index 指定的索引
	 * @return 指定索引的值
	 */
	public Object getColumnValue(int index){
		return columnValueList.get(index);

	}
	
	/**
	 * 获取指定Column Name对应的值
	 * @param columnName 指定的Column Name
	 * @return 指定Column Name对应的值
	 */
	public Object getColumnValue(String columnName){
		int cIndex = columnNameList.indexOf(columnName);
		
		// A missing name yields null, which callers cannot tell apart from a column whose stored
		// value is null.
		if(cIndex<0)
			return null;
		
		return columnValueList.get(cIndex);
		
	}
	
	/**
	 * 设置指定索引的值
	 * @param index 指定的索引
	 * @param value 给索引为index设定的值
	 */
	public void setColumnValue(int index, Object value){
		// Only replaces an existing slot: index must be below getColumnNameValueCount or the list
		// throws, and the name at that index is left unchanged.
		columnValueList.set(index, value);

	}
	
	/**
	 * 移除所有的Colunm Name以及Column值
	 */
	public void removeColumnNameValues(){
		// Both parallel lists are cleared together so they stay aligned.
		columnNameList.clear();
		columnValueList.clear();

	}
	
	public void readXML(Element element) {
		
		// Clearing first means reading replaces any earlier content instead of merging with it.
		this.removeKeyColumnNames();
		this.removeColumnNameValues();
		
		NodeList nodeList = element.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element){
				Element tmpElem = (Element)node;
				String name = tmpElem.getNodeName();
				
				if("Column".equals(name)){
					String columnName = null;
					String tmpVal;
					// Without a name attribute, columnName stays null, and a null name is still
					// stored and may be marked as a key.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,"name")) != null){
						columnName = tmpVal;
					}
					// The key flag is recorded before the value is stored; only a value that
					// Boolean.valueOf reads as true, ignoring case, marks the column as a key.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,"isKey")) != null){
						if(Boolean.valueOf(tmpVal))
							this.addKeyColumnName(columnName);
					}
					
					Object columnValue = readColumnValue(tmpElem);
					// A repeated Column name overwrites the earlier value in place instead of
					// adding a second entry.
					this.putColumnNameValue(columnName, columnValue);  
				}else if("Attributes".equals(name)){
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "noExecuteHasNull")) != null){
						this.setNotExecuteHasNull(Boolean.valueOf(tmpVal));
					}					
				}
				
			}
		}
	}

	/**
	 * Returns the value built from the first recognised child of a Column element: a ColumnRow
	 * from its column and row attributes, a Parameter read by DefaultParameter, or an object read
	 * by ReportXMLUtils for Object or O. Other children are skipped, and an empty String is
	 * returned when none matches.
	 */
	private Object readColumnValue(Element element) {
		
		NodeList nodeList = element.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element){
				Element tmpElem = (Element)node;
				String tmpName = tmpElem.getNodeName();
				
				if("ColumnRow".equals(tmpName)){
					ColumnRow columnRow = new ColumnRow(); 
					String tmpVal;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null){
						// Integer.parseInt throws NumberFormatException on a non-numeric
						// attribute, and that exception propagates out of readXML.
						columnRow.setColumn(Integer.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null){
						columnRow.setRow(Integer.parseInt(tmpVal));
					}
					
					return columnRow;
				}else if("Parameter".equals(tmpName)){
					Parameter parameter = new DefaultParameter();
					parameter.readXML(tmpElem);
					return parameter;
                } else if("Object".equals(tmpName) || "O".equals(tmpName)) {
                    return ReportXMLUtils.readObject(tmpElem);
				}
			}
		}
		
		return "";
	}

	public void writeXML(PrintWriter writer){
		// 输出Attributes，现在只有notExecuteHasNull属性
		writer.println("<Attributes noExecuteHasNull=\"" + isNotExecuteHasNull() + "\" />");
		
		// Each column's isKey attribute comes from a lookup in keyColumnNameList, so the order of
		// the key list itself is not written.
		int columnNameValueCount = this.getColumnNameValueCount();
		for (int i=0; i<columnNameValueCount; i++) {
			String columnName = this.getColumnName(i);
			writer.println("<Column isKey=\"" + this.containsKeyColumnName(columnName)+ "\"" + " name=\"" + BaseXMLUtils.xmlAttrEncode(columnName) + "\">");

			Object columnValue = this.getColumnValue(i);
			// A ColumnRow is written inline with the same attributes readColumnValue parses, a
			// Parameter writes itself, and any other value goes through
			// ReportXMLUtils.writeObject, which matches the Object/O branch on reading.
			if(columnValue instanceof ColumnRow){
				ColumnRow columnRow = (ColumnRow)columnValue;
				writer.println("<ColumnRow column=\"" + columnRow.getColumn() + "\"" + " row=\"" + columnRow.getRow() + "\"/>");
			}else if(columnValue instanceof Parameter){
				((Parameter)columnValue).writeXML(writer);
			}else{
                ReportXMLUtils.writeObject(writer, columnValue);
			}
			writer.println("</Column>");
		}
	}
	
	/**
	 * 返回描述本对象的字符串
	 * @return 对象的描述字符串
	 */
	public String toString(){
		// Builds an SQL-like summary: columns a,b with values 1,2 give "(a, b) values(1, 2)", and
		// with no columns the name list is left out, giving " values()".
		StringBuffer sbuf = new StringBuffer();
		if(this.getColumnNameValueCount()>0){
			sbuf.append("(");
			for(int i=0;i<this.getColumnNameValueCount();i++){
				if(i!=0)
					sbuf.append(", ");
				
				sbuf.append(this.getColumnName(i));
			}
			sbuf.append(")");
		}
		
		sbuf.append(" ");
		sbuf.append("values(");
		if(this.getColumnNameValueCount()>0){
			for(int i=0;i<this.getColumnNameValueCount();i++){
				if(i!=0)
					sbuf.append(", ");
				
				sbuf.append(this.getColumnValue(i));
			}
		}
		sbuf.append(")");
		
		return sbuf.toString();

	}
	
	/**
	 * 返回本对象的克隆引用
	 * @return 本对象的克隆引用
	 * @exception CloneNotSupportedException 如果不支持克隆
	 */
	public Object clone() throws CloneNotSupportedException{
		// super.clone copies the flag and the list references, so each list is then replaced with
		// a fresh copy and the clone shares no list with this row.
		UpdateInsertRow newUpdateInsertRow = (UpdateInsertRow)super.clone();
		
		List  newKeyColumnNameList = new ArrayList();
		for(int i=0;i<this.getKeyColumnNameCount();i++){
			newKeyColumnNameList.add(this.getKeyColumnName(i));
		}
		newUpdateInsertRow.keyColumnNameList = newKeyColumnNameList;
		
		List newColumnNameList = new ArrayList();
		List newColumnValueList = new ArrayList();
		for(int i=0;i<this.getColumnNameValueCount();i++){
			newColumnNameList.add(this.getColumnName(i));
			
			// ColumnRow and Parameter values are cloned so that edits to them stay in one copy;
			// any other value object is shared by reference.
			Object oldObj = this.getColumnValue(i);
			if(oldObj instanceof ColumnRow){
				newColumnValueList.add(((ColumnRow)oldObj).clone());
			}else if(oldObj instanceof Parameter){
				newColumnValueList.add(((Parameter)oldObj).clone());
			}else{
				newColumnValueList.add(oldObj);
			}
		}
		
		newUpdateInsertRow.columnNameList = newColumnNameList;
		newUpdateInsertRow.columnValueList = newColumnValueList;
		
		return newUpdateInsertRow;
	
	}//end clone
	
}//end UpdateInsertRow
