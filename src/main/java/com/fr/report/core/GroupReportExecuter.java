/*
 * Turns a grouped report template and its table data into a flat WorkSheet, one data row at a
 * time. execute first walks the template sections in layout order (report header, page header,
 * group headers, detail, group footers, page footer, report footer). It clones their cells,
 * collects their row heights and scans their formulas for aggregate names, then binds built-in
 * counters and aggregate results into the shared Calculator. It then streams rows through
 * getNextRowDataArray, closing and reopening group levels when a grouping column's value changes,
 * feeding every registered aggregate through setSummary, and stamping evaluated copies of section
 * cells below each other. The reset and set method pairs keep aggregates and the Calculator in
 * step: reset clears a function, set publishes its current result under its name, so every reset
 * must be followed by a set before cells read it.
 */
package com.fr.report.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DateFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.script.Calculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Every field below is filled and advanced by execute, and execute does not set the row cursor,
 * counters or section lists back to their starting values.
 */
public class GroupReportExecuter {

    /**
     * The template whose sections, row heights, column widths, settings and summary setup drive
     * the run.
     */
    private GroupReport groupReport;
    /**
     * Maps table-data names to concrete TableData objects, used when the template refers to its
     * data source by name.
     */
    private Map parameterTableDataMap;
    /**
     * Shared evaluation context: column values, aggregate results and the $$ built-ins are bound
     * here by name before the cells that read them are evaluated, so the order of set calls
     * decides what each cell sees.
     */
    private Calculator calculator;
    /**
     * The resolved, filtered data source, read row by row through getNextRowDataArray and released
     * at the end of execute.
     */
    private TableData tableData;
    /**
     * Column names by data column index; they become calculator variable names and the suffixes of
     * every aggregate name built in collectFunctionList.
     */
    private String[] columnNames;

    private int curRowIndex = -1;   //数据表格当前数据行的索引(从0开始)
    private Object[] curRowDataArray;   //当前数据行的值
    private Object[] lastRowDataArray;  //上一个数据行的值

    private int[] groupColumnIndices;   //存放控制列索引的数组(从0开始)
    private int[] summaryColumnIndices; //存放汇总函数性列索引的数组(从0开始)

    private List[][] groupNameFunctionsArray;  //依次存放按组汇总用的名字和函数的数组,第一下标为汇总列索引,第二下标为组索引
    private List[] grandNameFunctions;  //依次存放总汇总用的名字和函数的数组,下标为汇总列索引
    private List[] pageNameFunctions; //依次存放页汇总用的名字和函数的数组,下标为汇总列索引

    private NameFunction[][] oldGroupSummaryArray;   //旧的按组汇总函数及其名称
    private NameFunction[] odlGrandSummarys;     //旧的总汇总函数及其名称
    private NameFunction[] oldPageSummarys;      //旧的页汇总函数及其名称

    private DoubleList defaultReportHeaderRowHeightList = new DoubleList(); //缺省报表头行高列表
    private DoubleList defaultPageHeaderRowHeightList = new DoubleList();   //缺省页头行高列表
    private Hashtable defaultGroupHeaderRowHeightHash = new Hashtable();    //缺省分组头行高列表的Hashtable,以控制列索引Integer为键
    private DoubleList defaultDetailRowHeightList = new DoubleList();   //缺省明细行高列表

    private Hashtable defaultGroupFooterRowHeightHash = new Hashtable();    //缺省分组尾行高列表的Hashtable,以控制列索引Integer为键
    private DoubleList defaultPageFooterRowHeightList = new DoubleList();   //缺省页尾行高列表
    private DoubleList defaultReportFooterRowHeightList = new DoubleList(); //缺省报表尾行高列表

    private List reportHeaderCellElementList = new ArrayList(); //报表头单元格列表
    private List pageHeaderCellElementList = new ArrayList();   //页头单元格列表(实例化一次)
    private Hashtable groupHeaderCellElementHash = new Hashtable();   //分组头单元格列表的Hashtable,以控制列索引Integer为键
    private Hashtable groupFooterCellElementHash = new Hashtable();   //分组尾单元格列表的Hashtable,以控制列索引Integer为键
    private List pageFooterCellElementList = new ArrayList();   //页尾单元格列表(实例化一次)
    private List reportFooterCellElementList = new ArrayList(); //报表尾单元格列表(实例化一次)
    private List orgDetailElementList = new ArrayList();    //明细单元格列表的原始内容(实例化一次)内容元素有两种情况:CellElement或GroupFormulaColumnIndex

    /**
     * Count of rows read so far, published as $$detail_number.
     */
    private int detail_number = 0;
    /**
     * Rows in the current group; getNextRowDataArray adds one per row read and a group change sets
     * it back to 1.
     */
    private int groupDetail_number = 0;
    /**
     * Rows counted for the page; nothing in this class sets it back, so it keeps counting over the
     * whole table.
     */
    private int pageDetail_number = 0;

    /**
     * Only stores its inputs; all reading and rendering happens in execute.
     */
    public GroupReportExecuter(GroupReport groupReport, Map parameterTableDataMap, Calculator calculator) {
        this.groupReport = groupReport;
        this.parameterTableDataMap = parameterTableDataMap;
        this.calculator = calculator;
    }

