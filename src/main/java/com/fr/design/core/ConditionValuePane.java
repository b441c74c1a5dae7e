/*
 * Lets the user give a condition value as one of four kinds: a plain value, a $-parameter, a cell
 * reference or a data-set column. A type combo box picks the kind, and its index selects a card in
 * a CardLayout. populate looks at the runtime type of the incoming object to choose the index and
 * fill the matching editor. update reads back only the editor for the current index. The nested
 * AnDSColumnPane is created as a field initializer; at construction it reads the current report
 * from the designer to list data-set names, and it reloads the column list each time the data-set
 * combo fires an action.
 */
package com.fr.design.core;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.gui.filtercombo.FilterComboBox;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.core.AnDSColumn;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 条件值设置面板：值、参数、单元格或数据列
 */
public class ConditionValuePane extends JPanel {

    /**
     * The item order (value, parameter, cell, data column) is used as indices 0 to 3 by
     * applyEditorCardLayout, populate, update and selectColumnRow, so changing the order changes
     * all four.
     */
    private JComboBox typeComboBox;

    private JPanel editPlacePane;

    private CardLayout editCardLayout;

    /**
     * Edits the plain-value kind; setClassType forwards the expected value class to it.
     */
    private EditorPane editorPane = new EditorPane();

    private JTextField paramerTextField = new JTextField();

    private ColumnRowPane columnRowPane = new ColumnRowPane();

    /**
     * Created along with this pane, so an open report frame must already exist in the designer
     * when a ConditionValuePane is constructed.
     */
    private AnDSColumnPane anDSColumnPane = new AnDSColumnPane();

    /**构造函数.*/
    public ConditionValuePane() {
        initComponents();
    }

