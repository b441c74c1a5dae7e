/*
 * DSColumn is a report cell element that binds a data set column to a cell. It holds the data set
 * name, the Column, optional display names, a filter condition, a type with a reselect flag, sort
 * settings, a group calculator, a selection count and a result formula that defaults to $$$.
 * toString builds the label that paint draws. writeXML emits child elements (Attributes,
 * condition, Complex, group calculator, SortFormula, comparator, SelectCount, formula) and leaves
 * out values equal to their defaults. readXML dispatches on the child element names, which include
 * some older ones. Because defaults are left out, readXML relies on the field initializers of a
 * freshly constructed object to restore them.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.condition.Condition;
import com.fr.data.condition.ListCondition;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;
import java.util.Comparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 用于布局中的数据列.
 *
 */

public class DSColumn extends AbstractPainter implements FormulaResult {

    /**
     * 数据集合名
     */
    private String dsName;

    /**
     * 列.
     */
    private Column column;

    /**
     * 数据集的显示名.
     */
    private String dsDisplayName;

    /**
     * 列的显示名.
     */
    private String columnDisplayName;

    /**
     * Condition.
     */
    private Condition liteCondition;

    /**
     * The type codes switch the label format in toString. GROUP, SELECT and FUNCTION have their
     * own labels; DEFAULT, ADVANCE and any other value use the plain "ds.column" form.
     */
    public static final int DEFAULT = 0;
    public static final int GROUP = 1;
    public static final int SELECT = 2;
    public static final int FUNCTION = 3;
    public static final int ADVANCE = 4;

    /**
     * writeXML omits type when it is GROUP, so a missing type attribute reads back as GROUP only
     * through this initializer.
     */
    private int type = GROUP;
    private boolean reselect = false;
    private GroupCalculator groupCalculator = null;
    private DataFunction dataFunction = null;
    private SelectCount selectCount = null;

    /**
     * 排序的先后.
     */
    private int order = 0;
    /**
     * 自定义排序的公式
     */
    private Formula sortFormula = null;
    /**
     * 系统默认比较器
     */
    private Comparator sortComparator = null;
    /**
     * 单元格公式, 默认为 $$$
     */
    private Formula formula = new Formula("$$$");
    
    /**
     * 默认构造函数
     */
    public DSColumn() {
		super();
		// Only the default formula gets this setting; a formula supplied through setFormula or
		// readXML does not pass through here.
		formula.setReserveExecute(false);
	}

	/**
     * 获得DS的名称.
     *
     * @return DS的名称.
     */
    public String getDSName() {
        return dsName;
    }

    /**
     * 设置DS的名称.
     *
     * @param dsName DS的名称.
     */
    public void setDSName(String dsName) {
        this.dsName = dsName;
    }

    /**
     * 获得列的名称.
     *
     * @return 列的名称.
     */
    public String getColumnName() {
        // Delegates to Column, so this gives "#n" for an index-based column and null when no
        // column is set.
        return Column.getColumnName(column);
    }

    /**
     * 设置列的名称.
     *
     * @param columnName 列的名称.
     */
    public void setColumnName(String columnName) {
        // Always creates a name-based Column, which replaces any index-based one.
        this.column = Column.createColumn(columnName);
    }

    /**
     * 获得列.
     *
     * @return 列.
     */
    public Column getColumn() {
        return column;
    }

    /**
     * 设置列.
     *
     * @param column 列.
     */
    public void setColumn(Column column) {
        this.column = column;
    }

    /**
     * 获得DS的显示名称.
     *
     * @return DS的显示名称.
     */
    public String getDSDisplayName() {
        return dsDisplayName;
    }

    /**
     * 设置DS的显示名称.
     *
     * @param dsDisplayName DS的显示名称.
     */
    public void setDSDisplayName(String dsDisplayName) {
        this.dsDisplayName = dsDisplayName;
    }

    /**
     * 获得列的显示名称.
     *
     * @return 列的显示名称.
     */
    public String getColumnDisplayName() {
        return columnDisplayName;
    }

    /**
     * 设置列的显示名称.
     *
     * @param columnDisplayName 列的显示名称.
     */
    public void setColumnDisplayName(String columnDisplayName) {
        this.columnDisplayName = columnDisplayName;
    }

    /**
     * 获得Condition.
     *
     * @return Condition.
     */
    public Condition getLiteCondition() {
        return this.liteCondition;
    }

    /**
     * 设置Condition.
     *
     * @param liteCondition Condition.
     */
    public void setLiteCondition(Condition liteCondition) {
        this.liteCondition = liteCondition;
    }

    /**
     * 得到顺序.
     *
     * @return 顺序.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int sort) {
        this.order = sort;
    }

    /**
     * 得到排序公式
     *
     * @return 公式
     */
    public Formula getSortFormula() {
        return sortFormula;
    }

