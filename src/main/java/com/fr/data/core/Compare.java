/*
 * Describes one comparison between a left-hand value supplied by the caller and a stored
 * right-hand value, under one of fourteen operator codes. It can evaluate the comparison in memory
 * and can also render it as an SQL predicate fragment. The stored value may be a plain object, a
 * ColumnRow, an AnDSColumn or a Parameter. eval unwraps a Parameter to its current value and a
 * Formula left operand to its result before comparing, while toSQLString works from the stored
 * value's text. setValue turns null into Primitive.NULL, and readXML and writeXML save the
 * operator as an attribute and the value as a single child element.
 */
package com.fr.data.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.AnDSColumn;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Primitive;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 记录数据集中列数据与参数之间的比较关系，列数据必须在左边，例如列数据为 INT类型，值为 2
 *   那么设置的op为大于，为 2> <参数>  之间的关系
 */
public class Compare implements Cloneable, Serializable, XMLable {

	/**
	 * 代表"="的常量
	 */
	public static final int EQUALS				  	  			=0;
	
	/**
	 * 代表"<>"的常量
	 */
	public static final int NOT_EQUAL			  	  			=1;

	/**
	 * 代表">"的常量
	 */
	public static final int GREATER_THAN		  	  			=2;
	
	/**
	 * 代表">="的常量
	 */
	public static final int GREATER_THAN_OR_EQUAL  				=3;
	
	/**
	 * 代表"<"的常量
	 */
	public static final int LESS_THAN			  	  			=4;
	
	/**
	 * 代表"<="的常量
	 */
	public static final int LESS_THAN_OR_EQUAL     				=5;
	
	/**
	 * 代表字符串类型"开头的"的常量
	 */
	public static final int BEGINS_WITH			  	 			=6;
	
	/**
	 * 代表字符串类型"不是开头的"的常量
	 */
	public static final int NOT_BEGIN_WITH                		=7;
	
	/**
	 * 代表字符串类型"结尾的"的常量
	 */
	public static final int ENDS_WITH			 	 			=8;
	
	/**
	 * 代表字符串类型"不是结尾的"的常量
	 */
	public static final int NOT_END_WITH          		  		=9;
		
	/**
	 * 代表字符串类型"包含"的常量
	 */
	public static final int CONTAINS              		  		=10;
	
	/**
	 * 代表字符串类型"不包含"的常量
	 */
	public static final int NOT_CONTAIN           		  		=11;
	
	/**
	 * 代表左边值包含在value中的in条件
	 */
	public static final int IN							  		=12;
	
	/**
	 * 代表左边值不包含在value中的not in条件
	 */
	public static final int NOT_IN						  		=13;
	
	/**
	 * Holds one of the constants above. setOp does not check the range, and an unknown code makes
	 * eval return true and makes toSQLString emit no operator.
	 */
	private int    op;
	private Object value; 
	
	/**
	 * Routes the value through setValue so the null handling applies from construction.
	 */
	public Compare(int op, Object value){
		this.setOp(op);
		this.setValue(value);
	
	}//end Compare

	public int getOp() {
		return op;
	
	}//end getOp

	public void setOp(int op) {
		this.op = op;
	
	}//end setOp

	public Object getValue() {
		return value;
	
	}//end getValue

	public void setValue(Object value) {
		// A null value, or one whose text is "null", is stored as Primitive.NULL, so getValue does
		// not return Java null once the object is built.
		if(value == null || value.toString().equals("null")){
			this.value = Primitive.NULL;
			
		}else{
			this.value = value;
			
		}//end if value is null
	}//end setValue
	
	public boolean equals(Object obj) {
		if(obj == null || obj instanceof Compare == false){
			return false;
		}
		
		Compare newCondition = (Compare)obj;
		// Two conditions match when their operator codes are equal and their values are equal
		// under ComparatorUtils.
		return newCondition.getOp() == this.getOp() && ComparatorUtils.equals(newCondition.getValue(), this.getValue());
		
	}//end equals()

