/*
 * Shows the style and expansion settings of the cell selected in a ReportPane as a two-column
 * property table, and keeps the rows in step with the selection. populate works out the element
 * kind and rebuilds the attribute list through intialCellElement only when that kind or the report
 * class changes. It then copies the cell's style and expansion values into each attribute's
 * editor. PropTableModel flattens the top-level attributes, the per-group sub-attribute lists and
 * the collapsed group names into rows, and records which attribute sits on each visible row so the
 * value editor can hand out that attribute's editor.
 */
package com.fr.design.core.properties;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.core.StyleUtils;
import com.fr.base.core.util.ListMap;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.properties.event.BackgroundPropListener;
import com.fr.design.core.properties.event.CellExpandDirectionPropListener;
import com.fr.design.core.properties.event.CellExpandLeftParentPropListener;
import com.fr.design.core.properties.event.CellExpandUpParentPropListener;
import com.fr.design.core.properties.event.FRFontPropListener;
import com.fr.design.core.properties.event.FormatPropListener;
import com.fr.design.core.properties.event.LinearDSColumnListener;
import com.fr.design.core.properties.event.TextStyleListener;
import com.fr.dialog.core.BackgroundPreviewLabel;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 属性表设置面板
 */
public class PropertiesPane extends JPanel {
    /**
     * These kinds are only compared for equality. INITIAL matches none of them, so the first
     * populate after construction or backToInitialState always rebuilds the table.
     */
    private static final int DSCELLELEMENT = 3; // 带分页数据的实例单元格
    private static final int NODSCELLELEMNENT = 1; // 没有分页数据的实例单元格
    private static final int FLOATCELLELEMENT = 2; // 浮动元素
    private static final int INITIAL = -1;

    /**
     * Keys are group attribute names and values are their sub-attribute lists, filled by
     * addSheetProperty. getRowCount and getValueAt read it to decide which rows exist.
     */
    private Map groupAttributeMap; // 把属性分组显示. 元素是一个List
    /**
     * Holds group names, not attributes. addSheetProperty adds every new group here, so groups
     * start collapsed, and the label editor or categoryClicked removes or re-adds a name to toggle
     * it.
     */
    private List closedGroupList; // 被折叠了的属性
    /**
     * Kept in the order addSheetProperty was called, which is the top-to-bottom order of the
     * top-level rows.
     */
    private List groupTableAttributeList; // 表上显示的属性, group Label type
    // attribute和没有子属性的type attribute
    private HashMap visibleAttributeMap; // 可见的Attribute
    /**
     * One shared instance of each icon is used for every group label, which lets
     * LabelTableCellEditor tell group rows apart by comparing icons with ==.
     */
    private static Icon plus_icon = UIManager.getIcon("Tree.collapsedIcon");
    private static Icon minus_icon = UIManager.getIcon("Tree.expandedIcon");
    private static Icon treeLineIcon = new TreeLineIcon(); // 树线图标
    /**
     * Its model is ptm. Rows are rebuilt through fireTableDataChanged whenever attributes are
     * added or cleared, or a group is toggled.
     */
    JTable basicTable; // 数据显示表
    PropTableModel ptm;

    /**
     * Width and height of the icon slot drawn left of every property name, whether it holds a
     * plus/minus icon, a tree line or nothing.
     */
    private static final Dimension labelSepDimension1 = new Dimension(17, 16); // JLabel大小

    /**
     * Holds one of the kind constants for what the table currently shows. populate compares it
     * with the new selection to decide whether to rebuild.
     */
    private int elementType = INITIAL; // 被选中的ELEMENT类型：

    // 单元格中没有分页数据，
    // 单元格中有分页数据

    private ReportPane reportPane; // 被编辑的Report中的数据
    /**
     * Kept between populate calls so that the previous report's class can be compared with the new
     * one.
     */
    private Report report;

    // 以下TableAttribute分别代表显示出来的粗体字的属性
    private TableAttribute formatTableAttribute;
    /**
     * Holds two sub-attributes, which populate reads by index: 0 for horizontal and 1 for vertical
     * alignment.
     */
    private TableAttribute alignmentTableAttribute;
    private TableAttribute textStyleTableAttribute;
    private TableAttribute fontTableAttribute;
    private TableAttribute backgroundTableAttribute;