    /**
     * 设置排序公式.
     *
     * @param sortFormula 公式
     */
    public void setSortFormula(Formula sortFormula) {
        this.sortFormula = sortFormula;
    }

    /**
     * 获得Comparator.
     *
     * @return Comparator.
     */
    public Comparator getSortComparator() {
        return sortComparator;
    }

    /**
     * 设置比较器.
     *
     * @param sortComparator 比较器
     */
    public void setSortComparator(Comparator sortComparator) {
        this.sortComparator = sortComparator;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isReselect() {
        return reselect;
    }

    public void setReselect(boolean reselect) {
        this.reselect = reselect;
    }

    public DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    public SelectCount getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(SelectCount selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * 返回公式
     *
     * @return 公式
     */
    public Formula getFormula() {
        return formula;
    }

    /**
     * 设置公式
     *
     * @param formula 公式.
     */
    public void setFormula(Formula formula) {
        this.formula = formula;
    }

    public GroupCalculator getGroupCalculator() {
        return this.groupCalculator;
    }

    public void setGroupCalculator(GroupCalculator groupCalculator) {
        this.groupCalculator = groupCalculator;
    }

    public void paint(Graphics g,
                      double width, double height, Style style) {
        // Draws the toString label using the cell's style.
        PaintUtil.paintCellStyleString((Graphics2D) g, width, height, toString(), style, false);
    }

    /**
     * With dsName "ds1" and column name "id", this gives the following labels. GROUP gives
     * "ds1.G(id)", or "ds1.(R)G(id)" when reselect is set. SELECT gives "ds1.S(id)". FUNCTION
     * gives "ds1." plus the function's display name plus "{id}". Every other type gives "ds1.id".
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        switch (getType()) {
            case GROUP:
                if (!reselect) {
                    sbuf.append(displayDSName()).append(".G(").append(displayColumn()).append(")");
                } else {
                    sbuf.append(displayDSName()).append(".(R)G(").append(displayColumn()).append(")");
                }
                break;
            case SELECT:
                if (!reselect) {
                    sbuf.append(displayDSName()).append(".S(").append(displayColumn()).append(")");
                } else {
                    sbuf.append(displayDSName()).append(".(R)S(").append(displayColumn()).append(")");
                }
                break;
            case FUNCTION:
                if (!reselect) {
                    sbuf.append(displayDSName()).append(".").append(DataUtils.getFunctionDisplayName(getDataFunction())).append("{").append(displayColumn()).append("}");
                } else {
                    sbuf.append(displayDSName()).append(".(R)").append(DataUtils.getFunctionDisplayName(getDataFunction())).append("{").append(displayColumn()).append("}");
                }
                break;
            default:
                sbuf.append(displayDSName()).append(".").append(displayColumn());
                break;
        }
        return sbuf.toString();
    }

    /**
     * The display name takes precedence. When both names are null, StringBuffer appends the text
     * "null".
     */
    private String displayDSName() {
        if (getDSDisplayName() != null) {
            return getDSDisplayName();
        }
        return getDSName();
    }

    /**
     * The column display name takes precedence. Otherwise the Column label is used, which is "#n"
     * for an index column and the literal "null" when no column is set.
     */
    private String displayColumn() {
        if (getColumnDisplayName() != null) {
            return getColumnDisplayName();
        }
        return getColumn() == null ? "null" : getColumn().toString();
    }

    /**
     * Child elements are handled in document order, and fields not mentioned keep their current
     * values. When both Condition and LineJoinConditions appear, the later one decides
     * liteCondition. Unknown element names are ignored.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;

                String tmpName = tmpElem.getNodeName();

                if ("Attributes".equals(tmpName)) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dbName")) != null) {
                        setDSName(tmpVal);
                    }
                    // The dbName and dsName attributes are both accepted; dsName is read second,
                    // so it wins when both are present.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dsName")) != null) {
                        setDSName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dsDisplayName")) != null) {
                        setDSDisplayName(tmpVal);
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "columnDisplayName")) != null) {
                        setColumnDisplayName(tmpVal);
                    }

                    // This is called even when neither column attribute exists, in which case the
                    // column becomes null.
                    setColumn(Column.readXML(tmpElem));

                } else if ("Condition".equals(tmpName)) {

                    liteCondition = ReportXMLUtils.readLiteCondition(tmpElem);

                } else if (tmpName.equals("LineJoinConditions")) {

                    liteCondition = ReportXMLUtils.readOldLineJionConditionListToLiteCondition(tmpElem);

                } else if (tmpName.equals("Complex")) {

                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "order")) != null) {
                        // parseInt throws NumberFormatException for a non-numeric order or type.
                        setOrder(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                        setType(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "reselect")) != null) {
                        // Any value other than a case-insensitive "true" sets reselect to false.
                        setReselect(tmpVal.equalsIgnoreCase("true"));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "function")) != null) {
                        setDataFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
                    }

                } else if ("Object".equals(tmpName) || "O".equals(tmpName)) {

                    // The cast throws ClassCastException if the object element does not hold a
                    // Formula. This replaces the default formula.
                    formula = (Formula) ReportXMLUtils.readObject(tmpElem);

                } else if ("SortFormula".equals(tmpName)) {

                    // Only Object or O children are read; if there are several, the last one
                    // becomes sortFormula.
                    NodeList tmpNodeList = tmpElem.getChildNodes();
                    for (int ti = 0; ti < tmpNodeList.getLength(); ti++) {
                        node = tmpNodeList.item(ti);
                        if (node instanceof Element) {
                            tmpElem = (Element) node;
                            tmpName = tmpElem.getNodeName();

                            if ("Object".equals(tmpName) || "O".equals(tmpName)) {
                                sortFormula = (Formula) ReportXMLUtils.readObject(tmpElem);
                            }
                        }
                    }
                } else if ("Comparator".equals(tmpName)) {

                    sortComparator = DataXMLUtils.readXMLComparator(tmpElem);

                } else if ("SelectCount".equals(tmpName)) {

                    // A fresh SelectCount is created for each element, so a repeated element
                    // replaces the previous one.
                    selectCount = new SelectCount();
                    selectCount.readXML(tmpElem);

                } else if ("GC".equals(tmpName)) {

                    groupCalculator = DataXMLUtils.readXMLGroupCalculator(tmpElem);

                } else if ("SpecifiedGroupAttr".equals(tmpName)) {
                    // The GroupAttr from this element is wrapped into a DefaultGroupCalculator.
                    // writeXML saves it through writeXMLGroupCalculator instead of in this element
                    // form.
                    GroupAttr specifiedGroupAttr = new GroupAttr();
                    specifiedGroupAttr.readXML(tmpElem);
                    // 转化为新的 groupCalculator.
                    setGroupCalculator(new DefaultGroupCalculator(specifiedGroupAttr));
                }
            }
        }

    }

    /**
     * The Attributes element is always written, with the encoded dsName first. Column.writeXML
     * then adds columnIndex or columnName, or nothing when the column is null.
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<Attributes dsName=\"" +
                BaseXMLUtils.xmlAttrEncode(getDSName()) + "\"");
        Column column = getColumn();
        Column.writeXML(writer, column);

        if (getDSDisplayName() != null) {
            writer.print(" dsDisplayName=\"" +
                    BaseXMLUtils.xmlAttrEncode(getDSDisplayName()) + "\"");
        }
        if (getColumnDisplayName() != null) {
            writer.print(" columnDisplayName=\"" +
                    BaseXMLUtils.xmlAttrEncode(getColumnDisplayName()) + "\"");
        }

        writer.println(" />");

        if (liteCondition != null) {
            // A ListCondition with zero join conditions is not written, so reading the XML back
            // leaves liteCondition untouched (null on a new object).
            if (!(liteCondition instanceof ListCondition) || (((ListCondition) liteCondition).getJoinConditionCount() != 0)) {
                liteCondition.writeXML(writer);
            }
        }

        StringBuffer sb = new StringBuffer();
        // Only values that differ from the defaults go into Complex: order 0, type GROUP and
        // reselect false. For example, type SELECT with the defaults otherwise writes <Complex
        // type="2" />, and an all-default column writes no Complex element at all.
        if (getOrder() != 0) {
            sb.append(" order=\"").append(getOrder()).append("\"");
        }
        if (getType() != DSColumn.GROUP) {
            sb.append(" type=\"").append(getType()).append("\"");
        }
        if (isReselect()) {
            sb.append(" reselect=\"true\"");
        }
        // The function is stored by class name and only for the FUNCTION type, so a function set
        // on any other type is not saved.
        if (getType() == DSColumn.FUNCTION && getDataFunction() != null) {
            sb.append(" function=\"").append(getDataFunction().getClass().getName()).append("\"");
        }

        if (sb.toString().length() > 0) {
            writer.print("<Complex");
            writer.print(sb);
            writer.println(" />");
        }

        if (groupCalculator != null) {
            DataXMLUtils.writeXMLGroupCalculator(writer, groupCalculator);
        }
        if (sortFormula != null) {
            writer.println("<SortFormula>");
            ReportXMLUtils.writeObject(writer, getSortFormula());
            writer.println("</SortFormula>");
        }
        // Only comparators that implement XMLable are written; any other comparator is absent
        // after a save and reload.
        if (sortComparator instanceof XMLable) {
            DataXMLUtils.writeXMLComparator(writer, sortComparator);
        }
        if (selectCount != null) {
            selectCount.writeXML(writer);
        }
        // The formula is written only when its content differs from "=$$$". Otherwise, reading
        // back leaves the constructor's default formula in place.
        if (!formula.getContent().equals("=$$$")) {
            ReportXMLUtils.writeObject(writer, getFormula());
        }
    }
}
