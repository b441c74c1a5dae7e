/*
 * Column refers to a table column either by zero-based position (ColumnIndex) or by name
 * (ColumnName). The private constructor means only these two nested subclasses exist. The static
 * helpers take a Column and resolve it against a TableData: they find its index, or test whether
 * it is the first or last column. They also turn it into a label and move it to and from the
 * columnIndex or columnName attribute of an XML element. readXML and writeXML use the same two
 * attribute names, so a written column reads back as the same kind.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.TableData;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 列的设置.
 */

public class Column implements Serializable, Cloneable {

    /**
     * Private so that only the nested ColumnIndex and ColumnName classes can extend Column.
     */
    private Column() {

    }

    public static Column createColumn(String name) {
        return new ColumnName(name);
    }

    public static Column createColumn(int index) {
        return new ColumnIndex(index);
    }

    /**
     * An index is accepted only inside [0, columnCount), so index 5 against 3 columns gives -1. A
     * name is matched by a linear scan, and the first equal column name wins. Any other case gives
     * -1, including a null column or no match.
     */
    public static int getColumnIndex(Column column, TableData tableData) {
        if (column instanceof ColumnIndex) {
            int columnIndex = ((ColumnIndex) column).getIndex();
            if (columnIndex >= 0 && columnIndex < tableData.getColumnCount()) {
                return columnIndex;
            }
        } else if (column instanceof ColumnName) {
            String name = ((ColumnName) column).getName();
            int columnCount = tableData.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                if (name.equals(tableData.getColumnName(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Index columns return their toString label rather than a real name, so index 2 yields "#3".
     */
    public static String getColumnName(Column column) {
        if (column == null) {
            return null;
        }
        if (column instanceof ColumnName) {
            return ((ColumnName) column).getName();
        } else {
            return column.toString();
        }
    }

    /**
     * A ColumnIndex counts as first only when its index equals 0. A ColumnName counts as first
     * only when it equals the name of column 0. Empty or null table data is never first.
     */
    public static boolean isFirstColumn(Column column, TableData tableData) {
        if (tableData == null || tableData.getColumnCount() <= 0) {
            return false;
        }
        if (column instanceof ColumnIndex) {
            return ((ColumnIndex) column).getIndex() == 0;
        } else if (column instanceof ColumnName) {
            return ((ColumnName) column).getName().equals(tableData.getColumnName(0));
        }
        return false;
    }

    /**
     * With 4 columns, the last position is 3, so only index 3 or the name of column 3 returns
     * true.
     */
    public static boolean isLastColumn(Column column, TableData tableData) {
        if (tableData == null) {
            return false;
        }
        int count = tableData.getColumnCount();
        if (count <= 0) {
            return false;
        }
        if (column instanceof ColumnIndex) {
            return ((ColumnIndex) column).getIndex() == count - 1;
        } else if (column instanceof ColumnName) {
            return ((ColumnName) column).getName().equals(tableData.getColumnName(count - 1));
        }
        return false;
    }

    /**
     * 按列的Index指定.
     */
    public static class ColumnIndex extends Column {
        private int index;

        public ColumnIndex(int index) {
            super();
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String toString() {
            // The label is one-based: index 0 shows as "#1".
            return "#" + (index + 1);
        }
    }

    /**
     * 按列的Name指定.
     */
    public static class ColumnName extends Column {
        private String name;

        public ColumnName(String name) {
            super();
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // <---------------------------------XML--------------------------->

    public static Column readXML(Element element) {
        String tmpVal;
        // columnName is checked first, so when both attributes are present the name wins.
        // Integer.parseInt throws NumberFormatException for a non-numeric columnIndex, and null is
        // returned when neither attribute exists.
        if ((tmpVal = BaseUtils.getAttrValue(element, "columnName")) != null) {
            return Column.createColumn(tmpVal);
        } else if ((tmpVal = BaseUtils.getAttrValue(element, "columnIndex")) != null) {
            return Column.createColumn(Integer.parseInt(tmpVal));
        }
        return null;
    }

    public static void writeXML(PrintWriter writer, Column column) {
        if (column instanceof ColumnIndex) {
            // The raw zero-based index is written, not the "#n" label, so readXML restores the
            // same index. A null column writes no attribute.
            writer.print(" columnIndex=\"" + ((Column.ColumnIndex) column).index + "\"");
        } else if (column instanceof ColumnName) {
            writer.print(" columnName=\"" + BaseXMLUtils.xmlAttrEncode(((Column.ColumnName) column).name) + "\"");
        }
    }
}
