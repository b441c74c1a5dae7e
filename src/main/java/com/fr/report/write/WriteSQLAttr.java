package com.fr.report.write;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.UpdateInsertRow;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 运行时执行数据更新与插入的对象.
 */
public class WriteSQLAttr implements Cloneable, Serializable, XMLable
{
	// 更新与插入的数据集
	private String dsName = null;
	// 更新与插入的表名
	private String tableName = null;
	// 更新插入的内容
	private UpdateInsertRow updateInsertRow = new UpdateInsertRow();

	/**
	 * 返回更新与插入的数据集名
	 * 
	 * @return the dsName
	 */
	public String getDSName()
	{
		return dsName;
	}

	/**
	 * 设置更新与插入的数据集名
	 * 
	 * @param dsName
	 *            the dsName to set
	 */
	public void setDSName(String dsName)
	{
		this.dsName = dsName;
	}

	/**
	 * 返回更新与插入的表名
	 * 
	 * @return the tableName
	 */
	public String getTableName()
	{
		return tableName;
	}

	/**
	 * 设置更新与插入的表名
	 * 
	 * @param tableName
	 *            the tableName to set
	 */
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * 返回更新插入设置.
	 * 
	 * @return 更新插入设置
	 */
	public UpdateInsertRow getUpdateInsertRow()
	{
		return this.updateInsertRow;
	}

	/**
	 * 设置更新插入设置.
	 * 
	 * @param updateInsertRow
	 *            the updateInsertRow to set
	 */
	public void setUpdateInsertRow(UpdateInsertRow updateInsertRow)
	{
		this.updateInsertRow = updateInsertRow;
	}

	/**
	 * Read the setting contents from the XML file.
	 * 
	 * @param element
	 *            XMLElement to create the class
	 */
	public void readXML(Element element)
	{
		String tmpVal;

		// An absent attribute leaves the current name unchanged instead of clearing it.
		if ((tmpVal = BaseUtils.getAttrValue(element, "dsName")) != null)
		{
			setDSName(tmpVal);
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "tableName")) != null)
		{
			setTableName(tmpVal);
		}

		// The setter can leave the row null, so it is recreated before reading. Otherwise the row
		// settings in this element would be lost.
		if (updateInsertRow == null)
		{
			updateInsertRow = new UpdateInsertRow();
			setUpdateInsertRow(updateInsertRow);
		}
		// The row reads its settings from this same element, matching writeXML, which writes them
		// inside the WriteSQLAttr tags.
		updateInsertRow.readXML(element);
	}

	/**
	 * Write the setting contents to the XML file.
	 * 
	 * @param writer
	 *            the writer will put the contents
	 */
	public void writeXML(PrintWriter writer)
	{
		writer.println("<WriteSQLAttr dsName=\"" + BaseXMLUtils.xmlAttrEncode(getDSName()) + "\"" + " tableName=\"" + BaseXMLUtils.xmlAttrEncode(getTableName()) + "\">");
		if (updateInsertRow != null)
		{
			updateInsertRow.writeXML(writer);
		}
		writer.println("</WriteSQLAttr>");
	}

	/**
	 * Describe the setting attr.
	 * 
	 * @return describe
	 */
	public String toString()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("update/insert into ");
		// Null names are printed as the text "null".
		sbuf.append(dsName);
		sbuf.append(".");
		sbuf.append(tableName);
		if (updateInsertRow != null)
		{
			sbuf.append(updateInsertRow.toString());
		}

		return sbuf.toString();
	}

	/**
	 * 返回克隆
	 * 
	 * @return 克隆
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// 调用超类的方法
		WriteSQLAttr newWriteSQLAttr = (WriteSQLAttr) super.clone();
		// 深复制更新与插入对象
		if (updateInsertRow != null)
		{
			// The row is copied so that editing the clone's row does not change this object's row.
			// The two names are immutable Strings and can be shared.
			newWriteSQLAttr.setUpdateInsertRow((UpdateInsertRow) updateInsertRow.clone());
		}
		// 返回
		return newWriteSQLAttr;
	}

}//end class