    /**
     * These four exist only for WorkSheet or WorkBook reports. Direction and setting data are
     * added only for DSColumn cells, and populate writes them under the same conditions.
     */
    private TableAttribute directionAttr; // 方向属性的TableAttribute
    private TableAttribute leftParentColumnRowAttr; // 左父属性的TableAttribute
    private TableAttribute upParentColumnRowAttr; // // 上父属性的TableAttribute
    private TableAttribute SettingDataAttr; // // 设置分页数据的TableAttribute

    public PropertiesPane() {
        groupAttributeMap = new ListMap();
        closedGroupList = new ArrayList<Object>();
        groupTableAttributeList = new ArrayList<Object>();
        visibleAttributeMap = new HashMap<Object, Object>();
        this.setLayout(LayoutFactory.createBorderLayout());
        // The model keeps a reference back to this pane because it reads and writes the pane's
        // group map, closed list and row map directly.
        basicTable = new JTable(new PropTableModel(this));
        ptm = (PropTableModel) basicTable.getModel();
        basicTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);// 缩放表格时, 各列一起调整
        // Row selection is switched off, so a click acts on a single cell and its editor rather
        // than highlighting a whole row.
        basicTable.setRowSelectionAllowed(false);
        JScrollPane basicScrollPane = new JScrollPane(basicTable);
        this.add(basicScrollPane, BorderLayout.CENTER);

        // getColumnClass returns the same classes, so column 0 is drawn and edited by the label
        // classes and column 1 by the value classes.
        basicTable.setDefaultRenderer(JLabel.class,
                new LabelTableCellRenderer(this));
        basicTable.setDefaultEditor(JLabel.class,
                new LabelTableCellEditor(this));