	/**
	 * 判断对象object是否符合条件表达式
	 * @param object 为左侧表达式的值
	 * @return 是否符合右侧表达式的条件
	 */
	public boolean eval(Object object) {
		Object value = this.getValue();
		// The unwrapping happens on every call, so each evaluation uses the Parameter's value at
		// that moment.
		if(value instanceof Parameter){
			value = (((Parameter)value).getValue());
		}
		if(object instanceof Formula){
			object = (((Formula)object).getResult());
		}
		
		switch(this.getOp())
		{
			case EQUALS:
				return ComparatorUtils.equals(object, value);
				
			case NOT_EQUAL:
				return !ComparatorUtils.equals(object, value);
	 				
			case GREATER_THAN:
				// Ordering uses ComparatorUtils.compare with the row value on the left: object 5
				// against value 3 with GREATER_THAN gives compare > 0, so the result is true.
				return ComparatorUtils.compare(object, value) > 0;
						
			case GREATER_THAN_OR_EQUAL:
				return ComparatorUtils.compare(object, value) >= 0;
								
			case LESS_THAN:
				return ComparatorUtils.compare(object, value) < 0;
										
			case LESS_THAN_OR_EQUAL:
				return ComparatorUtils.compare(object, value) <= 0;
													
			case BEGINS_WITH:
                // Every string operator needs both sides to be a String; with null or any other
                // type it returns false, and so do the negated forms such as NOT_BEGIN_WITH.
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
				String str1 = (String)object;
				String subStr1 = (String)value;				
				
				return str1.startsWith(subStr1);
													
			case NOT_BEGIN_WITH:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
				String str2 = (String)object;
				String subStr2 = (String)value;				
				
				return !str2.startsWith(subStr2);
														
			case ENDS_WITH:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
				String str3 = (String)object;
				String subStr3 = (String)value;				
				
				return str3.endsWith(subStr3);
															
			case NOT_END_WITH:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)) {
                    return false;
                }
				String str4 = (String)object;
				String subStr4 = (String)value;				
				
				return !str4.endsWith(subStr4);
																
