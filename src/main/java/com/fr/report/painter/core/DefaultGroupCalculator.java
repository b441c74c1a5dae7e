/*
 * DefaultGroupCalculator groups data set rows by the user-defined condition groups held in a
 * GroupAttr. When no attr is set, both owner and groupResult defer to the superclass. owner maps a
 * cell value to the display value of every condition group it satisfies. When the value satisfies
 * none, it applies a fallback chosen by the attr's "other" setting. groupResult then reorders the
 * groups built from those owner values to follow the condition-group order of the attr, inserts
 * empty groups when forced, and appends the remaining groups. XML reads a GA or SpecifiedGroupAttr
 * child into the attr and writes the attr back.
 */
package com.fr.report.painter.core;

import com.fr.base.XMLable;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.condition.Condition;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 默认的GroupCalculator.
 */

public class DefaultGroupCalculator extends AbstractGroupCalculator implements XMLable {

    /**
     * 该GroupCalculatord的GroupAttr.
     */
    private GroupAttr attr;

    /**
     * 构造函数.
     */
    public DefaultGroupCalculator() {
        // Starts with no attr, so grouping defers to the superclass until setAttr or readXML
        // supplies one.
        this(null);
    }

    /**
     * 构造函数.
     *
     * @param attr GroupAttr.
     */
    public DefaultGroupCalculator(GroupAttr attr) {
        this.attr = attr;
    }

    /**
     * 获得GroupAttr.
     *
     * @return GroupAttr.
     */
    public GroupAttr getAttr() {
        return attr;
    }

    /**
     * 设置GroupAttr.
     *
     * @param attr GroupAttr.
     */
    public void setAttr(GroupAttr attr) {
        this.attr = attr;
    }

    /**
     * 根据表的列的数据返回该数据对应的owner值.
     *
     * @param tableData   表的数据模型
     * @param rowIndex    行
     * @param columnIndex 该列
     * @param calculator  Calculator
     * @return Object[] 该数据所属分组的显示值, 允许重复.
     */
    public Object[] owner(TableData tableData, int rowIndex, int columnIndex, Calculator calculator) {
        if (attr == null) {
            return super.owner(tableData, rowIndex, columnIndex, calculator);
        }
        List belongs = new ArrayList();
        Object value = tableData.getValueAt(rowIndex, columnIndex);

        // Every condition group is tested, not just the first match. For example, value 15 with a
        // ">10" group shown as "A" and a "<20" group shown as "B" yields ["A", "B"], so the row
        // belongs to both groups.
        for (int gi = 0, glen = attr.getGroupCount(); gi < glen; gi++) {
            ConditionGroup group = attr.getConditionGroup(gi);
            Condition groupLiteCondition = group.getCondition();
            if (groupLiteCondition.eval(value, calculator)) {
                belongs.add(group.getDisplay());
            }
        }
        if (belongs.size() == 0) {
            // 不满足任何条件.
            switch (attr.getOther()) {
                case 0:
                    belongs.add(attr.getOdisplay());
                    break;
                case 2:
                    belongs.add(value);
                    break;
                default:
                    break;
            }

        }
        return belongs.toArray(new Object[0]);
    }


    /**
     * 对owner结果中的group对象进行排序
     *
     * @param array 排序前的group对象
     * @return 排序后的group对象
     */
    public Group[] groupResult(Group[] array) {
        // Condition groups are walked in attr order, and each takes the first array entry whose
        // value equals its display. markList records the positions taken. For example, with groups
        // A, B, C and an array [B, X, A], the result is [A, B], then an empty C if force is set,
        // then X.
        if (attr == null) {
            return super.groupResult(array);
        }
        List groupList = new ArrayList();
        IntList markList = new IntList();
        for (int gi = 0, glen = attr.getGroupCount(); gi < glen; gi++) {
            ConditionGroup g = attr.getConditionGroup(gi);
            boolean found = false;
            for (int ai = 0, alen = array.length; ai < alen; ai++) {
                if (g.getDisplay().equals(array[ai].getValue())) {
                    groupList.add(array[ai]);
                    markList.add(ai);
                    found = true;
                    break;
                }
            }
            // 强制显示时, 没有数据的分组也加入一个空组.
            if (!found && attr.isForce()) {
                // The placeholder group carries the display value and an empty row-index array.
                groupList.add(new Group(g.getDisplay(), new int[0]));
            }
        }
        for (int ai = 0, alen = array.length; ai < alen; ai++) {
            // Entries already placed in attr order are skipped. The rest keep their original
            // relative order at the end.
            if (markList.indexOf(ai) != -1) {
                continue;
            }
            groupList.add(array[ai]);
        }
        return (Group[]) groupList.toArray(new Group[0]);
    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;

                String tmpName = tmpElem.getNodeName();

                // Both element names produce a new GroupAttr; if several appear, the last one is
                // kept.
                if ("GA".equals(tmpName) || "SpecifiedGroupAttr".equals(tmpName)) {
                    attr = new GroupAttr();
                    attr.readXML(tmpElem);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // A null attr writes nothing, so reading back leaves attr null and grouping falls back to
        // the superclass.
        if (attr != null) {
            attr.writeXML(writer);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
