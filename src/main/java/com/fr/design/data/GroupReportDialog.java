/*
 * A modal dialog that edits a GroupReport's data binding through four tabs: table data source,
 * group columns, summary columns and other attributes. populate(GroupReport) copies the report's
 * settings into each pane and update(GroupReport) writes them back, both in tab order with the
 * table data pane first. The group and summary panes each pair an available-columns list with a
 * selected list, and both read their column names from the dialog's table data pane. Switching to
 * either tab refills its available list from the current names. On update, each selected entry is
 * matched to the current names again, so its stored index follows the column's present position.
 */
package com.fr.design.data;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.SortOrder;
import com.fr.design.core.AbstractSelectPane;
import com.fr.design.core.GroupReportAttrPane;
import com.fr.design.core.PageInforComboBox;
import com.fr.design.core.SortOrderComboBox;
import com.fr.report.GroupReport;
import com.fr.report.core.PageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GroupReportDialog extends AbstractBindDialog {
    /**
     * Field initializers run before the constructor body, so these three panes already exist when
     * initComponents adds them as tabs. Each pane that is given `this` keeps it to reach the table
     * data pane.
     */
    private GroupSelectPane groupSelectPane = new GroupSelectPane(this);
    private SummarySelectPane summarySelectPane = new SummarySelectPane(this);
    private GroupReportAttrPane groupReportAttrPane = new GroupReportAttrPane();

    /**
     * The parent must be a Frame or a Dialog. Any other Window fails the Dialog cast with a
     * ClassCastException. The dialog is built, sized, centred and made modal here but is not made
     * visible.
     */
    public static GroupReportDialog showWindow(Window parent) {
        if (parent instanceof Frame) {
            return new GroupReportDialog((Frame) parent);
        }
        return new GroupReportDialog((Dialog) parent);
    }

    /**
     * Both constructors do the same work and differ only in the owner type passed to the base
     * dialog.
     */
    private GroupReportDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private GroupReportDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        super.initComponents();

        JPanel wizardPane = (JPanel) this.getContentPane();
        wizardPane.setLayout(new BorderLayout(0, 4));

        // The tab order set by addWizardTabbedPaneTabs decides what the user sees. changeWizardTab
        // compares components rather than indices, so reordering tabs does not change which pane
        // is refilled.
        wizardTabbedPane = new JTabbedPane();
        wizardPane.add(wizardTabbedPane, BorderLayout.CENTER);
        addWizardTabbedPaneTabs();
        // The change listener is attached only after the tabs exist. Adding the first tab to a
        // JTabbedPane selects it, and attaching the listener later keeps that selection change
        // from running the tab-change handling during construction.
        wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);

        wizardPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("BindD-Bind_Data") + "...");
        // The size is set before centring so that the window is centred over its owner at its
        // final size.
        this.setSize(600, 450);
        this.setModal(true);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
        checkControlButtons();
    }


    /**
     * add wizard tab
     */
    private void addWizardTabbedPaneTabs() {
        wizardTabbedPane.addTab(Inter.getLocText("Datasource"), tableDataSelectPane);
        wizardTabbedPane.addTab(Inter.getLocText("Group"), groupSelectPane);
        wizardTabbedPane.addTab(Inter.getLocText("Summary"), summarySelectPane);
        wizardTabbedPane.addTab(Inter.getLocText("Other"), groupReportAttrPane);
    }

    /**
     * When the group or summary tab becomes visible, only its available list is rebuilt from the
     * table data pane's current column names. The selected lists keep their entries, so a column
     * renamed in the data source tab still shows its old name until update matches names again.
     * lastSelectedComponent defaults to the data source pane on the first call and then records
     * the tab now shown.
     */
    public void changeWizardTab() {
        if (lastSelectedComponent == null) {
            lastSelectedComponent = tableDataSelectPane;
        }
        Component selectTabComponent = wizardTabbedPane.getSelectedComponent();
        if (selectTabComponent == groupSelectPane) {
            groupSelectPane.populate();
        } else if (selectTabComponent == summarySelectPane) {
            summarySelectPane.populate();
        }
        lastSelectedComponent = selectTabComponent;
    }

    /**
     * 更新面板表数据
     *
     * @param report 表格组件
     */
    public void populate(GroupReport report) {
        // The table data pane is filled first. The group and summary panes read their column names
        // from it when they build both of their lists.
        tableDataSelectPane.populate(report.getTableData());
        groupSelectPane.populate(report);
        summarySelectPane.populate(report);
        groupReportAttrPane.populate(report);
    }

    /**
     * 更新GroupReport
     *
     * @param groupReport 表格组件
     */
    public void update(GroupReport groupReport) {
        // The table data is written to the report first, and then each pane writes its own fields.
        // The group and summary panes resolve their entries against the table data pane's current
        // names, not against the report.
        groupReport.setTableData(tableDataSelectPane.update());
        groupSelectPane.update(groupReport);
        summarySelectPane.update(groupReport);
        groupReportAttrPane.update(groupReport);
    }

    /**
     * GroupSelectPane
     */
    static class GroupSelectPane extends AbstractSelectPane {
        private JPanel orderPagePane;
        SortOrderComboBox sortOrderComboBox;
        PageInforComboBox pageInforComboBox;
        /**
         * The three listeners are kept in fields so that the selection listener can detach and
         * reattach the two item listeners while it sets the combo boxes.
         */
        ListSelectionListener selectedOrderColumnSelectionListenr;
        ItemListener sortOrderItemListener;
        ItemListener pageInforItemListener;

        private final GroupReportDialog groupReportDialog;

        public GroupSelectPane(GroupReportDialog groupReportDialog) {
            this.groupReportDialog = groupReportDialog;
            // The constructor creates the listeners before calling initComponents. The combo boxes
            // built during initComponents and the selected list can then attach listeners that
            // already exist.
            selectedOrderColumnSelectionListenr = new ListSelectionListener() {
                @Override
                public void valueChanged(final ListSelectionEvent evt) {
                    Object selectedValue = selectedList.getSelectedValue();
                    // The value is null when nothing is selected. The combo boxes then keep their
                    // last values.
                    if (selectedValue == null) {
                        return;
                    }
                    if (selectedValue instanceof SelectionColumnSort) {
                        SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValue;
                        // The item listeners are detached while the combo boxes are set from code.
                        // Otherwise setting them would fire itemStateChanged, which writes the
                        // shown value to every selected entry. For example, with two entries
                        // selected whose sorts are 0 and 1, showing the first entry's 0 would
                        // overwrite the second entry's 1.
                        sortOrderComboBox.removeItemListener(sortOrderItemListener);
                        pageInforComboBox.removeItemListener(pageInforItemListener);
                        sortOrderComboBox.setSortOrder(new SortOrder(selectionColumnSort.getSort()));
                        pageInforComboBox.setPageInfor(new Integer(selectionColumnSort.getPage()));
                        sortOrderComboBox.addItemListener(sortOrderItemListener);
                        pageInforComboBox.addItemListener(pageInforItemListener);
                    }
                }
            };
            sortOrderItemListener = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    // Every selected entry takes the combo box's value, so one change edits
                    // several group columns at once. The cast holds because this pane only ever
                    // puts SelectionColumnSort objects into the selected list.
                    Object[] selectedValueArray = selectedList.getSelectedValues();//选择选中的列
                    if (null != selectedValueArray) {
                        for (int i = 0; i < selectedValueArray.length; i++) {
                            SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];
                            selectionColumnSort.setSort(sortOrderComboBox.getSortOrder().getOrder());
                        }
                    }
                    // A repaint is requested, to happen within 10 ms, because the entries were
                    // changed in place and the list model fired no change event.
                    selectedList.repaint(10);
                }
            };
            pageInforItemListener = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evt) {
                    Object[] selectedValueArray = selectedList.getSelectedValues();//选择选中的列
                    if (null != selectedValueArray) {
                        for (int i = 0; i < selectedValueArray.length; i++) {
                            SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValueArray[i];
                            // This works the same way as the sort listener, copying the page value
                            // from pageInforComboBox into each selected entry.
                            selectionColumnSort.setPage(pageInforComboBox.getPageInfor());
                        }
                    }
                    selectedList.repaint(10);
                }
            };

            initComponents();
        }

        @Override
        public String getListTitle() {
            return Inter.getLocText("Utils-Available_Columns") + ":";
        }

        @Override
        public String getSelectedListTitle() {
            return Inter.getLocText("GroupB-Group_Columns") + ":";
        }

        @Override
        protected void initComponents() {
            super.initComponents();
            selectedList.addListSelectionListener(selectedOrderColumnSelectionListenr);
        }

        @Override
        protected JPanel getSelectedBottomControlPane() {
            // The bottom pane is a two-row grid, with the sort label and combo box on the first
            // row and the pagination label and combo box on the second. orderPagePane is kept so
            // that checkInnerButtonEnabled can enable or disable both rows together.
            orderPagePane = new JPanel();
            orderPagePane.setLayout(new GridLayout(2, 1));

            JPanel orderPane = new JPanel();
            orderPagePane.add(orderPane);
            orderPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            orderPane.add(new JLabel(Inter.getLocText("Sort") + ":  "));

            sortOrderComboBox = new SortOrderComboBox();

            // The default index is set before the item listener is attached, so choosing the
            // default writes nothing to any entry.
            sortOrderComboBox.setSelectedIndex(2);
            orderPane.add(sortOrderComboBox);
            sortOrderComboBox.addItemListener(sortOrderItemListener);


            JPanel pagePane = new JPanel();
            orderPagePane.add(pagePane);
            pagePane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            pagePane.add(new JLabel(Inter.getLocText("Utils-Pagination_Information") + ":  "));

            pageInforComboBox = new PageInforComboBox();
            pagePane.add(pageInforComboBox);
            pageInforComboBox.addItemListener(pageInforItemListener);

            return orderPagePane;
        }

        @Override
        protected void checkInnerButtonEnabled() {
            super.checkInnerButtonEnabled();

            // The sort and page controls are enabled only while the selected list has a selection,
            // since their listeners act on the selected entries.
            int selectedTableSelectedIndex = selectedList.getSelectedIndex();
            if (selectedTableSelectedIndex < 0) {
                GUICoreUtils.setEnabled(orderPagePane, false);
            } else {
                GUICoreUtils.setEnabled(orderPagePane, true);
            }
        }


        /**
         * 更新面板按钮
         */
        public void populate() {
            // This refills only the available list, with one SelectionColumn per name at its
            // position, and selects the first one. When there are no column names it returns with
            // the list left empty.
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = groupReportDialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }
            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }
            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }
        }

        /**
         * 更新面板按钮
         *
         * @param report 表格组件
         */
        public void populate(GroupReport report) {
            // The report's group settings are three parallel arrays. Position i in the indices,
            // sort orders and pages describes the same group column, and the entries are rebuilt
            // in that order.
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = groupReportDialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }

            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }
            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }

            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();
            int[] groupColumnIndices = report.getGroupColumnIndexs();
            int[] sortOrders = report.getSortOrders();
            int[] groupPages = report.getGroupPages();
            // No entries are built unless both the index array and the sort-order array exist. The
            // selected list, already cleared above, then stays empty.
            if (groupColumnIndices != null && sortOrders != null) {
                for (int i = 0; i < groupColumnIndices.length; i++) {
                    int groupColumnIndex = groupColumnIndices[i];
                    String name = null;
                    // An index at or past the end of the current names gives an entry with a null
                    // name. Such an entry keeps its stored index, sort and page.
                    if (groupColumnIndex < columnNameArray.length) {
                        name = columnNameArray[groupColumnIndex];
                    }
                    selectedListModel.addElement(groupReportDialog.new SelectionColumnSort(new SelectionColumn(name,
                            groupColumnIndex), sortOrders[i], groupPages[i]));
                }
            }
            if (selectedListModel.size() > 0) {
                selectedList.setSelectedIndex(0);
            }

            // The controls are refreshed explicitly because the selected list was refilled from
            // code.
            checkInnerButtonEnabled();
        }

        /**
         * 更新报表
         *
         * @param report 报表
         */
        public void update(GroupReport report) {
            // Only selected entries whose name still appears in the current column names are kept.
            // The stored index is the position where the name matched. Example: an entry made as
            // ("B", 1) is stored with index 0 if the columns are now ["B", "A"], and it is dropped
            // if no column is named "B".
            List groupColumnList = new ArrayList();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();

            //解决如果在另外的Tab页中修改了字段名称，导致的此处转换为ColumnIndex出错
            for (int i = 0; i < selectedListModel.size(); i++) {
                SelectionColumnSort selectedColumnSort = (SelectionColumnSort) selectedListModel.get(i);
                // The names are read from the table data pane, so edits made on the data source
                // tab since the last populate are taken into account.
                String[] columnNameArray = groupReportDialog.getTableDataSelectPane().getColumnNameArray();
                if (columnNameArray != null) {
                    for (int ni = 0; ni < columnNameArray.length; ni++) {
                        if (ComparatorUtils.equals(selectedColumnSort.getSelectionColumn().getName(), columnNameArray[ni])) {
                            groupColumnList.add(groupReportDialog.new SelectionColumnSort(new SelectionColumn(columnNameArray[ni], ni),
                                    selectedColumnSort.getSort(), selectedColumnSort.getPage()));
                            // The first position whose name matches is used. With the columns
                            // ["A", "A"], an entry named "A" is stored with index 0.
                            break;
                        }
                    }
                }
            }
            // The three arrays have one slot for each kept entry and are filled in list order. The
            // i-th entry supplies the index, sort and page at position i.
            if (groupColumnList.size() > 0) {
                int[] groupColumnIndices = new int[groupColumnList.size()];
                int[] sortOrders = new int[groupColumnList.size()];
                int[] groupPages = new int[groupColumnList.size()];
                report.setGroupColumnIndexs(groupColumnIndices);
                report.setSortOrders(sortOrders);
                report.setGroupPages(groupPages);

                for (int i = 0; i < groupColumnList.size(); i++) {
                    SelectionColumnSort scs = (SelectionColumnSort) groupColumnList.get(i);
                    groupColumnIndices[i] = scs.getSelectionColumn().getColumnIndex();
                    sortOrders[i] = scs.getSort();
                    groupPages[i] = scs.getPage();
                }
            } else {
                // With no kept entries, all three settings are cleared to null.
                // populate(GroupReport) reads null as having no group columns.
                report.setGroupColumnIndexs(null);
                report.setSortOrders(null);
                report.setGroupPages(null);
            }
        }

        /**
         * 添加选项列
         */
        @Override
        protected void addItems() {
            // Each selected available column is wrapped with sort 0 and page PageUtils.NOPAGE,
            // then appended unless an entry with the same name is already selected. Duplicates are
            // found by name only.
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();

            int sItemSelectedIndex = list.getSelectedIndex();
            Object[] sTableSelectedValues = list.getSelectedValues();
            SelectionColumn tmpSelectionColumn;
            SelectionColumnSort newSelectionColumnSort;
            if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
                for (int i = 0; i < sTableSelectedValues.length; i++) {
                    tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];
                    newSelectionColumnSort = groupReportDialog.new SelectionColumnSort(tmpSelectionColumn, 0, PageUtils.NOPAGE);
                    boolean isExisted = false;
                    for (int j = 0; j < selectedTableListModel.size(); j++) {
                        if (ComparatorUtils.equals((((SelectionColumnSort) selectedTableListModel.get(j)).getSelectionColumn().getName()), newSelectionColumnSort.getSelectionColumn().getName())) {
                            isExisted = true;
                            break;
                        }
                    }
                    if (!isExisted) {
                        selectedTableListModel.addElement(newSelectionColumnSort);
                    }
                }
            }
            // The last entry of the selected list is selected and scrolled into view, which is
            // usually the one just added.
            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            // The available list's selection moves to the next column so that repeated adds walk
            // through the columns, wrapping to the start at the end. With 5 columns, index 2 moves
            // to 3 and index 4 moves to 0.
            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= tableListModel.size()) {
                    list.setSelectedIndex(tableListModel.size() - 1);
                } else if (sItemSelectedIndex == tableListModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }

            checkInnerButtonEnabled();
        }


        /**
         * 添加所有选择列
         */
        @Override
        protected void addAllItems() {
            // The selected list is cleared first, so every available column is added exactly once,
            // each with sort 1 and page PageUtils.NOPAGE. Any sort and page values set before are
            // lost.
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            selectedTableListModel.removeAllElements();

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            SelectionColumn newSelectColumn;
            SelectionColumnSort newSelectionColumnSort;
            for (int i = 0; i < tableListModel.size(); i++) {
                newSelectColumn = (SelectionColumn) tableListModel.getElementAt(i);
                newSelectionColumnSort = groupReportDialog.new SelectionColumnSort(newSelectColumn, 1,
                        PageUtils.NOPAGE);
                selectedTableListModel.addElement(newSelectionColumnSort);
            }
            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList
                    .getSelectedIndex());
            checkInnerButtonEnabled();
        }

        /**
         * 移除选中列
         */
        @Override
        protected void removeItems() {
            // The selected entries are removed one by one, only while the available list is not
            // empty. SelectionColumnSort does not override equals, so removeElement matches the
            // exact objects returned by getSelectedValues.
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            int sItemSelectedIndex = selectedList.getSelectedIndex();
            Object[] sItemSelectedValues = selectedList.getSelectedValues();
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();

            if (tableListModel.size() > 0) {
                for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                    selectedTableListModel.removeElement(sItemSelectedValues[i]);
                }
            }

            // The selection stays at the removed position, or moves to the new last entry if that
            // position is past the end. For example, removing the entry at index 2 from three
            // entries leaves two, and index 1 is selected.
            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= selectedTableListModel.size()) {
                    selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
                } else {
                    selectedList.setSelectedIndex(sItemSelectedIndex);
                }
            }
            checkInnerButtonEnabled();
        }

        /**
         * 绘制右列表
         *
         * @return 右列表
         */
        @Override
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            // Both entry types are shown as the column's toString with the same icon. Any other
            // value keeps the default text that the parent renderer set.
            return new DefaultListCellRenderer() {

                @Override
                public Component getListCellRendererComponent(JList list, Object value,
                                                              int index, boolean isSelected, boolean cellHasFocus) {

                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    if (value instanceof SelectionColumnSort) {
                        SelectionColumn selectionColumn = ((SelectionColumnSort) value).getSelectionColumn();
                        setText(selectionColumn.toString());
                        setIcon(BaseUtils.readIcon("com/fr/design/data/images/bind/selectColumn.png"));
                    } else if (value instanceof SelectionColumn) {
                        SelectionColumn selectionColumn = (SelectionColumn) value;
                        setText(selectionColumn.toString());
                        setIcon(BaseUtils.readIcon("com/fr/design/data/images/bind/selectColumn.png"));
                    }
                    return this;
                }
            };
        }
    }

    /**
     * 选择列。
     */
    class SelectionColumnSort {
        private SelectionColumn selectionColumn;
        private int sort;
        private int page;

        public SelectionColumnSort(SelectionColumn selectionColumn, int sort, int page) {
            this.selectionColumn = selectionColumn;
            this.sort = sort;
            this.page = page;
        }

        public SelectionColumn getSelectionColumn() {
            return selectionColumn;
        }

        public void setSelectionColumn(SelectionColumn selectionColumn) {
            this.selectionColumn = selectionColumn;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * 选择面板
     */
    static class SummarySelectPane extends AbstractSelectPane {

        private final GroupReportDialog groupReportDialog;

        public SummarySelectPane(GroupReportDialog groupReportDialog) {
            this.groupReportDialog = groupReportDialog;
            initComponents();
        }

        
        @Override
        public String getListTitle() {
            return Inter.getLocText("Utils-Available_Columns") + ":";
        }

        
        @Override
        public String getSelectedListTitle() {
            return Inter.getLocText("GroupB-Summary_Columns") + ":";
        }

        
        @Override
        protected JPanel getSelectedTopControlPane() {
            return null;
        }

        
        @Override
        protected void initComponents() {
            super.initComponents();
        }

        
        @Override
        protected JPanel getSelectedBottomControlPane() {
            return null;
        }

        /**
         * 更新面板按钮
         */
        public void populate() {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = groupReportDialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }
            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }
            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }
        }

        /**
         * 更新面板按钮
         *
         * @param report 表格组件
         */
        public void populate(GroupReport report) {
            // This works the same way as the group pane's populate(GroupReport), with a single
            // index array. An index at or past the end of the names gives an entry with a null
            // name.
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            String[] columnNameArray = groupReportDialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNameArray == null) {
                return;
            }
            for (int i = 0; i < columnNameArray.length; i++) {
                listModel.addElement(new SelectionColumn(columnNameArray[i], i));
            }
            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }

            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();
            int[] summaryColumnIndices = report.getSummaryColumnIndexs();
            // A null or empty index array leaves the selected list empty.
            if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
                for (int i = 0; i < summaryColumnIndices.length; i++) {
                    int summaryColumnIndex = summaryColumnIndices[i];
                    String name = null;
                    if (summaryColumnIndex < columnNameArray.length) {
                        name = columnNameArray[summaryColumnIndex];
                    }
                    selectedListModel.addElement(new SelectionColumn(name, summaryColumnIndex));
                }
            }
            if (selectedListModel.size() > 0) {
                selectedList.setSelectedIndex(0);
            }
            checkInnerButtonEnabled();
        }

        /**
         * 更新面板按钮
         *
         * @param report 表格组件
         */
        public void update(GroupReport report) {
            // This follows the same rule as the group pane. An entry is kept only if its name is
            // among the current column names, and it takes the position where its name matched.
            List summaryColumnList = new ArrayList();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();

            //解决如果在另外的Tab页中修改了字段名称，导致的此处转换为ColumnIndex出错
            for (int i = 0; i < selectedListModel.size(); i++) {
                SelectionColumn selectedColumn = (SelectionColumn) selectedListModel.get(i);
                String[] columnNameArray = groupReportDialog.getTableDataSelectPane().getColumnNameArray();
                if (columnNameArray != null) {
                    for (int ni = 0; ni < columnNameArray.length; ni++) {
                        if (ComparatorUtils.equals(selectedColumn.getName(), columnNameArray[ni])) {
                            summaryColumnList.add(new SelectionColumn(columnNameArray[ni], ni));
                            break;
                        }
                    }
                }
            }
            // One index is stored per kept entry, in list order. With no kept entries the setting
            // becomes null.
            if (summaryColumnList.size() > 0) {
                int[] summaryColumnIndices = new int[summaryColumnList.size()];
                report.setSummaryColumnIndexs(summaryColumnIndices);
                for (int i = 0; i < summaryColumnList.size(); i++) {
                    summaryColumnIndices[i] = ((SelectionColumn) summaryColumnList.get(i)).getColumnIndex();
                }
            } else {
                report.setSummaryColumnIndexs(null);
            }
        }


        /**
         * 增加选择列
         */
        @Override
        protected void addItems() {
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();

            int sItemSelectedIndex = list.getSelectedIndex();
            Object[] sTableSelectedValues = list.getSelectedValues();
            SelectionColumn tmpSelectionColumn;
            SelectionColumn newSelectionColumn;
            if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
                for (int i = 0; i < sTableSelectedValues.length; i++) {

                    tmpSelectionColumn = (SelectionColumn) sTableSelectedValues[i];

                    // A clone of the available entry is added, so the selected list does not hold
                    // the same object as the available list. If cloning throws, the error is
                    // logged and the original object is added.
                    newSelectionColumn = tmpSelectionColumn;
                    try {
                        newSelectionColumn = (SelectionColumn) tmpSelectionColumn.clone();
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }

                    // Duplicates are found by name, as in the group pane. Choosing an already
                    // selected column again changes nothing.
                    boolean isExsited = false;
                    for (int j = 0; j < selectedTableListModel.size(); j++) {
                        if (ComparatorUtils.equals(((SelectionColumn) selectedTableListModel.get(j)).getName(), newSelectionColumn.getName())) {
                            isExsited = true;
                            break;
                        }
                    }
                    if (!isExsited) {
                        selectedTableListModel.addElement(newSelectionColumn);
                    }
                }
            }
            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= tableListModel.size()) {
                    list.setSelectedIndex(tableListModel.size() - 1);
                } else if (sItemSelectedIndex == tableListModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }
            checkInnerButtonEnabled();
        }


        @Override
        protected void addAllItems() {
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
            // The selected list is replaced by clones of every available column, in the available
            // order. Clearing it first means no duplicate check is needed.
            selectedTableListModel.removeAllElements();

            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            SelectionColumn tmpSelectColumn;
            SelectionColumn newSelectionColumn;
            for (int i = 0; i < tableListModel.size(); i++) {
                tmpSelectColumn = (SelectionColumn) tableListModel.getElementAt(i);

                newSelectionColumn = tmpSelectColumn;
                try {
                    newSelectionColumn = (SelectionColumn) tmpSelectColumn.clone();
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
                selectedTableListModel.addElement(newSelectionColumn);
            }

            selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList
                    .getSelectedIndex());
            checkInnerButtonEnabled();
        }

        @Override
        protected void removeItems() {
            DefaultListModel tableListModel = (DefaultListModel) list.getModel();
            int sItemSelectedIndex = selectedList.getSelectedIndex();
            Object[] sItemSelectedValues = selectedList.getSelectedValues();
            DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();

            // Entries are removed only while the available list is not empty, and removeElement
            // matches through SelectionColumn's equals. The selection then stays at its index or
            // moves to the new last entry.
            if (tableListModel.size() > 0) {
                for (int i = sItemSelectedValues.length - 1; i >= 0; i--) {
                    selectedTableListModel.removeElement(sItemSelectedValues[i]);
                }
            }

            if (sItemSelectedIndex >= 0) {
                if (sItemSelectedIndex >= selectedTableListModel.size()) {
                    selectedList.setSelectedIndex(selectedTableListModel.size() - 1);
                } else {
                    selectedList.setSelectedIndex(sItemSelectedIndex);
                }
            }
            checkInnerButtonEnabled();
        }

        /**
         * 绘制右列表
         *
         * @return 右列表绘制
         */
        @Override
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            // Every SelectionColumn is drawn as its toString with the column icon.
            return new DefaultListCellRenderer() {

                @Override
                public Component getListCellRendererComponent(JList list, Object value,
                                                              int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if (value instanceof SelectionColumn) {
                        SelectionColumn selectionColumn = (SelectionColumn) value;
                        setText(selectionColumn.toString());
                        setIcon(BaseUtils.readIcon("com/fr/design/data/images/bind/selectColumn.png"));
                    }

                    return this;
                }
            };
        }
    }

    /**
     * A panel holding an empty vertical box layout in its centre. Its populate and update methods
     * have empty bodies, so the report is neither read nor changed.
     */
    static class PagePane extends JPanel {

        private final GroupReportDialog groupReportDialog;

        public PagePane(GroupReportDialog groupReportDialog) {
            this.groupReportDialog = groupReportDialog;
            initComponents();
        }

        /**
         * 初始化组件
         */
        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel pagePane = new JPanel();
            this.add(pagePane, BorderLayout.CENTER);
            pagePane.setLayout(new BoxLayout(pagePane, BoxLayout.Y_AXIS));
        }

        /**
         * 更新面板
         *
         * @param report 表格组件
         */
        public void populate(GroupReport report) {
        }

        /**
         * 更新报表
         *
         * @param report 表格组件
         */
        public void update(GroupReport report) {
        }

    }

}