			case CONTAINS:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)){
                    return false;
                }
				String str5 = (String)object;
				String subStr5 = (String)value;				
				
				return str5.indexOf(subStr5) != -1;
																	
			case NOT_CONTAIN:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)){
                    return false;
                }
				String str6 = (String)object;
				String subStr6 = (String)value;
				
				return str6.indexOf(subStr6) == -1;
			
			case IN:
                // IN and NOT_IN swap roles: the stored value is the text searched and the row
                // value is the part looked for. For example, object "b" against value "a,b" finds
                // "b", so IN returns true. The check is a plain substring search and does not
                // split on commas.
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)){
                    return false;
                }
				String subStr7 = (String)object;
				String str7 = (String)value;
				
				return str7.indexOf(subStr7) != -1;
			
			case NOT_IN:
                if (object == null || value == null || !(object instanceof String) || !(value instanceof String)){
                    return false;
                }
				String subStr8 = (String)object;
				String str8 = (String)value;
				
				return str8.indexOf(subStr8) == -1;
				
			default:
				// Unknown op codes accept every value.
				return true;
				
		}//end switch
				
	}//end eval
	
	public void readXML(Element element){
		String tmpVal;
		// The op attribute is optional: without it the current operator is kept, and a non-numeric
		// one throws NumberFormatException.
		if ((tmpVal = BaseUtils.getAttrValue(element, "op")) != null){
			setOp(Integer.parseInt(tmpVal));
		
		}//end if op
		
		NodeList nodeList = element.getChildNodes();
		for(int i=0; i<nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element){
				Element tmpElem = (Element)node;
				String name = tmpElem.getNodeName();
				
				// Each recognised child calls setValue, so with several children the last one
				// wins; with none, the previous value stays.
				if(name.equals("ColumnRow")){
					ColumnRow columnRow = new ColumnRow();
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null){
						columnRow.setColumn(Integer.parseInt(tmpVal));
					
					}//end if column
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null){
						columnRow.setRow(Integer.parseInt(tmpVal));
					
					}//end if row
					
					this.setValue(columnRow);					
					
				}else if(name.equals("AnDSColumn")){
					AnDSColumn anDsColumn = new AnDSColumn();
					anDsColumn.readXML(tmpElem);
					
					this.setValue(anDsColumn);
					
				}else if(name.equals("Parameter")){
					Parameter parameter = new DefaultParameter();
					parameter.readXML(tmpElem);
					
					this.setValue(parameter);
					
				}else if("Object".equals(name) || "O".equals(name)) {
                    this.setValue(ReportXMLUtils.readObject(tmpElem));
                }
									
			}//end if node
			
		}//end for readXML
		
	}//end readXML
	
	public void writeXML(PrintWriter writer){
		writer.println("<Condition op=\"" + this.getOp() + "\">");
		Object value = this.getValue();
		// Mirrors readXML: a ColumnRow is written inline, a Parameter or AnDSColumn through its
		// own writeXML, and any other value is passed to ReportXMLUtils.writeObject.
		if(value instanceof ColumnRow){
			ColumnRow columnRow = (ColumnRow)value;
			writer.println("<ColumnRow column=\"" + columnRow.getColumn() + "\"" + " row=\"" + columnRow.getRow() + "\"/>");
			
		}else if(value instanceof Parameter){
			((Parameter)value).writeXML(writer);
			
		}else if(value instanceof AnDSColumn){
			((AnDSColumn)value).writeXML(writer);
			
		}else{
            ReportXMLUtils.writeObject(writer, this.getValue());
		}
		
		writer.println("</Condition>");
		
	}//end writeXML
	
	public Object clone() throws CloneNotSupportedException{
		// Shallow copy: the clone shares the same value object, so a ColumnRow, Parameter or
		// AnDSColumn value is not duplicated.
		return super.clone();
	
	}//end clone
	
	public String toSQLString(boolean needQuotation){
		String valueString = "";
		String opString = "";
		
		// Dates are formatted with the pattern dd/MM/yyyy. Every other value, a Parameter
		// included, uses its toString instead of being unwrapped as in eval.
		if(value instanceof Date){
			valueString = (new SimpleDateFormat("dd/MM/yyyy")).format((Date)value);
		
		}else{
			valueString = value.toString();
			
		}//end if value is date
		
		switch(this.getOp())
		{
			case EQUALS:
				opString = "=";
				break;
				
			case NOT_EQUAL:
				// NOT_EQUAL is rendered as != rather than <>.
				opString = "!=";
				break;
				
			case GREATER_THAN:
				opString = ">";
				break;
						
			case GREATER_THAN_OR_EQUAL:
				opString = ">=";
				break;
								
			case LESS_THAN:
				opString = "<";
				break;
										
			case LESS_THAN_OR_EQUAL:
				opString = "<=";
				break;
													
			case BEGINS_WITH:
				opString = "like";
				// The % wildcard is placed according to the operator: for value ab, BEGINS_WITH
				// gives like 'ab%' when quoted, ENDS_WITH gives like '%ab' and CONTAINS gives like
				// '%ab%'.
				valueString = valueString + "%";
				break;
													
			case NOT_BEGIN_WITH:
				opString = "not like";
				valueString = valueString + "%";
				break;
														
			case ENDS_WITH:
				opString = "like";
				valueString = "%" + valueString;
				break;
															
			case NOT_END_WITH:
				opString = "not like";
				valueString =  "%" + valueString;
				break;
																
			case CONTAINS:
				opString = "like";
				valueString = "%" + valueString + "%";
				break;
																	
			case NOT_CONTAIN:
				opString = "not like";
				valueString = "%" + valueString + "%";
				break;
				
			// IN and NOT_IN take a comma separated list: a,b gives in ('a', 'b').
			case IN:
				opString = "in";
				break;
				
			case NOT_IN:
				opString = "not in";
				break;
				
		}//end switch
		
		// Each comma-separated item is trimmed, and when quoting is on its single quotes are
		// doubled: value "x, o'k" gives in ('x', 'o''k').
		if(this.getOp() == IN || this.getOp() == NOT_IN){
			String[] items = valueString.split(",");
			StringBuffer listBuf = new StringBuffer();
			for(int i = 0; i < items.length; i++){
				listBuf.append(i > 0 ? ", " : "").append(needQuotation ? "'" + items[i].trim().replace("'", "''") + "'" : items[i].trim());
			}
			return opString + " (" + listBuf + ")";
		}
		
		// 单引号转义，防止值中的引号破坏SQL语句
		if(needQuotation)
			return opString + " " + "'" + valueString.replace("'", "''") + "'";
		else
			return opString + " " + valueString;
				
	}//end toSQLString
	
}//end Compare