    /**
     * Works in two passes: the first gathers each section's cells and heights while rowIndex walks
     * template rows; the second reuses rowIndex as the output row cursor and stamps sections once
     * per report, once per data row, or once per group change.
     */
    public Report execute() {

        WorkSheet workSheet = new WorkSheet();
        int lastColumn = groupReport.getLastColumn();
        //设置列宽
        for (int i = 0; i <= lastColumn; i++) {
            // Widths are copied for columns 0 through lastColumn inclusive, so the sheet keeps the
            // template's column layout.
            workSheet.setColumnWidth(i, groupReport.getColumnWidth(i));
        }

        ReportSettings reportSettings = groupReport.getReportSettings();
        // If cloning fails the sheet keeps its own default settings and the failure is only
        // logged.
        if (reportSettings != null) {
            try {
                workSheet.setReportSettings((ReportSettings) reportSettings.clone());
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                FRCoreContext.log(cloneNotSupportedException);
            }
        }


        //设置页头尾
        for (int i = 0; i <= 4; i++) {
            // Header and footer slots 0 to 4 are copied; when cloning fails, the template's own
            // object is handed to the sheet instead of a copy.
            ReportHF header = groupReport.getHeader(i);
            if (header != null) {
                try {
                    workSheet.setHeader(i, (ReportHF) header.clone());
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                    workSheet.setHeader(i, header);
                }
            }
            ReportHF footer = groupReport.getFooter(i);
            if (footer != null) {
                try {
                    workSheet.setFooter(i, (ReportHF) footer.clone());
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                    workSheet.setFooter(i, footer);
                }

            }
        }

        //根据控制列集合, 创建汇总函数性对象
        groupColumnIndices = groupReport.getGroupColumnIndexs(); //存放控制列索引的数组(从0开始)
        // Both arrays hold data column indices. Position 0 of groupColumnIndices is the outermost
        // level: its header is stamped first and its footer last. A summary column's position in
        // summaryColumnIndices is the first index of every summary structure below.
        summaryColumnIndices = groupReport.getSummaryColumnIndexs();

        //初始化
        if (summaryColumnIndices != null) {
            //初始化groupNameFunctionsArray(放按组汇总用的集合)
            if (groupColumnIndices != null) {
                // Indexed [summary position][group level]; each list receives the NameFunctions
                // for that pair found by collectFunctionList.
                groupNameFunctionsArray = new List[summaryColumnIndices.length][groupColumnIndices.length];
                for (int i = 0; i < groupNameFunctionsArray.length; i++) {
                    for (int j = 0; j < groupNameFunctionsArray[i].length; j++) {
                        groupNameFunctionsArray[i][j] = new ArrayList();
                    }
                }
            }

            //初始化pageNameFunctions(放页汇总用的集合)
            pageNameFunctions = new List[summaryColumnIndices.length];
            // The page and grand lists exist only when summary columns are defined; every method
            // that reads them checks summaryColumnIndices first.
            for (int i = 0; i < pageNameFunctions.length; i++) {
                pageNameFunctions[i] = new ArrayList();
            }

            //初始化grandNameFunctions(放总汇总用的集合)
            grandNameFunctions = new List[summaryColumnIndices.length];
            for (int i = 0; i < grandNameFunctions.length; i++) {
                grandNameFunctions[i] = new ArrayList();
            }
        }

        tableData = groupReport.getTableData();
        if (tableData instanceof NameTableData) {
            // A named data reference is swapped for the matching entry of parameterTableDataMap; a
            // name missing from the map yields null.
            tableData = (TableData) parameterTableDataMap.get(((NameTableData) tableData).getName());
        }
        // Row filtering is applied once here, so every later read sees only rows that passed the
        // template's filter.
        tableData = GroupReportHelper.getFilteredTableData(tableData, groupReport);

        //取报表数据表格的列名数组(按实际列存放)
        columnNames = GroupReportHelper.getColumnNames(groupReport);

        // Template row cursor: it starts at -1 and is incremented before each row's height is
        // read. Example: 1 report header row, 1 page header row and a 1-row group header read
        // heights at template rows 0, 1 and 2, and detail starts at 3.
        int rowIndex = -1;

        //报表头
        int reportHeaderRowCount = groupReport.getReportHeaderRowCount();
        for (int i = 0; i < reportHeaderRowCount; i++) {
            rowIndex++;
            defaultReportHeaderRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            //取得当前行单元格列表
            CellElementRow cellElementRow = GroupReportHelper.getReportHeaderCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0; j < cellElementRow.count(); j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    // The formula text minus its first character is scanned; any aggregate name
                    // found registers a function that setSummary will feed on every data row.
                    if (cellElement != null) {
                        //处理公式, 记录相关的汇总函数
                        if (cellElement.getValue() instanceof Formula) {
                            //公式, 记下与之相关的函数
                            collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
                        }
                        //clone
                        try {
                            // The clone's row is set relative to its section (i), so rendering can
                            // place it at any output row by adding the current output cursor.
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            reportHeaderCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        //页头
        int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
        for (int i = 0; i < pageHeaderRowCount; i++) {
            rowIndex++;
            defaultPageHeaderRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            //取得当前行单元格列表
            CellElementRow cellElementRow = GroupReportHelper.getPageHeaderCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0; j < cellElementRow.count(); j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if (cellElement != null) {
                        //处理公式, 记录相关的汇总函数
                        if (cellElement.getValue() instanceof Formula) {
                            //公式, 记下与之相关的函数
                            collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
                        }
                        //clone
                        try {
                            // Page header cells are stored once here and cloned again at render
                            // time, so the stored copy stays unevaluated.
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            pageHeaderCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        //分组头
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // Group headers are read outermost level first, which is the order their rows sit in
            // the template and therefore the order in which rowIndex reaches them.
            for (int i = 0; i < groupColumnIndices.length; i++) {
                int size = groupReport.getGroupHeaderRowCount(groupColumnIndices[i]);
                DoubleList groupHeaderRowHeightDoubleList = new DoubleList();
                List groupHeaderCellElementList = new ArrayList();
                // A level with zero header rows still gets an empty cell list and height list, so
                // the lookups during rendering find an entry for every level.
                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupHeaderRowHeightDoubleList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
                    //取得当前行单元格列表
                    CellElementRow cellElementRow = GroupReportHelper.getGroupHeaderCERow(groupReport, groupColumnIndices[i], ii);
                    if (cellElementRow != null) {
                        for (int j = 0; j < cellElementRow.count(); j++) {
                            CellElement cellElement = cellElementRow.getCellElement(j);
                            if (cellElement != null) {
                                //处理公式, 记录相关的汇总函数
                                if (cellElement.getValue() instanceof Formula) {
                                    //公式, 记下与之相关的函数
                                    collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
                                }
                                //clone
                                try {
                                    cellElement = (CellElement) cellElement.clone();
                                    cellElement.setRow(ii);
                                    groupHeaderCellElementList.add(cellElement);
                                } catch (CloneNotSupportedException e) {
                                    FRCoreContext.log(e);
                                }
                            }
                        }
                    }
                }

                // Keys are the grouping data column indices wrapped in Integer, not level
                // positions; rendering looks them up the same way.
                defaultGroupHeaderRowHeightHash.put(new Integer(groupColumnIndices[i]), groupHeaderRowHeightDoubleList);
                groupHeaderCellElementHash.put(new Integer(groupColumnIndices[i]), groupHeaderCellElementList);
            }
        }

        //明细
        int detailRowCount = groupReport.getDetailRowCount();

        // Detail cells are templates reused for every data row; rowIndex is advanced after the
        // row's cells here, which reaches the same template row as the increment-first pattern of
        // the other sections.
        for (int i = 0; i < detailRowCount; i++) {
            CellElementRow cellElementRow = GroupReportHelper.getDetailCERow(groupReport, i);
            for (int ii = 0; ii < cellElementRow.count(); ii++) {
                CellElement cellElement = cellElementRow.getCellElement(ii);
                //clone
                try {
                    // If cloning fails the error is logged and the template cell itself is
                    // re-rowed and kept.
                    cellElement = (CellElement) cellElement.clone();
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
                cellElement.setRow(i);
                //明细单元格不需要设置列

                Object addedCellElement = cellElement;
                Object value = cellElement.getValue();
                //如果公式只引用某一列, 记下该列的索引
                if (value != null && (value instanceof Formula)) {
                    // A formula whose whole text is one column name, bare or with a leading $, is
                    // not evaluated per row; it is wrapped with its column index so the raw value
                    // is copied in. Example: with columns [Region, Amount], the text $Amount maps
                    // to column 1.
                    String formulaContent = ((Formula) value).getContent().substring(1).trim();
                    if (formulaContent.length() > 0) {
                        for (int col = 0; col < columnNames.length; col++) {
                            String columnName = columnNames[col];
                            if (ComparatorUtils.equals(columnName, formulaContent)
                                    || ComparatorUtils.equals(
                                    new StringBuffer().append("$").append(columnName).toString(),
                                    formulaContent)) {
                                addedCellElement = new GroupFormulaColumnIndex(cellElement, col);
                                break;
                            }
                        }
                    }
                    //不是形同于$columnName或者columnName的类型, 就收集一下与之相关的函数
                    if (!(addedCellElement instanceof GroupFormulaColumnIndex)) {
                        // Only formulas that did not reduce to a single column reference are
                        // scanned for aggregate names.
                        collectFunctionList(formulaContent);
                    }
                }
                orgDetailElementList.add(addedCellElement);
            }
            rowIndex++;
            defaultDetailRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
        }

        //将原始明细单元格列表的元素按行从小到大进行排好序
        Collections.sort(orgDetailElementList, CellElementComparator.getRowFirstComparator());

        //分组尾
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // Footers are read innermost level first, so for levels [Region, City] the City footer
            // rows come before the Region footer rows in the template.
            for (int i = groupColumnIndices.length - 1; i >= 0; i--) {
                int size = groupReport.getGroupFooterRowCount(groupColumnIndices[i]);
                DoubleList groupFooterRowHeightList = new DoubleList();
                List groupFooterCellElementList = new ArrayList();
                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
                    //取得当前行单元格列表
                    CellElementRow cellElementRow = GroupReportHelper.getGroupFooterCERow(groupReport, groupColumnIndices[i], ii);
                    if (cellElementRow != null) {
                        for (int j = 0; j < cellElementRow.count(); j++) {
                            CellElement cellElement = cellElementRow.getCellElement(j);
                            if (cellElement != null) {
                                //处理公式, 记录相关的汇总函数
                                if (cellElement.getValue() instanceof Formula) {
                                    //公式, 记下与之相关的函数
                                    collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
                                }
                                //clone
                                try {
                                    cellElement = (CellElement) cellElement.clone();
                                    cellElement.setRow(ii);
                                    groupFooterCellElementList.add(cellElement);
                                } catch (CloneNotSupportedException e) {
                                    FRCoreContext.log(e);
                                }
                            }
                        }
                    }
                }
                // Stored under the same Integer keys as the headers, so the change-handling code
                // can find a level's header and footer by one column index.
                defaultGroupFooterRowHeightHash.put(new Integer(groupColumnIndices[i]), groupFooterRowHeightList);
                groupFooterCellElementHash.put(new Integer(groupColumnIndices[i]), groupFooterCellElementList);
            }

        }
        //页尾
        int footerRowCount = groupReport.getPageFooterRowCount();
        // Page footer rows follow the group footers in the template, so the cursor continues from
        // where the footers left it.
        for (int i = 0; i < footerRowCount; i++) {
            rowIndex++;
            defaultPageFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            //取得当前行单元格列表
            CellElementRow cellElementRow = GroupReportHelper.getPageFooterCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0; j < cellElementRow.count(); j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if (cellElement != null) {
                        //处理公式, 记录相关的汇总函数
                        if (cellElement.getValue() instanceof Formula) {
                            //公式, 记下与之相关的函数
                            collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
                        }
                        //clone
                        try {
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            pageFooterCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }

        //报表尾
        int grandFooterRowCount = groupReport.getReportFooterRowCount();
        // Report footer rows are the last template rows; after this loop rowIndex is no longer
        // used as a template cursor.
        for (int i = 0; i < grandFooterRowCount; i++) {
            rowIndex++;
            defaultReportFooterRowHeightList.add(ReportHelper.getRowHeightList(groupReport).get(rowIndex));
            //取得当前行单元格列表
            CellElementRow cellElementRow = GroupReportHelper.getReportFooterCERow(groupReport, i);
            if (cellElementRow != null) {
                for (int j = 0; j < cellElementRow.count(); j++) {
                    CellElement cellElement = cellElementRow.getCellElement(j);
                    if (cellElement != null) {
                        //处理公式, 记录相关的汇总函数
                        if (cellElement.getValue() instanceof Formula) {
                            //公式, 记下与之相关的函数
                            collectFunctionList(((Formula) cellElement.getValue()).getContent().substring(1));
                        }
                        //clone
                        try {
                            cellElement = (CellElement) cellElement.clone();
                            cellElement.setRow(i);
                            reportFooterCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }
        /********************************处理兼容性公式函数, 打开老模板时要处理***********************/
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            //生成旧的按组汇总函数
            if (groupReport.getSubDataFunctions() != null && groupColumnIndices != null && groupReport.getSubDataFunctions() != null) {
                // Each (summary, level) pair gets its own clone of the summary column's sub data
                // function, but every level shares the name $$<column>, so compateGroupSummary
                // leaves the innermost level's result bound under that name.
                oldGroupSummaryArray = new NameFunction[summaryColumnIndices.length][groupColumnIndices.length];
                for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                    for (int si = 0; si < summaryColumnIndices.length; si++) {
                        int summaryColumnIdx = summaryColumnIndices[si];
                        try {
                            oldGroupSummaryArray[si][gi] = new NameFunction(new StringBuffer().append("$$").append(columnNames[summaryColumnIdx]).toString(),
                                    (DataFunction) groupReport.getSubDataFunctions()[si].clone());
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
            //生成旧的总汇总函数
            if (groupReport.getGrandDataFunctions() != null) {
                // One old-style grand function per summary column, bound as $$$<column>.
                odlGrandSummarys = new NameFunction[summaryColumnIndices.length];
                for (int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    try {
                        odlGrandSummarys[si] = new NameFunction(new StringBuffer().append("$$$").append(columnNames[summaryColumnIdx]).toString(),
                                (DataFunction) groupReport.getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
                //生成旧的页汇总函数
                oldPageSummarys = new NameFunction[summaryColumnIndices.length];
                // The page set is cloned from the same grand data functions under the same
                // $$$<column> names; setSummary publishes grand after page, so the grand result is
                // the one left in the calculator.
                for (int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    try {
                        oldPageSummarys[si] = new NameFunction(new StringBuffer().append("$$$").append(columnNames[summaryColumnIdx]).toString(),
                                (DataFunction) groupReport.getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
        /***************************************************************************************/
        //设定初始的内置变量
        try {
            // $$page_number, $$totalPage_number and $$isLastPage are set once here; nothing else
            // in this class changes them, so every cell sees these values.
            calculator.set("$$groupDetail_number", new Integer(0));
            calculator.set("$$pageDetail_number", new Integer(0));
            calculator.set("$$detail_number", new Integer(0));
            calculator.set("$$page_number", new Integer((reportSettings != null ? reportSettings : new ReportSettings()).getFirstPageNumber()));
            calculator.set("$$totalPage_number", "???");
            calculator.set("$$isLastPage", new Boolean(false));
            //初始化$$和$$$兼容性变量
            if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
                for (int k = 0; k < summaryColumnIndices.length; k++) {
                    // Every $$ and $$$ name starts at 0 so cells can refer to it before any
                    // function result is published; the set calls that follow overwrite it when
                    // old-style functions exist.
                    calculator.set(new StringBuffer().append("$$").append(columnNames[summaryColumnIndices[k]]).toString(), new Integer(0));
                    calculator.set(new StringBuffer().append("$$$").append(columnNames[summaryColumnIndices[k]]).toString(), new Integer(0));
                }
            }
        } catch (Exception e) {
            FRCoreContext.log(e);
        }

        // All functions start empty (group level 0 resets every level), and their empty results
        // are then published so header cells evaluated before any row see defined values.
        resetGrandSummary();
        resetGroupSummary(0);
        resetPageSummary();

        setGrandSummary();
        setGroupSummary();
        setPageSummary();

        // Reads row 0 before rendering starts. The call allocates curRowDataArray even when the
        // table has no rows, so the non-null checks below pass either way; with no rows
        // curRowIndex stays at -1.
        getNextRowDataArray();

        //生成workSheet
        rowIndex = 0;
        //生成报表头
        for (int i = 0; i < reportHeaderCellElementList.size(); i++) {
            // From here rowIndex counts output rows from 0. The report header is evaluated in
            // place on its stored clone because it is stamped once, and before any column value is
            // bound, so its aggregates show their reset results.
            CellElement cellElement = (CellElement) reportHeaderCellElementList.get(i);
            ReportHelper.applyCellElementForPaint(calculator, cellElement);
            cellElement.setRow(cellElement.getRow() + rowIndex);
            workSheet.addCellElement(cellElement, false);
        }
        //设定行高
        for (int i = 0; i < defaultReportHeaderRowHeightList.size(); i++) {
            // Each section row's height is copied to the matching output row; the cursor then
            // moves by the height list's size, which equals the section's row count.
            workSheet.setRowHeight(rowIndex + i, defaultReportHeaderRowHeightList.get(i));
        }
        rowIndex = rowIndex + defaultReportHeaderRowHeightList.size();

        //生成页头
        if (curRowDataArray != null) {
            // Stamped once, right after the report header; cells are cloned for painting so the
            // stored templates stay unevaluated.
            for (int i = 0; i < pageHeaderCellElementList.size(); i++) {
                CellElement cellElement = (CellElement) pageHeaderCellElementList.get(i);
                cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                cellElement.setRow(cellElement.getRow() + rowIndex);
                workSheet.addCellElement(cellElement, false);
            }
            //设定行高
            for (int i = 0; i < defaultPageHeaderRowHeightList.size(); i++) {
                workSheet.setRowHeight(rowIndex + i, defaultPageHeaderRowHeightList.get(i));
            }
            rowIndex = rowIndex + defaultPageHeaderRowHeightList.size();
        }


        if (curRowDataArray != null) {
            // Without this flag a table with exactly one row would loop forever: after row 0,
            // getNextRowDataArray returns false but curRowIndex stays 0, so the first test would
            // keep succeeding.
            boolean firstRow = true;    //防止无数据时重复生成分组头问题

            // The first pass reuses the row already read, without advancing; every later pass
            // advances to the next row and the loop ends when no row is left.
            while (curRowIndex == 0 && firstRow || getNextRowDataArray()) {
                //往当前report中添加该行的数据
                if (curRowIndex == 0) {
                    // For the first row every level opens: column values are bound and all group
                    // headers are stamped, outermost first.
                    firstRow = false;
                    //特殊处理curRowIndex==0
                    setColumnNameValue(curRowDataArray);
                    //生成分组头
                    for (int gi = 0; groupColumnIndices != null && gi < groupColumnIndices.length; gi++) {
                        int groupColumnIndex = groupColumnIndices[gi];
                        List groupHeaderCellElementList = (List) groupHeaderCellElementHash.get(new Integer(groupColumnIndex));
                        DoubleList groupHeaderRowHeightList = (DoubleList) defaultGroupHeaderRowHeightHash.get(new Integer(groupColumnIndex));
                        for (int ci = 0; groupHeaderCellElementList != null && ci < groupHeaderCellElementList.size(); ci++) {
                            CellElement cellElement = (CellElement) groupHeaderCellElementList.get(ci);
                            //clone,对单元格的值进行代换
                            cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                            cellElement.setRow(cellElement.getRow() + rowIndex);
                            workSheet.addCellElement(cellElement, false);
                        }
                        //设定行高
                        for (int i = 0; groupHeaderRowHeightList != null && i < groupHeaderRowHeightList.size(); i++) {
                            workSheet.setRowHeight(rowIndex + i, groupHeaderRowHeightList.get(i));
                        }
                        // rowIndex moves past the level's header rows even when the level has
                        // none, in which case it moves by 0.
                        rowIndex = rowIndex + groupHeaderRowHeightList.size();
                    }
                } else {
                    //判断控制列是否相等(根据控制列的顺序判断相等性, 当不相等时,生成一组分组的控制列的尾头)
                    int gi = 0;
                    // gi ends at the first level whose value differs from the previous row,
                    // compared outermost first; if no level changed, gi equals the number of
                    // levels.
                    for (; groupColumnIndices != null && gi < groupColumnIndices.length; gi++) {
                        int groupColumnIndex = groupColumnIndices[gi];
                        if (!ComparatorUtils.equals(curRowDataArray[groupColumnIndex],
                                lastRowDataArray[groupColumnIndex])) {
                            //分组变化时组内记录数置1
                            groupDetail_number = 1;
                            break;
                        }
                    }

                    // A change at level gi closes that level and all deeper ones. Example: levels
                    // [Region, City], previous row (East, A), current (East, B) gives gi = 1, so
                    // only the City footer is stamped, City functions reset and a City header
                    // opened; a Region change gives gi = 0 and closes City then Region.
                    if (groupColumnIndices != null && gi != groupColumnIndices.length) {
                        //生成分组头之前计算先前数据的分组汇总
                        for (int i = groupColumnIndices.length - 1; i >= gi; i--) {
                            // Footers are stamped before the current row's values are bound and
                            // before setSummary runs, so they still see the previous row's column
                            // values and the finished totals of the group being closed.
                            int groupColumnIndex = groupColumnIndices[i];
                            List groupFooterCellElementList = (List) groupFooterCellElementHash.get(new Integer(groupColumnIndex));
                            DoubleList groupFooterRowHeightList = (DoubleList) defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));
                            for (int ci = 0; groupFooterCellElementList != null && ci < groupFooterCellElementList.size(); ci++) {
                                CellElement cellElement = (CellElement) groupFooterCellElementList.get(ci);
                                //clone处理,对单元格的值进行代入
                                cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                                cellElement.setRow(cellElement.getRow() + rowIndex);
                                workSheet.addCellElement(cellElement, false);
                            }
                            //设定行高
                            for (int gfi = 0; groupFooterRowHeightList != null && gfi < groupFooterRowHeightList.size(); gfi++) {
                                workSheet.setRowHeight(rowIndex + gfi, groupFooterRowHeightList.get(gfi));
                            }
                            rowIndex = rowIndex + groupFooterRowHeightList.size();
                        }
                        //设定列值
                        setColumnNameValue(curRowDataArray);
                        //重置分组函数, 就是重置分组控制列之后的列
                        resetGroupSummary(gi);
                        //设定新的一组数据的值
                        setGroupSummary();
                        //新追加的此行数据应该算到自己的组里
                        groupDetail_number = 1;

                        // Publishes the restarted count of 1 before the new headers are evaluated.
                        setGroupDetailNumber();

                        //生成分组头
                        for (int i = gi; i < groupColumnIndices.length; i++) {
                            int groupColumnIndex = groupColumnIndices[i];
                            List groupHeaderCellElementList = (List) groupHeaderCellElementHash.get(new Integer(groupColumnIndex));
                            DoubleList groupHeaderRowHeightList = (DoubleList) defaultGroupHeaderRowHeightHash.get(new Integer(groupColumnIndex));

                            for (int ci = 0; groupHeaderCellElementList != null && ci < groupHeaderCellElementList.size(); ci++) {
                                CellElement cellElement = (CellElement) groupHeaderCellElementList.get(ci);
                                //clone处理,对单元格的值进行代入
                                cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                                cellElement.setRow(cellElement.getRow() + rowIndex);
                                workSheet.addCellElement(cellElement, false);
                            }
                            //设定行高
                            for (int ghi = 0; groupHeaderRowHeightList != null && ghi < groupHeaderRowHeightList.size(); ghi++) {
                                workSheet.setRowHeight(rowIndex + ghi, groupHeaderRowHeightList.get(ghi));
                            }
                            rowIndex = rowIndex + groupHeaderRowHeightList.size();
                        }
                    } else {
                        //设定列值
                        setColumnNameValue(curRowDataArray);
                    }
                }

                //设定汇总结果
                setSummary();
                //设定detail_number和groupDetail_number,pageDetail_number
                setDetailNumber();
                // The counters were advanced when the row was read; publishing them now means
                // detail cells see this row counted, so the third row read shows $$detail_number
                // 3.
                setGroupDetailNumber();
                setPageDetailNumber();

                //生成明细
                for (int ci = 0; ci < orgDetailElementList.size(); ci++) {
                    // Column-reference entries get the raw row value written into their stored
                    // cell before that cell is cloned for painting like any other; list entries of
                    // any other type are skipped.
                    CellElement cellElement;
                    Object cellElementObj = orgDetailElementList.get(ci);
                    if (cellElementObj instanceof GroupFormulaColumnIndex) {
                        GroupFormulaColumnIndex groupFormulaColumnIndex = (GroupFormulaColumnIndex) cellElementObj;
                        cellElement = groupFormulaColumnIndex.getCellElement();
                        // The stored template cell is overwritten on every row, so it always holds
                        // the latest row's value.
                        cellElement.setValue(curRowDataArray[groupFormulaColumnIndex.getColumnIndex()]);
                    } else if (cellElementObj instanceof CellElement) {
                        cellElement = (CellElement) cellElementObj;
                    } else {
                        continue;
                    }
                    cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                    cellElement.setRow(cellElement.getRow() + rowIndex);
                    workSheet.addCellElement(cellElement, false);
                }

                // Every data row repeats the detail section's heights, so the output grows by the
                // detail row count per data row.
                for (int di = 0; defaultDetailRowHeightList != null && di < defaultDetailRowHeightList.size(); di++) {
                    workSheet.setRowHeight(rowIndex + di, defaultDetailRowHeightList.get(di));
                }
                rowIndex = rowIndex + defaultDetailRowHeightList.size();
            }
        }

        //生成总的分组尾
        if (groupColumnIndices != null) {
            // After the last row every level is closed, innermost first, showing final group
            // totals; this also runs when no row was read, stamping each footer once.
            for (int gi = groupColumnIndices.length - 1; gi >= 0; gi--) {
                int groupColumnIndex = groupColumnIndices[gi];
                List groupFooterCellElementList = (List) groupFooterCellElementHash.get(new Integer(groupColumnIndex));
                DoubleList groupFooterRowHeightList = (DoubleList) defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));
                for (int ci = 0; groupFooterCellElementList != null && ci < groupFooterCellElementList.size(); ci++) {
                    CellElement cellElement = (CellElement) groupFooterCellElementList.get(ci);
                    //clone处理,对单元格的值进行代入
                    cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                    cellElement.setRow(cellElement.getRow() + rowIndex);
                    workSheet.addCellElement(cellElement, false);
                }
                //设定行高
                for (int gfi = 0; groupFooterRowHeightList != null && gfi < groupFooterRowHeightList.size(); gfi++) {
                    workSheet.setRowHeight(rowIndex + gfi, groupFooterRowHeightList.get(gfi));
                }
                rowIndex = rowIndex + groupFooterRowHeightList.size();
            }

        }

        //生成页尾
        for (int i = 0; i < pageFooterCellElementList.size(); i++) {
            // The page footer is stamped once after all data and group footers, with aggregates
            // covering the whole table.
            CellElement cellElement = (CellElement) pageFooterCellElementList.get(i);
            cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
            cellElement.setRow(cellElement.getRow() + rowIndex);
            workSheet.addCellElement(cellElement, false);
        }
        //设定行高
        for (int i = 0; i < defaultPageFooterRowHeightList.size(); i++) {
            workSheet.setRowHeight(rowIndex + i, defaultPageFooterRowHeightList.get(i));
        }
        rowIndex = rowIndex + defaultPageFooterRowHeightList.size();

        //生成报表尾
        for (int i = 0; i < reportFooterCellElementList.size(); i++) {
            // Evaluated in place after all rows, so report footer cells see final grand totals and
            // the last row's column values.
            CellElement cellElement = (CellElement) reportFooterCellElementList.get(i);
            ReportHelper.applyCellElementForPaint(calculator, cellElement);
            cellElement.setRow(cellElement.getRow() + rowIndex);
            workSheet.addCellElement(cellElement, false);
        }
        //设定行高
        for (int i = 0; i < defaultReportFooterRowHeightList.size(); i++) {
            workSheet.setRowHeight(rowIndex + i, defaultReportFooterRowHeightList.get(i));
        }
        rowIndex = rowIndex + defaultReportFooterRowHeightList.size();


        //进行value相同，合并同一列相邻单元格
        //得到单元格数组
        List cellElementList = new ArrayList();
        // Every stamped cell is taken out, vertically adjacent cells with equal values are merged
        // by the helper, and the results are re-added with the one-argument addCellElement.
        int count = workSheet.getCellElementCount();
        for (int i = 0; i < count; i++) {
            cellElementList.add(workSheet.getCellElement(i));
        }

        GroupReportHelper.mergeSameValueCellVertically(cellElementList);

        //把数组中单元格结果搬回WorkSheet中
        workSheet.removeAllCellElements();
        count = cellElementList.size();
        for (int i = 0; i < count; i++) {
            workSheet.addCellElement((CellElement) cellElementList.get(i));
        }

        //释放数据表格
        try {
            // Release failures are printed, not logged, and do not stop the sheet from being
            // returned.
            tableData.release();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // The caller receives a WorkSheet carrying the template's widths, settings, headers and
        // footers.
        return workSheet;
    }

    /**
     * Moves the cursor to the next table row. It returns false at the end of data or on any read
     * error, and on success advances all three row counters together.
     */
    private boolean getNextRowDataArray() {

        int columnCount = columnNames.length;

        // The first call only allocates; every later call first copies the current row into
        // lastRowDataArray, so group-change checks can compare a row with the one before it.
        if (curRowDataArray == null) {
            curRowDataArray = new Object[columnCount];
        } else {
            if (lastRowDataArray == null) {
                lastRowDataArray = new Object[columnCount];
            }
            //将当前行的值赋值给上一行
            System.arraycopy(curRowDataArray, 0, lastRowDataArray, 0, curRowDataArray.length);
        }

        try {
            // The next index is tested before any value is read; when hasRow is false, curRowIndex
            // and the counters stay put and curRowDataArray still holds the last row read.
            if (!tableData.hasRow(curRowIndex + 1)) {
                return false;
            }
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                // Values are fetched by position for every column named in columnNames, so both
                // arrays line up with those names.
                curRowDataArray[columnIndex] = tableData.getValueAt(curRowIndex + 1, columnIndex);
            }
        } catch (Exception e) {
            FRCoreContext.log(e);
            return false;
        }

        // The cursor and counters move only after a full row has been copied.
        curRowIndex++;
        detail_number++;            //总记录数 + 1
        groupDetail_number++;       //分组内记录数 + 1
        pageDetail_number++;        //页内记录数 + 1

        return true;
    }

    /**
     * Registers aggregate functions named in a formula. Names take the forms <Kind>Of<col>(Page),
     * <Kind>Of<sum>(G:<group>) and <Kind>Of<col>, where Kind is Sum, Avg, Count, Max, Min, Date or
     * None, and only summary columns are matched.
     */
    private void collectFunctionList(String content) {
        if (summaryColumnIndices == null) {
            return;
        }

        // A quick filter: any aggregate name contains Of, so text without it needs no further
        // matching.
        if (!content.matches(".*Of.*")) {
            return;
        }

        if (content.matches(".*\\Q(Page)\\E.*")) {
            for (int i = 0; i < summaryColumnIndices.length; i++) {
                int summaryColumnIndex = summaryColumnIndices[i];
                String columnName = columnNames[summaryColumnIndex];
                // \Q and \E make the name literal, so parentheses and other symbols in the column
                // name are not regex syntax. Example: with summary column Amount, text containing
                // SumOfAmount(Page) registers a SumFunction named SumOfAmount(Page) in that
                // column's page list.
                if (content.matches(new StringBuffer().append(".*\\QSumOf").append(columnName).append("(Page)\\E.*").toString())) {
                    addNameFunctionToList(pageNameFunctions[i],
                            new NameFunction(new StringBuffer().append("SumOf").append(columnName).append("(Page)").toString(), new SumFunction()));
                }
                if (content.matches(new StringBuffer().append(".*\\QAvgOf").append(columnName).append("(Page)\\E.*").toString())) {
                    addNameFunctionToList(pageNameFunctions[i],
                            new NameFunction(new StringBuffer().append("AvgOf").append(columnName).append("(Page)").toString(), new AverageFunction()));
                }
                if (content.matches(new StringBuffer().append(".*\\QCountOf").append(columnName).append("(Page)\\E.*").toString())) {
                    addNameFunctionToList(pageNameFunctions[i],
                            new NameFunction(new StringBuffer().append("CountOf").append(columnName).append("(Page)").toString(), new CountFunction()));
                }
                if (content.matches(new StringBuffer().append(".*\\QMaxOf").append(columnName).append("(Page)\\E.*").toString())) {
                    addNameFunctionToList(pageNameFunctions[i],
                            new NameFunction(new StringBuffer().append("MaxOf").append(columnName).append("(Page)").toString(), new MaxFunction()));
                }
                if (content.matches(new StringBuffer().append(".*\\QMinOf").append(columnName).append("(Page)\\E.*").toString())) {
                    addNameFunctionToList(pageNameFunctions[i],
                            new NameFunction(new StringBuffer().append("MinOf").append(columnName).append("(Page)").toString(), new MinFunction()));
                }
                if (content.matches(new StringBuffer().append(".*\\QDateOf").append(columnName).append("(Page)\\E.*").toString())) {
                    addNameFunctionToList(pageNameFunctions[i],
                            new NameFunction(new StringBuffer().append("DateOf").append(columnName).append("(Page)").toString(), new DateFunction()));
                }
                if (content.matches(new StringBuffer().append(".*\\QNoneOf").append(columnName).append("(Page)\\E.*").toString())) {
                    addNameFunctionToList(pageNameFunctions[i],
                            new NameFunction(new StringBuffer().append("NoneOf").append(columnName).append("(Page)").toString(), new NoneFunction()));
                }
            }
        }

        // Every summary and grouping column pair is tested. Example: AvgOfAmount(G:Region) adds an
        // AverageFunction to the list for Amount's position and Region's level.
        if (content.matches(".*\\Q(G:\\E.*")) {
            for (int i = 0; i < summaryColumnIndices.length; i++) {
                int summaryColumnIndex = summaryColumnIndices[i];
                for (int j = 0; j < groupColumnIndices.length; j++) {
                    int groupColumnIndex = groupColumnIndices[j];
                    List list = groupNameFunctionsArray[i][j];
                    String summaryColumnName = columnNames[summaryColumnIndex];
                    String groupColumnName = columnNames[groupColumnIndex];
                    if (content.matches(new StringBuffer().append(".*\\QSumOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")\\E.*").toString())) {
                        addNameFunctionToList(list,
                                new NameFunction(new StringBuffer().append("SumOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")").toString(), new SumFunction()));
                    }
                    if (content.matches(new StringBuffer().append(".*\\QAvgOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")\\E.*").toString())) {
                        addNameFunctionToList(list,
                                new NameFunction(new StringBuffer().append("AvgOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")").toString(), new AverageFunction()));
                    }
                    if (content.matches(new StringBuffer().append(".*\\QCountOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")\\E.*").toString())) {
                        addNameFunctionToList(list,
                                new NameFunction(new StringBuffer().append("CountOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")").toString(), new CountFunction()));
                    }
                    if (content.matches(new StringBuffer().append(".*\\QMaxOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")\\E.*").toString())) {
                        addNameFunctionToList(list,
                                new NameFunction(new StringBuffer().append("MaxOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")").toString(), new MaxFunction()));
                    }
                    if (content.matches(new StringBuffer().append(".*\\QMinOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")\\E.*").toString())) {
                        addNameFunctionToList(list,
                                new NameFunction(new StringBuffer().append("MinOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")").toString(), new MinFunction()));
                    }
                    if (content.matches(new StringBuffer().append(".*\\QDateOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")\\E.*").toString())) {
                        addNameFunctionToList(list,
                                new NameFunction(new StringBuffer().append("DateOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")").toString(), new DateFunction()));
                    }
                    if (content.matches(new StringBuffer().append(".*\\QNoneOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")\\E.*").toString())) {
                        addNameFunctionToList(list,
                                new NameFunction(new StringBuffer().append("NoneOf").append(summaryColumnName).append("(G:").append(groupColumnName).append(")").toString(), new NoneFunction()));
                    }
                }
            }
        }

        // Grand names are matched between word boundaries. Because ( ends a word, a page or group
        // reference such as SumOfAmount(Page) also registers the grand SumOfAmount, while
        // SumOfAmountX matches nothing for Amount.
        for (int i = 0; i < summaryColumnIndices.length; i++) {
            List list = grandNameFunctions[i];
            int summaryColumnIndex = summaryColumnIndices[i];
            String columnName = columnNames[summaryColumnIndex];
            if (content.matches(new StringBuffer().append(".*\\bSumOf").append(columnName).append("\\b.*").toString())) {
                addNameFunctionToList(list,
                        new NameFunction(new StringBuffer().append("SumOf").append(columnName).toString(), new SumFunction()));
            }
            if (content.matches(new StringBuffer().append(".*\\bAvgOf").append(columnName).append("\\b.*").toString())) {
                addNameFunctionToList(list,
                        new NameFunction(new StringBuffer().append("AvgOf").append(columnName).toString(), new AverageFunction()));
            }
            if (content.matches(new StringBuffer().append(".*\\bCountOf").append(columnName).append("\\b.*").toString())) {
                addNameFunctionToList(list,
                        new NameFunction(new StringBuffer().append("CountOf").append(columnName).toString(), new CountFunction()));
            }
            if (content.matches(new StringBuffer().append(".*\\bMaxOf").append(columnName).append("\\b.*").toString())) {
                addNameFunctionToList(list,
                        new NameFunction(new StringBuffer().append("MaxOf").append(columnName).toString(), new MaxFunction()));
            }
            if (content.matches(new StringBuffer().append(".*\\bMinOf").append(columnName).append("\\b.*").toString())) {
                addNameFunctionToList(list,
                        new NameFunction(new StringBuffer().append("MinOf").append(columnName).toString(), new MinFunction()));
            }
            if (content.matches(new StringBuffer().append(".*\\bDateOf").append(columnName).append("\\b.*").toString())) {
                addNameFunctionToList(list,
                        new NameFunction(new StringBuffer().append("DateOf").append(columnName).toString(), new DateFunction()));
            }
            if (content.matches(new StringBuffer().append(".*\\bNoneOf").append(columnName).append("\\b.*").toString())) {
                addNameFunctionToList(list,
                        new NameFunction(new StringBuffer().append("NoneOf").append(columnName).toString(), new NoneFunction()));
            }
        }

    }

    /**
     * Keeps names unique per list and keeps the first function registered. If two cells both use
     * SumOfAmount, only one function exists, so each row is added to it once.
     */
    private void addNameFunctionToList(List list, NameFunction nameFunction) {
        if (list == null) {
            list = new ArrayList();
        }
        boolean exist = false;
        for (int i = 0; i < list.size(); i++) {
            if (((NameFunction) list.get(i)).getName().equals(nameFunction.getName())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            list.add(nameFunction);
        }
    }

    /**
     * Binds each column both as name and as $name. Example: Region = East binds Region and $Region
     * to East; a failure on one column is logged and the rest are still bound.
     */
    private void setColumnNameValue(Object[] objs) {
        for (int k = 0; k < columnNames.length; k++) {
            try {
                calculator.set(columnNames[k], objs[k]);
                calculator.set(new StringBuffer().append("$").append(columnNames[k]).toString(), objs[k]);
            } catch (Exception exception) {
                FRCoreContext.log(exception);
            }
        }
    }

    /**
     * Adds the current row's value of each summary column to every registered function of that
     * column, for every group level and for the page and grand scopes, old-style functions
     * included, then publishes the results.
     */
    private void setSummary() {
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                int summaryColumnIndex = summaryColumnIndices[k];
                if (groupColumnIndices != null && groupColumnIndices.length > 0) {
                    for (int gii = 0; gii < groupColumnIndices.length; gii++) {
                        List subNameFunctionList = groupNameFunctionsArray[k][gii];
                        for (int i = 0; subNameFunctionList != null && i < subNameFunctionList.size(); i++) {
                            ((NameFunction) subNameFunctionList.get(i)).getFunction().addData(curRowDataArray[summaryColumnIndex]);
                        }
                    }
                    // Old-style group functions exist for every level, so each level is fed the
                    // row even though all levels share one name.
                    if (oldGroupSummaryArray != null) {
                        for (int gii = 0; gii < groupColumnIndices.length; gii++) {
                            oldGroupSummaryArray[k][gii].getFunction().addData(curRowDataArray[summaryColumnIndex]);
                        }
                    }
                }

                List grandNameFunctionList = grandNameFunctions[k];
                List pageNameFunctionList = pageNameFunctions[k];

                for (int i = 0; grandNameFunctionList != null && i < grandNameFunctionList.size(); i++) {
                    ((NameFunction) grandNameFunctionList.get(i)).getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }

                if (odlGrandSummarys != null) {
                    odlGrandSummarys[k].getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }

                for (int i = 0; pageNameFunctionList != null && i < pageNameFunctionList.size(); i++) {
                    ((NameFunction) pageNameFunctionList.get(i)).getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }

                if (oldPageSummarys != null) {
                    oldPageSummarys[k].getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }
            }
        }

        // Published in group, page, grand order; where page and grand share a name, the grand
        // value written last is what cells see.
        setGroupSummary();
        setPageSummary();
        setGrandSummary();
    }

    /**
     * Binds each page function's current result under its name; a failing result is logged and the
     * previous binding stays.
     */
    private void setPageSummary() {
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = pageNameFunctions[k];
                for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
                    try {
                        calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }

        compatePageSummary();
    }

    /**
     * Clears the page functions without publishing; a setPageSummary call is needed before cells
     * see the cleared values.
     */
    private void resetPageSummary() {
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = pageNameFunctions[k];
                for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
                    nameFunction.getFunction().reset();
                }
            }
        }

        resetCompatePageSummary();
    }

    /**
     * With no grouping columns nothing is published, old-style group functions included.
     */
    private void setGroupSummary() {
        if (groupColumnIndices == null) {
            return;
        }
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
                        NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
                        try {
                            calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }
                }

            }
        }
        compateGroupSummary();
    }

    /**
     * Clears levels idx and deeper only. Example: with levels [Region, City], idx = 1 clears
     * City's functions while Region's keep accumulating.
     */
    private void resetGroupSummary(int idx) {
        if (groupColumnIndices == null) {
            return;
        }
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                for (int gi = idx; gi < groupColumnIndices.length; gi++) {
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
                        NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
                        nameFunction.getFunction().reset();
                    }
                }

            }
        }
        resetCompateGroupSummary(idx);
    }

    /**
     * Binds each grand function's current result under its name, then the old-style grand results.
     */
    private void setGrandSummary() {
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = grandNameFunctions[k];
                for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
                    try {
                        calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
        compateGrandSummary();
    }

    /**
     * Clears grand functions without publishing; used once before the first row.
     */
    private void resetGrandSummary() {
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                List nameFunctionList = grandNameFunctions[k];
                for (int i = 0; nameFunctionList != null && i < nameFunctionList.size(); i++) {
                    NameFunction nameFunction = (NameFunction) nameFunctionList.get(i);
                    nameFunction.getFunction().reset();
                }
            }
        }
        resetCompateGrandSummary();
    }

    //兼容旧汇总函数: 页汇总
    private void compatePageSummary() {
        // The guard mirrors the condition under which oldPageSummarys was built from the grand
        // data functions; entries left null by a failed clone are skipped.
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < oldPageSummarys.length; i++) {
                NameFunction nameFunction = oldPageSummarys[i];
                if (nameFunction != null) {
                    try {
                        calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
    }

    //兼容旧汇总函数: 重置页汇总
    private void resetCompatePageSummary() {
        // Clears old-style page functions so their next published result starts from no data.
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < oldPageSummarys.length; i++) {
                NameFunction nameFunction = oldPageSummarys[i];
                if (nameFunction != null) {
                    nameFunction.getFunction().reset();
                }
            }
        }
    }

    //兼容旧汇总函数: 总汇总
    private void compateGrandSummary() {
        // Publishes each old-style grand result under its $$$<column> name.
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < odlGrandSummarys.length; i++) {
                NameFunction nameFunction = odlGrandSummarys[i];
                if (nameFunction != null) {
                    try {
                        calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
    }

    /**
     * Clears old-style grand functions, skipping entries whose clone failed.
     */
    private void resetCompateGrandSummary() {
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < odlGrandSummarys.length; i++) {
                NameFunction nameFunction = odlGrandSummarys[i];
                if (nameFunction != null) {
                    nameFunction.getFunction().reset();
                }
            }
        }
    }

    //兼容旧汇总函数: 分组汇总
    private void compateGroupSummary() {
        // Publishes levels in order for each summary column, so the innermost level's result is
        // what remains under the shared $$<column> name.
        if (groupReport.getSubDataFunctions() != null && summaryColumnIndices != null) {
            for (int li = 0; li < oldGroupSummaryArray.length; li++) {
                NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
                for (int i = 0; i < groupCompateSummarys.length; i++) {
                    NameFunction nameFunction = groupCompateSummarys[i];
                    if (nameFunction != null) {
                        try {
                            calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Like resetGroupSummary, clears only levels idx and deeper of each summary column's old-style
     * functions.
     */
    private void resetCompateGroupSummary(int idx) {
        if (groupReport.getSubDataFunctions() != null && summaryColumnIndices != null) {
            for (int li = 0; li < oldGroupSummaryArray.length; li++) {
                NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
                for (int i = idx; i < groupCompateSummarys.length; i++) {
                    NameFunction nameFunction = groupCompateSummarys[i];
                    if (nameFunction != null) {
                        nameFunction.getFunction().reset();
                    }
                }
            }
        }
    }

    private void setDetailNumber() {
        try {
            // Publishes the running row count as an Integer; a failing set is logged and ignored.
            calculator.set("$$detail_number", new Integer(detail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }

    }

    private void setGroupDetailNumber() {
        try {
            // Called both after a group change and after each row, so headers and detail cells
            // both see the current group count.
            calculator.set("$$groupDetail_number", new Integer(groupDetail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }

    private void setPageDetailNumber() {
        try {
            // Publishes the page row count, which keeps counting over the whole table.
            calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }
}