    protected void initComponents() {

        this.setLayout(new BorderLayout(0, 0));

        JPanel gridValuePane = new JPanel();
        add(gridValuePane, BorderLayout.CENTER);
        gridValuePane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        // Two rows: the value label and type selector on top, the card area for the active editor
        // below.
        gridValuePane.setLayout(new GridLayout(2, 1));

        JPanel topGridValuePane = new JPanel();
        gridValuePane.add(topGridValuePane);
        topGridValuePane.setLayout(LayoutFactory.createBorderLayout());

        topGridValuePane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Value")).append(":").toString()), BorderLayout.WEST);

        JPanel typePane = new JPanel();
        topGridValuePane.add(typePane, BorderLayout.EAST);
        typePane.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));

        typePane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Type")).append(":").toString()));
        typeComboBox = new JComboBox();
        typeComboBox.addItem(Inter.getLocText("Value"));
        typeComboBox.addItem(Inter.getLocText("Parameter"));
        typeComboBox.addItem(Inter.getLocText("Cell"));
        typeComboBox.addItem(Inter.getLocText("ExpandD-Data_Column"));
        // Each action on the combo, including one caused by a programmatic selection, re-shows the
        // card for the current index.
        typeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyEditorCardLayout();
            }

        });
        typePane.add(typeComboBox);

        //公用了，常量值，参数和单元格
        editPlacePane = new JPanel();
        gridValuePane.add(editPlacePane);
        editCardLayout = new CardLayout();
        editPlacePane.setLayout(editCardLayout);
        editPlacePane.add(editorPane, "Center");
        // "EDITOR" is the card name that applyEditorCardLayout uses for index 0.
        editPlacePane.add(editorPane, "EDITOR");

        JPanel parameterPane = new JPanel();
        editPlacePane.add(parameterPane, "PARAMETER");
        parameterPane.setLayout(LayoutFactory.createBorderLayout());

        // The bold "$" in front of the field marks a parameter. The field itself holds the name
        // without "$", which matches populate stripping the prefix.
        JLabel label = new JLabel("$");
        Font oldFont = label.getFont();
        label.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize() + 1));
        parameterPane.add(label, BorderLayout.WEST);
        parameterPane.add(paramerTextField, BorderLayout.CENTER);

        editPlacePane.add(columnRowPane, "COLUMN_ROW");
        columnRowPane.setBorder(BorderFactory.createLineBorder(Color.gray));
        columnRowPane.setPreferredSize(new Dimension(columnRowPane.getPreferredSize().width, columnRowPane.getPreferredSize().height - 2));

        editPlacePane.add(anDSColumnPane, "ANDSCOLUMN");
        anDSColumnPane.setBorder(BorderFactory.createLineBorder(Color.gray));
        anDSColumnPane.setPreferredSize(new Dimension(anDSColumnPane.getPreferredSize().width, anDSColumnPane.getPreferredSize().height - 2));
    }

    /**
     * Switches to the cell-reference kind without changing what columnRowPane contains.
     */
    public void selectColumnRow() {
        this.typeComboBox.setSelectedIndex(2);
        applyEditorCardLayout();
    }

    /**
     * Any index outside 0 to 3, such as -1 with nothing selected, leaves the current card showing.
     */
    private void applyEditorCardLayout() {
        switch (typeComboBox.getSelectedIndex()) {
            case 0:
                editCardLayout.show(editPlacePane, "EDITOR");
                break;
            case 1:
                editCardLayout.show(editPlacePane, "PARAMETER");
                break;
            case 2:
                editCardLayout.show(editPlacePane, "COLUMN_ROW");
                break;
            case 3:
                editCardLayout.show(editPlacePane, "ANDSCOLUMN");
                break;
            default:
                break;
        }
    }

    /**
     * Types are tested in this order. A String starting with "$" counts as a parameter: "$year"
     * selects index 1 and puts "year" in the field, while "year" goes to the value editor. Any
     * other object, including null, goes to the value editor at index 0.
     */
    public void populate(Object value) {
        if (value instanceof ColumnRow) {
            typeComboBox.setSelectedIndex(2);
            columnRowPane.populate((ColumnRow) value);
        } else if (value instanceof Parameter) {
            typeComboBox.setSelectedIndex(1);
            paramerTextField.setText(((Parameter) value).getName());
        } else if (value instanceof String) {
            String string = (String) value;
            if (string.startsWith("$")) {
                typeComboBox.setSelectedIndex(1);
                paramerTextField.setText(string.substring(1));
            } else {
                typeComboBox.setSelectedIndex(0);
                editorPane.setValue(string);
            }
        } else if (value instanceof AnDSColumn) {
            typeComboBox.setSelectedIndex(3);
            anDSColumnPane.populate((AnDSColumn) value);
        } else {
            typeComboBox.setSelectedIndex(0);
            editorPane.setValue(value);
        }

        // Called explicitly so the visible card matches the index that was just chosen.
        applyEditorCardLayout();
    }

    /**
     * A parameter always comes back as a new DefaultParameter built from the text, so "$x" given
     * to populate returns as a DefaultParameter named x rather than as a String.
     */
    public Object update() {
        Object value = null;

        switch (typeComboBox.getSelectedIndex()) {
            case 0:
                value = editorPane.getValue();
                break;
            case 1:
                value = new DefaultParameter(paramerTextField.getText());
                break;
            case 2:
                value = columnRowPane.update();
                break;
            case 3:
                value = anDSColumnPane.update();
                break;
            default:
                value = editorPane.getValue();
                break;
        }
        return value;
    }

    public void setClassType(Class cls) {
        editorPane.setClassType(cls);
    }

    /**
     * Pair of filter combos for choosing a data-set name and one of that data set's columns,
     * producing an AnDSColumn.
     */
    private static class AnDSColumnPane extends JPanel {
        private FilterComboBox dsComboBox;
        private FilterComboBox columnComboBox;
        private Report report;

        private AnDSColumnPane() {
            initComponents();
        }

        private void initComponents() {
            // The report is fetched once and kept in a field. For a WorkBook, only the sheet
            // selected at that moment is used for all later lookups.
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            this.report = reportPane.getReport();
            if (report instanceof WorkBook) {
                report = ((WorkBook) report).getSelectedReport();
            }
            this.setLayout(new GridLayout(1, 2, 4, 4));

            JPanel dsPane = new JPanel();
            this.add(dsPane);
            dsPane.setLayout(new BorderLayout());

            dsPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Datasource")).append(":").toString()), BorderLayout.WEST);
            dsComboBox = new FilterComboBox();
            // Each action on the data-set combo reloads the column choices for the name now
            // selected.
            dsComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    calculateColumns();
                }

            });
            this.initialDSCombobox();
            dsPane.add(this.dsComboBox, BorderLayout.CENTER);

            JPanel colPane = new JPanel();
            this.add(colPane);
            colPane.setLayout(new BorderLayout());

            colPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Column")).append(":").toString()), BorderLayout.WEST);
            columnComboBox = new FilterComboBox();
            colPane.add(this.columnComboBox, BorderLayout.CENTER);
        }

        public void populate(AnDSColumn dsColumn) {
            // The column is shown as its toString text; a null column makes the column selection
            // null.
            this.dsComboBox.setSelectedItem(dsColumn.getDsName());
            columnComboBox.setSelectedItem(dsColumn.getColumn() == null ? null : dsColumn.getColumn().toString());
        }

        /**
         * The data-set name is always copied, even when it is null. With no column chosen, the
         * result carries no column.
         */
        public AnDSColumn update() {
            AnDSColumn anDSColumn = new AnDSColumn();
            anDSColumn.setDsName((String) this.dsComboBox.getSelectedItem());
            String columnText = (String) this.columnComboBox.getSelectedItem();
            if (columnText == null) {
                return anDSColumn;
            }
            // "#n" is read as a 1-based position: "#3" gives Column.createColumn(2). Any other
            // text, including "#" alone or "#3a", is used as a column name.
            if (columnText.matches("#\\d+")) {
                anDSColumn.setColumn(Column.createColumn(Integer.parseInt(columnText.substring(1)) - 1));
            } else {
                anDSColumn.setColumn(Column.createColumn(columnText));
            }

            return anDSColumn;
        }

        /**
         * Report table-data names come first, then DS names taken from DSColumn cell values,
         * skipping names already listed. For example, table data [a, b] plus cells using b and c
         * give [a, b, c].
         */
        private void initialDSCombobox() {
            ArrayList tableDataNameList = new ArrayList();
            Iterator iterator = this.report.getTableDataNameIterator();
            while (iterator.hasNext()) {
                tableDataNameList.add(iterator.next());
            }

            for (int i = 0; i < report.getCellElementCount(); i++) {
                CellElement tempCellElement = report.getCellElement(i);
                Object value = tempCellElement.getValue();
                if (value instanceof DSColumn) {
                    DSColumn dsColumn = (DSColumn) value;
                    //保证每个数据集名只出现一次
                    if (!tableDataNameList.contains(dsColumn.getDSName())) {
                        tableDataNameList.add(dsColumn.getDSName());
                    }
                }
            }

            this.dsComboBox.setItemList(tableDataNameList);
        }

        /**
         * Looks the name up in the report's table data first, and only if it is absent there, in
         * the designer's global name map. If neither gives a TableData, the column combo keeps its
         * previous items.
         */
        private void calculateColumns() {

            Object selectedObject = this.dsComboBox.getSelectedItem();
            if (selectedObject == null) {
                return;
            }

            TableData tableData = this.report.getTableData((String) selectedObject);
            if (tableData != null) {
                ArrayList columnList = new ArrayList();
                // Column names are collected by index from 0 up to getColumnCount() - 1, keeping
                // the table data's own column order.
                for (int i = 0; i < tableData.getColumnCount(); i++) {
                    columnList.add(tableData.getColumnName(i));
                }

                columnComboBox.setItemList(columnList);
                return;
            }

            Map tabledataMap = DesignerContext.getTableDataNameMap();
            Object object = tabledataMap.get((String) selectedObject);
            if (object != null && object instanceof TableData) {
                tableData = (TableData) object;
                ArrayList columnList = new ArrayList();
                for (int i = 0; i < tableData.getColumnCount(); i++) {
                    columnList.add(tableData.getColumnName(i));
                }
                columnComboBox.setItemList(columnList);
            }

        }
    }
}