        // 对于基本类型的单元格的默认编辑和绘制
        basicTable.setDefaultRenderer(JComponent.class,
                new ValueCellRenderer());
        // Column 1 uses this editor, which returns the live editor component of the attribute on
        // the edited row.
        basicTable.setDefaultEditor(JComponent.class,
                new ValueTableCellEditor(this));
    }

    public ReportPane getReportPane() {
        return reportPane;
    }

    /**
     * 设置当前报表面板
     * @param reportPane 目标报表面板
     */
    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;
    }

    /**
     * Adds attributes in a fixed order: format, alignment, text style, font, background, then, for
     * WorkSheet or WorkBook reports, direction, left parent, up parent and setting data. That
     * order becomes the row order, and the caller must clear the table first.
     */
    private void intialCellElement(CellElement cellElement) {
        // Each property listener is attached once here, when the attribute is built. Later
        // populate calls only change editor values, so the listeners stay in place across
        // selections of the same kind.
        formatTableAttribute = new TableAttribute(Inter.getLocText("Format"), TableAttribute.FORMAT);// 格式
        formatTableAttribute.addPropertyChangeListener(new FormatPropListener(this));
        ptm.addSheetProperty(formatTableAttribute);

        alignmentTableAttribute = new AlignmentTableAttribute(Inter.getLocText("Alignment"), this);// 对齐方式
        ptm.addSheetProperty(alignmentTableAttribute);

        // TAGS attributes take their choices from getTagList. Each Tag pairs an Integer key with a
        // localized label, and populate passes style.getTextStyle() as an Integer.
        textStyleTableAttribute = new TableAttribute(Inter.getLocText("StyleAlignment-Text_Style"), TableAttribute.TAGS);
        textStyleTableAttribute.addPropertyChangeListener(new TextStyleListener(this));
        ptm.addSheetProperty(textStyleTableAttribute);
        textStyleTableAttribute.getTagList()
                .add(new Tag(new Integer(0), Inter.getLocText("StyleAlignment-Wrap_Text")));
        textStyleTableAttribute.getTagList().add(new Tag(new Integer(1),
                Inter.getLocText("StyleAlignment-Single_Line")));
        textStyleTableAttribute.getTagList().add(new Tag(new Integer(2),
                Inter.getLocText("StyleAlignment-Single_Line(Adjust_Font)")));

        // Receives basicTable as well as this pane, unlike the plain attributes. populate fills it
        // through its own populate method rather than setEditorValue.
        fontTableAttribute = new FontTableAttribute(Inter.getLocText("Sytle-FRFont"), basicTable, this);
        fontTableAttribute.addPropertyChangeListener(new FRFontPropListener(this));
        ptm.addSheetProperty(fontTableAttribute);

        backgroundTableAttribute = new TableAttribute(Inter.getLocText("Background"), TableAttribute.BACKGROUND);
        backgroundTableAttribute.addPropertyChangeListener(new BackgroundPropListener(this));
        ptm.addSheetProperty(backgroundTableAttribute);

        // 如果是报表
        if (report instanceof WorkSheet || report instanceof WorkBook) {
            // The expand direction row appears only for cells whose value is a DSColumn. Its three
            // tags use the CellExpandAttr constants as keys.
            if (elementType == DSCELLELEMENT) { // 如果包含分页数据
                directionAttr = new TableAttribute(Inter.getLocText("ExpandD-Expand_Direction"), TableAttribute.TAGS);// 扩展方向
                directionAttr.getTagList().add(new Tag(new Integer(CellExpandAttr.NONE), Inter.getLocText("ExpandD-Not_Expand")));
                directionAttr.getTagList().add(new Tag(new Integer(CellExpandAttr.TOP_TO_BOTTOM), Inter.getLocText("ExpandD-Top_to_Bottom")));
                directionAttr.getTagList().add(new Tag(new Integer(CellExpandAttr.LEFT_TO_RIGHT), Inter.getLocText("ExpandD-Left_to_Right")));
                directionAttr.addPropertyChangeListener(new CellExpandDirectionPropListener(this));

                ptm.addSheetProperty(directionAttr);
            }

            // The parent cell rows are added for every cell of a WorkSheet or WorkBook report,
            // with or without a DSColumn.
            leftParentColumnRowAttr = new TableAttribute(Inter.getLocText("ExpandD-Left_Father_Cell"), TableAttribute.PARENT_COLUMN_ROW);// 左父单元格
            leftParentColumnRowAttr.addPropertyChangeListener(new CellExpandLeftParentPropListener(this));

            ptm.addSheetProperty(leftParentColumnRowAttr);

            upParentColumnRowAttr = new TableAttribute(Inter.getLocText("ExpandD-Up_Father_Cell"), TableAttribute.PARENT_COLUMN_ROW);// 上父单元格
            upParentColumnRowAttr.addPropertyChangeListener(new CellExpandUpParentPropListener(this));

            ptm.addSheetProperty(upParentColumnRowAttr);
            if (elementType == DSCELLELEMENT) { // 如果包含分页数据

                // Setting data goes last and only for DSColumn cells. populate hands it the whole
                // CellElement rather than a single value.
                SettingDataAttr = new TableAttribute(Inter.getLocText("BindColumn-Setting_Data"), TableAttribute.SETTING_DATA);// 设置数据
                SettingDataAttr.addPropertyChangeListener(new LinearDSColumnListener(this));
                ptm.addSheetProperty(SettingDataAttr);
            }
        }
    }

    // 浮动元素.
    public void initialFloatElement() {

    }

    /**
     * 表格回到初始状态
     */
    public void backToInitialState() {
        // Resetting the kind makes the next populate rebuild the attributes, because INITIAL
        // matches no kind.
        this.elementType = INITIAL;
        ptm.removeAllSheetPorperty();
    }

    /**
     * 属性表格填充
     * @param curRportPane ReportPane, 代表报表的编辑面板
     */
    public void populate(ReportPane curRportPane) {
        // Stored even when null, so getReportPane reflects the last call.
        this.reportPane = curRportPane;
        if (this.reportPane == null) { // 如果为null,回到初始状态
            backToInitialState();
            return;
        }
        // Read before this.report is replaced, for the report class comparison made further down.
        Report lastReport = this.report;
        this.report = reportPane.getReport();

        FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
        CellElement cellElement;
        if (selectedFloatElement != null) { // 选中的是浮动元素.
            if (this.elementType != FLOATCELLELEMENT) { // 原先显示的并不是浮动元素, 重新设置
                // type,
                // ptm
                this.elementType = FLOATCELLELEMENT;
                // initialFloatElement adds nothing, so a selected float element leaves the table
                // with no rows until a cell is selected again.
                ptm.removeAllSheetPorperty();
                initialFloatElement();
            }

        } else { // 选中的是普通的内嵌单元格
            CellSelection cs = reportPane.getCellSelection();
            // With no selection the edit cell becomes column 0, row 0, through a one-by-one
            // CellSelection.
            if (cs == null) {
                cs = new CellSelection(0, 0, 1, 1);
            }
            cellElement = report.getCellElement(cs.getEditColumn(), cs.getEditRow());
            if (cellElement == null) {
                // A placeholder with empty text stands in for an empty position so its style can
                // be read. It is created here but never added to the report.
                cellElement = new CellElement(cs.getEditColumn(), cs.getEditRow(), "");
            }
            // 判断是不是带有分页数据的单元格
            int newCellElmentType = INITIAL;
            // Only a DSColumn value counts as a data cell. Any other value, including the empty
            // placeholder, gives NODSCELLELEMNENT.
            if (cellElement.getValue() != null && cellElement.getValue() instanceof DSColumn) {
                newCellElmentType = DSCELLELEMENT;
            } else {
                newCellElmentType = NODSCELLELEMNENT;
            }
            // The table is rebuilt only when the kind of selection changes. Moving between cells
            // of the same kind reuses the existing attributes and only reloads their values below.
            // A report of another class (a group report has no parent cell rows) also rebuilds it.
            if (this.elementType != newCellElmentType || lastReport == null || lastReport.getClass() != report.getClass()) {
                // Order matters: the new kind is stored before intialCellElement runs, because
                // that method reads elementType to decide whether to add the direction and
                // setting-data rows.
                this.elementType = newCellElmentType;
                ptm.removeAllSheetPorperty();
                intialCellElement(cellElement);
            }
            // From here the values are loaded into the editors of whichever attributes are
            // current, reused or just built. This is how moving between two plain cells updates
            // the shown values.
            Style style = cellElement.getStyle();
            formatTableAttribute.setEditorValue(formatTableAttribute.getEditor(), style.getFormat(), false);

            // Sub-attribute 0 gets the horizontal alignment and 1 the vertical, each boxed as an
            // Integer.
            TableAttribute horAlignment = alignmentTableAttribute.getSubTableAttribute(0);
            horAlignment.setEditorValue(horAlignment.getEditor(), new Integer(style.getHorizontalAlignment()), false);

            TableAttribute verAlignment = alignmentTableAttribute.getSubTableAttribute(1);
            verAlignment.setEditorValue(verAlignment.getEditor(), new Integer(style.getVerticalAlignment()), false);

            textStyleTableAttribute.setEditorValue(textStyleTableAttribute.getEditor(), new Integer(style.getTextStyle()), false);

            ((FontTableAttribute) fontTableAttribute).populate(style.getFRFont());

            backgroundTableAttribute.setEditorValue(backgroundTableAttribute.getEditor(), style.getBackground(), false);

            if (report instanceof WorkSheet || report instanceof WorkBook) {// 如果是报表
                // A cell without expansion attributes returns here, before the direction, parent
                // and setting-data editors are written.
                if (cellElement == null || cellElement.getCellExpandAttr() == null) {
                    return;
                }
                CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();

                if (elementType == DSCELLELEMENT) {// 如果包含分页数据
                    directionAttr.setEditorValue(directionAttr.getEditor(), new Integer(cellExpandAttr.getDirection()), false);
                }

                // This local shares its name with the field it feeds. The right-hand
                // this.leftParentColumnRowAttr is the table attribute, and the local holds the
                // default flag and parent cell copied from cellExpandAttr.
                ParentColumnRowAttr leftParentColumnRowAttr = new ParentColumnRowAttr();
                leftParentColumnRowAttr.setParentDefault(cellExpandAttr.isLeftParentDefault());
                leftParentColumnRowAttr.setParentColumnRow(cellExpandAttr.getLeftParentColumnRow());
                this.leftParentColumnRowAttr.setEditorValue(this.leftParentColumnRowAttr.getEditor(), leftParentColumnRowAttr,
                        false);

                ParentColumnRowAttr upParentColumnRowAttr = new ParentColumnRowAttr();
                upParentColumnRowAttr.setParentDefault(cellExpandAttr.isUpParentDefault());
                upParentColumnRowAttr.setParentColumnRow(cellExpandAttr.getUpParentColumnRow());
                this.upParentColumnRowAttr.setEditorValue(this.upParentColumnRowAttr.getEditor(), upParentColumnRowAttr,
                        false);

                if (elementType == DSCELLELEMENT) {// 如果包含分页数据
                    SettingDataAttr.setEditorValue(SettingDataAttr.getEditor(), cellElement, false);
                }
            }
        }

        // Asks Swing to repaint within 10 milliseconds so the new values show.
        basicTable.repaint(10);
    }

    /**
     * Editing column 1 reads the row's attribute from visibleAttributeMap and returns that
     * attribute's own editor component, so every row is edited with the control its attribute
     * supplies.
     */
    static class ValueTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        // 进行编辑时显示出来的paneDisplay和背景Icon
        JComponent component;
        TableAttribute tableAttribute;// 属性组件

        private final PropertiesPane propertiesPane;

        ValueTableCellEditor(PropertiesPane propertiesPane) {
            this.propertiesPane = propertiesPane;
            component = null;
        }

        /**
         * 返回该行属性的编辑组件
         * @param table the <code>JTable</code> that is asking the editor to edit
         * @param value the value of the cell to be edited
         * @param isSelected true if the cell is to be rendered with highlighting
         * @param row the row of the cell being edited
         * @param column the column of the cell being edited
         * @return the component for editing
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // visibleAttributeMap is filled as a side effect of PropTableModel.getValueAt.
            // JTable.prepareEditor calls getValueAt for the edited cell before asking this editor
            // for its component, so the row's entry is present.
            tableAttribute = (TableAttribute) propertiesPane.visibleAttributeMap.get(new Integer(row));
            component = tableAttribute.getEditor();
            return component;
        }

        /**
         * 决定是否进行编辑
         * @param anEvent 事件
         * @return 总是返回true
         */
        public boolean shouldSelectCell(EventObject anEvent) {
            // Makes the editor paint its own background while it sits in the table.
            component.setOpaque(true);
            return true;
        }

        /**
         * 返回编辑好的value
         * @return  编辑好的value
         */
        public Object getCellEditorValue() {
            // The edited value goes back through the attribute's display conversion. The model
            // does not override setValueAt, and AbstractTableModel's version ignores it, so a
            // finished edit stores nothing through the table.
            Object result = tableAttribute.getEditorDisplayValue(component);
            return result;
        }

    }

    /**
     * 用来绘制value列
     */
    class ValueCellRenderer implements TableCellRenderer {
        /**
         * Each of the four display components is created on first use and reused for every later
         * cell of that kind, since a renderer only has to paint one cell at a time.
         */
        private JLabel label; // 当显示有字符串过来的时候, 专门有一个JLabel显示它们
        private JCheckBox checkBox; // 当显示有boolean值过来的时候, 专门有一个JCheckBox显示它们
        private ColorViewLabel colorViewPane; // 当显示有Color值过来的时候, 专门有一个Pane显示它们
        private BackgroundPreviewLabel backgroundPreviewPane; // 当显示有Background值过来的时候,
        // 专门有一个Pane显示它们

        /**
         * 返回负责绘制的Componen对象
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Values are checked in order Background, Boolean, Color, then anything else. Only the
            // last branch handles null, showing empty text.
            if (value instanceof Background) {
                if (backgroundPreviewPane == null) {
                    backgroundPreviewPane = new BackgroundPreviewLabel();
                }
                backgroundPreviewPane.setBackgroundObject((Background) value);
                return backgroundPreviewPane;
            } else if (value instanceof Boolean) {
                if (checkBox == null) {
                    checkBox = new JCheckBox();
                    checkBox.setOpaque(false);
                    checkBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
                }
                checkBox.setSelected(((Boolean) value).booleanValue());
                return checkBox;
            } else if (value instanceof Color) {
                if (colorViewPane == null) {
                    colorViewPane = new ColorViewLabel();
                }
                colorViewPane.updateColor((Color) value);
                return colorViewPane;
            } else {
                if (label == null) {
                    label = new JLabel();
                    label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
                }
                if (value != null) {
                    // Format values are shown as their pattern string through
                    // StyleUtils.formatToPattern rather than toString.
                    if (value instanceof Format) {
                        // Format to pattern
                        label.setText(StyleUtils.formatToPattern(((Format) value)));
                    } else {
                        label.setText(value + "");
                    }
                } else {
                    label.setText("");
                }
                return label;
            }
        }

    }

    /**
     * Editing column 0 reuses the name panel built by getValueAt. Its shouldSelectCell is where a
     * click on a group row opens or closes the group.
     */
    static class LabelTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        private JLabel label; // 组件

        private final PropertiesPane propertiesPane;

        LabelTableCellEditor(PropertiesPane propertiesPane) {
            this.propertiesPane = propertiesPane;
        }

        /**
         * @return 属性名所在的组件
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // value is the namePane JLabel that PropTableModel.getValueAt returned for column 0.
            label = (JLabel) value;
            return label;
        }

        /**
         * 点击组合属性时切换其折叠状态
         * @return 总是返回true
         */
        public boolean shouldSelectCell(EventObject anEvent) {
            // Index 1 is the icon label added at BorderLayout.WEST, because getValueAt always adds
            // nameLabel first and the icon label second.
            JLabel gLabel = (JLabel) this.label.getComponent(1);
            // Only group rows carry plus_icon or minus_icon, so a plain row with a tree line or no
            // icon is left alone. For a group, the name is moved in or out of closedGroupList, and
            // firing a data change recounts and rebuilds the rows.
            if (gLabel.getIcon() != null && (gLabel.getIcon() == minus_icon || gLabel.getIcon() == plus_icon)) {
                if (propertiesPane.closedGroupList.contains(gLabel.getName())) {
                    gLabel.setIcon(minus_icon);
                    propertiesPane.closedGroupList.remove(gLabel.getName());
                } else {
                    gLabel.setIcon(plus_icon);
                    propertiesPane.closedGroupList.add(gLabel.getName());
                }

                ((AbstractTableModel) propertiesPane.basicTable.getModel()).fireTableDataChanged();
            }
            return true;
        }

        /**
         * Returns the value contained in the editor
         * @return the value contained in the editor
         */
        public Object getCellEditorValue() {
            // The name column has nothing to store, so ending an edit gives null.
            return null;
        }

    }

    /**
     * Returns the component supplied as the cell value, so column 0 draws the panel built by
     * getValueAt.
     */
    static class LabelTableCellRenderer extends JPanel implements TableCellRenderer {

        private final PropertiesPane propertiesPane;

        LabelTableCellRenderer(PropertiesPane propertiesPane) {
            this.propertiesPane = propertiesPane;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (hasFocus) {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                setBorder(null);
            }

            Component co = (Component) value;
            return co;
        }
    }

    /**
     * Rows are computed on every call from the pane's lists rather than stored. Column 0 returns a
     * freshly built name panel and column 1 the display value of the row's editor.
     */
    static class PropTableModel extends AbstractTableModel {
        public final String[] COLUMN_NAMES;

        private final PropertiesPane propertiesPane;

        PropTableModel(PropertiesPane propertiesPane) {
            this.propertiesPane = propertiesPane;
            COLUMN_NAMES = new String[] { Inter.getLocText("Property"), Inter.getLocText("Value") };
        }

        /**
         * Toggles the group whose name is on the clicked icon label, in the same way as
         * LabelTableCellEditor.shouldSelectCell, then rebuilds the rows.
         */
        public void categoryClicked(MouseEvent evt) {
            JLabel jlabel = (JLabel) evt.getSource();
            if (propertiesPane.closedGroupList.contains(jlabel.getName())) {
                jlabel.setIcon(minus_icon);
                propertiesPane.closedGroupList.remove(jlabel.getName());
            } else {
                jlabel.setIcon(plus_icon);
                propertiesPane.closedGroupList.add(jlabel.getName());
            }
            fireTableDataChanged();
        }

        /**
         * Every attribute becomes a top-level row. Only an attribute with sub-attributes also
         * becomes a collapsed group.
         */
        public void addSheetProperty(TableAttribute attribute) {
            propertiesPane.groupTableAttributeList.add(attribute);
            int subCount = attribute.getSubTableAttributeCount();
            if (subCount <= 0) {
                return;
            }
            // 属性中含有子属性时，作为折叠项加如clodeGroupList中。并在最初初始状态为折叠
            propertiesPane.closedGroupList.add(attribute.getName());
            // Groups are keyed by name, so two grouped attributes with the same name append to one
            // shared sub-attribute list.
            List v_category = (List) propertiesPane.groupAttributeMap.get(attribute.getName());
            if (v_category == null) {
                v_category = new ArrayList<Object>();
                propertiesPane.groupAttributeMap.put(attribute.getName(), v_category);
            }
            for (int i = 0; i < subCount; i++) {
                v_category.add(attribute.getSubTableAttribute(i));
            }
            this.fireTableDataChanged();
        }

        /**
         * Clears all four pane collections together, so no stale row-to-attribute entries or group
         * names survive into the next build.
         */
        public void removeAllSheetPorperty() {
            propertiesPane.groupAttributeMap.clear();
            propertiesPane.closedGroupList.clear();
            propertiesPane.groupTableAttributeList.clear();
            propertiesPane.visibleAttributeMap.clear();
            this.fireTableDataChanged();
        }

        /**
         * 返回该表格是否可编辑
         * @param x 位置
         * @param y 位置
         * @return 返回此表格是否可编辑
         */
        public boolean isCellEditable(int x, int y) {
            // Both columns report editable so clicks reach the editors. In column 0 that is what
            // lets a click toggle a group.
            return true;
        }

        /**
         * get the column class
         * @param c 列
         * @return 该列的类型
         */
        public Class getColumnClass(int c) {
            // Matches the default renderers and editors registered in the PropertiesPane
            // constructor: JLabel.class for names and JComponent.class for values.
            if (c == 0) {
                return JLabel.class;
            }
            return JComponent.class;
        }

        /**
         * Returns the number of rows in the model. A <code>JTable</code>
         * uses this method to determine how many rows it should display.
         * @return  the number of rows in the model
         */
        public int getRowCount() {
            // Counts one row per top-level attribute plus the sub-attributes of each open group.
            // For example, five top-level attributes with alignment's two sub-attributes give 5
            // rows while alignment is collapsed and 7 once it is opened.
            int gridRow = 0;
            Iterator keyIterator = propertiesPane.groupAttributeMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                String groupName = (String) keyIterator.next();
                if (propertiesPane.closedGroupList.contains(groupName)) {
                    continue;
                }
                List tableAttributeList = (List) propertiesPane.groupAttributeMap.get(groupName);
                if (tableAttributeList == null) {
                    continue;
                }
                gridRow += tableAttributeList.size();
            }
            gridRow += propertiesPane.groupTableAttributeList.size();
            return gridRow;
        }

        /**
         * 返回表格的列数
         * @return 列数
         */
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }

        /**
         * Walks the top-level list with tempIndex holding the row of the current item. With
         * [format, alignment open with two subs, text style], the rows are 0 format, 1 alignment,
         * 2 horizontal, 3 vertical, 4 text style, so row 3 is found as sub-attribute 1 of
         * alignment.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            boolean isGroupLabel = true;// 标志是组合标签还是正常的标签,如果是组合标签，显示(+)(-)按钮，否则显示树状结构
            int tempIndex = 0; // 当前的行号
            boolean isFound = false; // 是否被找到了
            TableAttribute objectTableAttribute = null;
            for (int i = 0; i < propertiesPane.groupTableAttributeList.size(); i++) {
                if (tempIndex == rowIndex) { // 如果是没有子属性的type值
                    objectTableAttribute = (TableAttribute) propertiesPane.groupTableAttributeList.get(i);
                    isFound = true;
                } else {
                    // Moves past the top-level row of item i. If it is an open group, the
                    // following rows are its sub-attributes and are matched in the inner loop.
                    tempIndex++;
                    TableAttribute tempTableAttribute = (TableAttribute) propertiesPane.groupTableAttributeList.get(i);
                    if (propertiesPane.groupAttributeMap.get(tempTableAttribute.getName()) != null) {
                        String groupName = tempTableAttribute.getName();
                        if (propertiesPane.closedGroupList.contains(groupName)) {
                            continue;
                        }
                        List tableAttributeList = (List) propertiesPane.groupAttributeMap.get(groupName);
                        if (tableAttributeList == null) {
                            continue;
                        }
                        for (int j = 0; j < tableAttributeList.size(); j++) {
                            // A match here is a sub-attribute, so isGroupLabel turns false and the
                            // name column draws a tree-line icon in front of it.
                            if (tempIndex == rowIndex) {
                                objectTableAttribute = (TableAttribute) tableAttributeList.get(j);
                                isFound = true;
                                isGroupLabel = false;
                                break;
                            }
                            tempIndex++;
                        }
                    }
                }
                if (isFound) {
                    break;
                }
            }
            // A row index beyond the current rows, possible right after a group closes, finds
            // nothing and yields null.
            if (objectTableAttribute == null) {
                return null;
            }
            // Records which attribute is on this row for ValueTableCellEditor, overwriting any
            // entry left from a layout before a group was toggled.
            propertiesPane.visibleAttributeMap.put(new Integer(rowIndex), objectTableAttribute);
            if (columnIndex == 0) {// 属性名
                JLabel namePane = new JLabel();
                namePane.setLayout(LayoutFactory.createBorderLayout());
                namePane.setOpaque(false);
                JLabel nameLabel = new JLabel(objectTableAttribute.getName());
                // The name is greyed out whenever the attribute's editor is disabled, matching the
                // empty value shown in column 1.
                nameLabel.setEnabled(objectTableAttribute.getEditor().isEnabled());
                nameLabel.setOpaque(false);
                namePane.add(nameLabel, BorderLayout.CENTER);

                // 得到field字体的样式
                Font oldFont = nameLabel.getFont();

                nameLabel.setFont(new Font(oldFont.getFamily(), Font.PLAIN, oldFont.getSize()));
                // A group label gets a plus or minus icon that follows closedGroupList, and its
                // name is set so that the toggle code can look the group up.
                if (propertiesPane.groupAttributeMap.get(objectTableAttribute.getName()) != null) {// 组合属性
                    JLabel gLabel;
                    if (propertiesPane.closedGroupList.contains(objectTableAttribute.getName())) {
                        gLabel = new JLabel(plus_icon);
                    } else {
                        gLabel = new JLabel(minus_icon);
                    }
                    gLabel.setName(objectTableAttribute.getName());
                    gLabel.setMaximumSize(labelSepDimension1);
                    gLabel.setPreferredSize(labelSepDimension1);
                    gLabel.setOpaque(false);
                    namePane.add(gLabel, BorderLayout.WEST);

                    gLabel.addMouseListener(new MouseAdapter() {

                        public void mouseClicked(MouseEvent evt) {
                            categoryClicked(evt);
                        }

                    });
                } else {// 正常属性
                    // Plain rows get an icon slot of the same size so that names line up with
                    // group names. Top-level plain rows leave it blank.
                    Dimension labelSepDimension = labelSepDimension1;
                    JLabel p = new JLabel();
                    p.setMinimumSize(labelSepDimension);
                    p.setMaximumSize(labelSepDimension);
                    p.setPreferredSize(labelSepDimension);
                    if (!isGroupLabel) {// 如果不是组合标签的，显示树状结构
                        p.setIcon(treeLineIcon);
                    }
                    p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                    p.setOpaque(false);
                    namePane.add(p, BorderLayout.WEST);
                    namePane.setToolTipText(objectTableAttribute.getName());
                }
                return namePane;
            } else if (columnIndex == 1) {// 返回属性对应的值
                // A disabled editor shows as an empty string instead of its value.
                if (!objectTableAttribute.getEditor().isEnabled()) { // 如果组件没有使能，显示为空字符串
                    return "";
                }
                return objectTableAttribute.getEditorDisplayValue(objectTableAttribute.getEditor());

            }
            return null;
        }

    }
}
