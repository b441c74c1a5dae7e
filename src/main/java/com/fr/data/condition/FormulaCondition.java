/*
 * Tests data against a formula: its content, minus the first character, is evaluated by a
 * Calculator and counts as satisfied only when the result equals Boolean.TRUE. evalTableData is
 * the row filter: it binds every column of each candidate row into the shared calculator,
 * evaluates, and collects the matching row indices. The single-value eval ignores its object
 * argument and relies on whatever the calculator already holds, while the row-array eval always
 * answers true. The formula is saved as CDATA inside a Formula element of a Condition tag that
 * names this class.
 */
package com.fr.data.condition;

import com.fr.base.BaseUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 用于判断一行数据或一个数值是否满足FormulaCondition中的公式表达式
 */
public class FormulaCondition extends AbstractCondition {
    /**
     * Stays null after the no-arg constructor until setFormula or readXML supplies one; eval,
     * evalTableData and toString all dereference it.
     */
    private Formula formula;

    /**
     * 无参构造函数
     * */
    public FormulaCondition() {

    }

    /**
     * 使用一个Formula来构造FormulaCondition
     * @param formula 公式对象
     * */
    public FormulaCondition(Formula formula) {
        this.formula = formula;
    }

    /**
     * 返回公式
     * @return 公式
     * */
    public Formula getFormula() {
        return formula;
    }

    /**
     * 设置公式
     * @param formula 公式
     * */
    public void setFormula(Formula formula) {
        this.formula = formula;
    }

    /**
     * 使用calculator来判断是否满足FormulaCondtion中的公式
     * @param obj 判断对象
     * @param calculator 运算表达式的环境
     * @return 是否满足该公式
     * */
    public boolean eval(Object obj, Calculator calculator) {
        try {
            // substring(1) drops the first character of the stored content, so "=a>1" is evaluated
            // as "a>1". A non-Boolean result gives false, and so does a thrown exception after its
            // stack trace is printed.
            return Boolean.TRUE.equals(calculator.eval(getFormula().getContent().substring(1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断一行数据是否满足条件，总是返回true
     * @param tableData 数据集
     * @param objs 一行数据
     * @param calculator 环境变量
     * @return true
     * */
    public boolean eval(TableData tableData, Object[] objs, Calculator calculator) {
        return true;
    }


    /**
     * 使用calculator在数据集中找出满足公式的所有行
     * @param tableData 数据集
     * @param orgIntList 要判断的行，为null时判断所有行
     * @param calculator 环境变量
     * @return 满足条件的行的索引
     * */
    public IntList evalTableData(TableData tableData, IntList orgIntList, Calculator calculator) {
        // A null table or calculator gives an empty list instead of an error.
        IntList returnIntList = new IntList();
        if (tableData == null || calculator == null) {
            return returnIntList;
        }

        int rowCount = tableData.getRowCount();
        int columnCount = tableData.getColumnCount();

        // With no candidate list every row is checked; for example, rowCount 3 builds [0, 1, 2].
        if (orgIntList == null) {
			int []rows = new int[rowCount];
			for(int ri = 0, rsize = rows.length; ri < rsize; ri++){
				rows[ri] = ri;
			}
            orgIntList = IntList.asList(rows);
        }

        int orgListCount = orgIntList.size();

        for (int i = 0; i < orgListCount; i++) {
            int rowIndex = orgIntList.get(i);
            // Indices outside the table are skipped silently.
            if (rowIndex < 0 || rowIndex >= rowCount){
                continue;
            }
            try {
                for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                    String columnName = tableData.getColumnName(columnIndex);
                    Object value = tableData.getValueAt(rowIndex, columnIndex);

                    // Each column is bound both as name and as $name, so formulas may use either
                    // form. Each row overwrites the previous row's bindings before evaluation, and
                    // the last bindings stay in the calculator after the method returns.
                    calculator.set(columnName, value);
                    calculator.set("$" + columnName, value);
                }

                if (Boolean.TRUE.equals(calculator.eval(formula.getContent().substring(1)))) {
                    returnIntList.add(rowIndex);
                }
            } catch (Exception e) {
                // A failure on one row is logged and that row is left out; the loop then moves on
                // to the next index.
                FRCoreContext.log(e);
            }
        }

        return returnIntList;
    }

    /**
     * 返回去掉开头字符后的公式内容
     * @return 公式内容
     * */
    public String toString() {
        // Uses the same first-character trim as eval.
        return getFormula().getContent().substring(1);
    }

    /**
     * 判断两个类是否相等
     * @param obj 与之比较的对象
     * @return 是否相等
     * */
    public boolean equals(Object obj) {
        // Equality depends only on the formula, compared through ComparatorUtils.
        if (obj != null && obj instanceof FormulaCondition) {
            FormulaCondition newCondition = (FormulaCondition) obj;
            return ComparatorUtils.equals(newCondition.getFormula(), getFormula());
        }
        return false;
    }

    /**
     * 读取xml文件
     * @param element 母元素
     * */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getNodeName();

                if ("Formula".equals(tmpName)) {
                    // If there are several Formula children, the last one wins; an element without
                    // one leaves the current formula unchanged.
                    formula = new Formula(BaseUtils.getElementValue(tmpElem));
                }
            }
        }
    }

    /**
     * 写xml文件
     * @param writer xml的输出流
     * */
    public void writeXML(PrintWriter writer) {
        writer.println("<Condition class=\"" + getClass().getName() + "\">");
        // A null formula writes an empty Condition element, and readXML reads that back without
        // changing the field.
        if (getFormula() != null) {
            writer.println("<Formula>");
            writer.println("<![CDATA[" + getFormula().getContent() + "]]>");
            writer.println("</Formula>");
        }
        writer.println("</Condition>");
    }

    /**
     * 克隆一个对象
     * @return 克隆对象
     * */
    public Object clone() throws CloneNotSupportedException {
        FormulaCondition newCondition = (FormulaCondition) super.clone();
        // The formula is cloned so the copy can be edited on its own.
        if (formula != null) {
            newCondition.formula = (Formula) formula.clone();
        }
        return newCondition;
    }
}
