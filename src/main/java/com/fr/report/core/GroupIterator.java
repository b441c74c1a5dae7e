package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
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
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.parameter.Parameter;
import com.fr.report.render.DefaultFunctionRender;
import com.fr.report.render.FunctionRender;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * 该类对分组报表进行迭代运算,并针对特定数据进行分页
 *
 */
public class GroupIterator implements Iterator
{
    // 被分页的分组报表的组
    private GroupReport groupReport;
    /**
     * Maps table data names to TableData objects; when the report's own table data is a
     * NameTableData, the constructor looks its name up here and uses the result in its place.
     */
    private Map parameterTableDataMap;
    // 函数名字渲染器
    private FunctionRender functionRender;
    // 是否收缩行高以适应内容
    private boolean isShrink;
    // 表达式计算器
    private Calculator calculator;
    // 数据
    private TableData tableData;
    // 分组报表数据的列列名
    private String[] columnNames;

    // 当前行
    private int curRowIndex = -1;
    // 当前行的数据
    private Object[] curRowDataArray;
    // 前一行的数据
    private Object[] lastRowDataArray;
    // 分组列的列索引
    private int[] groupColumnIndices;
    // 汇总列的列索引
    private int[] summaryColumnIndices;
    // 求和等函数(NameFunction对象组成的二维数组)
    // 第一维表示汇总列，第二维表示分组列
    private List[][] groupNameFunctionsArray;
    /**
     * One list of NameFunction per summary column, in the order of summaryColumnIndices, for
     * functions over all rows; collectFunctionList fills it and calAndSetSummary feeds every row
     * into it.
     */
    private List[] grandNameFunctions;
    /**
     * Same layout as grandNameFunctions but scoped to the current page list;
     * generateNewGroupReportPageList resets these functions each time a new page list starts.
     */
    private List[] pageNameFunctions;

    // 组表头的求和缓存
    private Map groupHeaderSummaryMap = new HashMap();
    // 兼容老模板的汇总函数
    private NameFunction[][] oldGroupSummaryArray;
    /**
     * Functions from the template's grand data functions, one per summary column, each published
     * under "$$$" plus the column name.
     */
    private NameFunction[] oldGrandSummarys;
    /**
     * Same source functions and the same "$$$" plus column name names as oldGrandSummarys, so
     * whichever of compateGrandSummary and compatePageSummary runs last decides what the
     * calculator holds; calAndSetSummary publishes page results last.
     */
    private NameFunction[] oldPageSummarys;

    // 各种情况下的行高数组
    private DoubleList defaultReportHeaderRowHeightList = new DoubleList();
    /**
     * Heights of the page header rows; every page list starts with these rows, so they count
     * against the space of each page.
     */
    private DoubleList defaultPageHeaderRowHeightList = new DoubleList();
    /**
     * Group header row heights keyed by Integer of the group column index, one DoubleList per
     * group level.
     */
    private Hashtable defaultGroupHeaderRowHeightHash = new Hashtable();
    /**
     * Detail row heights, used for each data row and for each filler row made by
     * makeupBlankDetail.
     */
    private DoubleList defaultDetailRowHeightList = new DoubleList();
    /**
     * Group footer row heights keyed by Integer of the group column index, as for the headers.
     */
    private Hashtable defaultGroupFooterRowHeightHash = new Hashtable();
    /**
     * Page footer row heights; every fit check subtracts their sum, so room for the page footer is
     * always kept free on each page.
     */
    private DoubleList defaultPageFooterRowHeightList = new DoubleList();
    /**
     * Report footer row heights; an empty list means the report has no report footer and the final
     * page footer is added by dealWithCurrentReportPageList.
     */
    private DoubleList defaultReportFooterRowHeightList = new DoubleList();

    // 各种报表区域的单元格数据
    private List reportHeaderCellElementList = new ArrayList();
    /**
     * Page header cells cloned from the template with rows numbered from 0 within the region;
     * dealWithCurrentReportPageList evaluates them when a page list is finished.
     */
    private List pageHeaderCellElementList = new ArrayList();
    /**
     * Group header cell lists keyed by Integer of the group column index; lookups use the same key
     * as the row height hash.
     */
    private Hashtable groupHeaderCellElementHash = new Hashtable();
    /**
     * Group footer cell lists keyed like the headers; a level whose list is missing or empty still
     * goes through the footer paging in addGroupCellElementListToReportPage.
     */
    private Hashtable groupFooterCellElementHash = new Hashtable();
    /**
     * Page footer cells, evaluated again for every page so $$page_number and page functions match
     * that page.
     */
    private List pageFooterCellElementList = new ArrayList();
    /**
     * Report footer cells, placed once after the last data row by
     * addReportFooterCellElementListToReportPage.
     */
    private List reportFooterCellElementList = new ArrayList();
    // 明细区域的单元格元素(按行排好序)
    private List orgDetailElementList = new ArrayList();
    /**
     * Float elements that flow below the report footer; paintReportPage draws them on the first
     * page it paints and then sets this to null so they appear once.
     */
    private List floatElementExecuteHelperList;

    /**
     * Paging setting of the report header: PAGE or REPAGE gives it a page list of its own when it
     * has cells, and REPAGE also restarts page numbering.
     */
    private int reportHeaderPage = PageUtils.NOPAGE;
    /**
     * Paging setting of the report footer, handled the same way once all rows are placed.
     */
    private int reportFooterPage = PageUtils.NOPAGE;
    /**
     * One paging setting per group level in groupColumnIndices order; the constructor substitutes
     * a zero array of the right length when the template gives none.
     */
    private int[] groupPages = null;// 重算页码或分页设置
    /**
     * Per group level, how many groups must have started before that level's footer may apply its
     * paging setting; compared with groupIndices, which counts started groups.
     */
    private int[] groupCountsToPage = null;// 有组计数,用于换页

    /**
     * Widths of every template column, used both to split columns into bands and to place cells in
     * pixels when painting.
     */
    private DynamicValueList columnWidthList;
    /**
     * Column band boundaries: band k covers columns from get(k) up to but not including get(k +
     * 1), so size() - 1 is the number of ReportPages in every page list.
     */
    private IntList columnSepIndexList = new IntList();
    // 所有已分页的分组报表页包装列表的列表
    private java.util.List groupReportPageLists = new CacheObjectList();
    // 暂未分页的分组报表页包装列表
    private java.util.List tmpReportPageLists = new LinkedList();
    // 当前分组报表页包装列表
    private GroupReportPageList currentGroupReportPageList;

    // 每页的纸张画布高
    private double paperPaintHeight;

    // 总页数
    private ObjectInteger totalPageNumber = new ObjectInteger(0);
    /**
     * One ObjectInteger per page numbering run; each GroupReportPageList stores an index into this
     * list, and every REPAGE appends a fresh counter so later lists count separately.
     */
    private java.util.List totalPageNumberList = new ArrayList();

    // 当前页码
    private int pageNumber = 1;
    // 下一个页面在页面列表中的索引
    private int nextPageIdxInPageList = -1;

    // 当前详细条目数（要递增）
    private int detail_number = 0;
    // 当前分组内详细条目数（要递增）
    private int groupDetail_number = 0;
    // 当前页码内详细条目数（要递增）
    private int pageDetail_number = 0;

    // 在每组之内列名的数组
    private String[] inGroupOfColumns = new String[0];

    // 记录分组计数用
    private int[] groupIndices = new int[0];

    // 页脚是否放在页面底部
    private boolean pageFooterAtBottom = false;

    // 页脚是否放在报表尾后
    private boolean pageFooterAfterReportFooter = false;

    // 分页线程
    private Thread pageGenerateThread;
    // 线程停止标志
    private boolean stopThread = false;
    // 第一行
    boolean firstRow = true;
    // 允许读取
    private boolean enableGet = true;
    //包含totalPageNumber的单元格元素
    private boolean hasTotalPageCell = false;
    //完成生成页数
    private boolean finishPageGenerate = false;
    // checkout结果
    private boolean checkOutResult = false;

    /**
     * 在后台逐行遍历数据并生成分组报表页的线程
     */
    static class PageGenerateThread extends Thread {

        /**
         * The iterator whose fields this thread reads and writes directly; all progress lives
         * there, not in the thread.
         */
        private final GroupIterator iterator;

        /**
         * Only keeps the iterator; run does all the work.
         */
        PageGenerateThread(GroupIterator iterator) {
            this.iterator = iterator;
        }

        /**
         * Each pass handles one row already read: group changes and headers, the detail row, then
         * footers for groups that end before the next row. An early return leaves every piece of
         * state in the iterator, so a thread that next starts later resumes with the same row.
         * When rows run out it emits the closing footers, report footer and last page footer,
         * stores the last page number and releases the remaining lists.
         */
        public void run() {
            // Cleared on every start so that a thread started again by next does not stop at once
            // because of an earlier stop request.
            iterator.stopThread = false;
            while (true) {
                // Set through setStopThread; the table data is released and the thread ends
                // without finishing the remaining pages.
                if (iterator.stopThread) {
                    try {
                        iterator.tableData.release();
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                    return;
                }
                //未读取的页面太多时, 就结束线程
                //防止溢出
                if (iterator.groupReportPageLists.size() > 40 && !iterator.hasTotalPageCell) {
                    FRContext.getFRContext().getLogger().log(Level.INFO, "stop for too much idle pages");
                    return;
                }
                // Null only when the data has no rows and the detail is hidden, because
                // getNextRowDataArray otherwise keeps a row; the loop is skipped and only the
                // closing footers and report footer follow.
                if (iterator.curRowDataArray == null) {
                    break;
                }
                // gi ends as the outermost group level whose value differs from the previous row,
                // or groupColumnIndices.length when none differs. Example: levels region and city,
                // previous row (East, Rome) and current row (East, Milan) give gi = 1, so only the
                // city group restarts.
                int gi = 0;
                // Runs at most once, since it ends in break, and only for rows after the first;
                // the first row is handled by the block that follows.
                for (; !iterator.firstRow; ) {
                    // 在进入每行前判断当前行的值与前一行的值
                    for (gi = 0; iterator.groupColumnIndices != null && gi < iterator.groupColumnIndices.length; gi++) {
                        int groupColumnIndex = iterator.groupColumnIndices[gi];
                        if (!ComparatorUtils.equals(iterator.curRowDataArray[groupColumnIndex], iterator.lastRowDataArray[groupColumnIndex])) {
                            break;
                        }
                    }
                    // 重新设置groupDetail_number
                    iterator.setColumnNameValue(iterator.curRowDataArray);
                    // The new row's column values are published before any header is evaluated, so
                    // headers of the new group see its values; groupDetail_number was set to 1
                    // when this row was found to open a new group.
                    iterator.setGroupDetailNumber();

                    // 对齐组表头、组表尾中有汇总返回值的情形
                    // 先解决组表头的情形
                    // 思路：给组表头中的所有汇总数值函数赋初值(0), 再进行到组表头的addGroupCellElementListToReportPage()方法中扫描结果
                    // 计算本行的组表头汇总函数的值
                    iterator.setGroupHeaderSummary();

                    // Just before this, setGroupHeaderSummary wrote the final group function
                    // results into the Value objects of the groups that ended. gi == 0 means the
                    // outermost group changed and every open group closed, and only then are the
                    // lists held in tmpReportPageLists made readable.
                    if (gi == 0) {
                        iterator.groupReportPageLists.addAll(iterator.tmpReportPageLists);
                        iterator.tmpReportPageLists.clear();
                    }

                    //换组后，先变换之前的组里面的东西
                    // 重置表头汇总信息
                    iterator.resetGroupHeaderSummary(gi);
                    // Headers for levels gi and deeper are evaluated here while the calculator
                    // maps the group function names to freshly zeroed Value objects; only
                    // afterwards do resetGroupSummary and setGroupSummary put the restarted
                    // running results back under those names for the detail rows.
                    if (iterator.groupColumnIndices != null) {
                        for (int i1 = gi; i1 < iterator.groupColumnIndices.length; i1++) {
                            // Counts groups started at this level since its counter was last
                            // cleared; the footer code compares it with groupCountsToPage.
                            iterator.groupIndices[i1]++;
                            int groupColumnIndex = iterator.groupColumnIndices[i1];
                            List groupHeaderCellElementList = (List)iterator.groupHeaderCellElementHash.get(new Integer(groupColumnIndex));
                            DoubleList groupHeaderRowHeightList = (DoubleList)iterator.defaultGroupHeaderRowHeightHash.get(new Integer(groupColumnIndex));
                            //在换页后不重置汇总否则无法正确重算
                            // 添加组表头数据
                            iterator.addGroupCellElementListToReportPage(groupHeaderCellElementList, groupHeaderRowHeightList, false, 0);
                        }
                    }

                    // 设置inGroupOfxxx的值
                    for (int i1 = gi, len = iterator.groupColumnIndices.length; i1 < len; i1++) {
                        // Marks this level and all deeper levels as open; the footer code clears
                        // the same flags for the levels that close.
                        try {
                            iterator.calculator.set(iterator.inGroupOfColumns[i1], Boolean.TRUE);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }

                    //换组的时候重置组内的求和函数值
                    iterator.resetGroupSummary(gi);
                    // 设置当前分组值，然后设置“组内求和”函数对应的$$$columnName值等等
                    iterator.setGroupSummary();
                    // Leaves the one-shot loop; gi stays at the changed level but is not used
                    // further in this pass.
                    break;
                }

                // 对第一行特别处理
                if (iterator.firstRow) {
                    // The first row opens every group level: all headers are emitted after
                    // resetGroupHeaderSummary(0) creates a zero Value for every group function
                    // name, and all inGroupOf flags are set. No footers precede it, and the group
                    // functions were already reset in the constructor.
                    iterator.firstRow = false;
                    // 设置第一行的数据
                    iterator.setColumnNameValue(iterator.curRowDataArray);
                    // 对齐组表头、组表尾中有汇总返回值的情形
                    // 先解决组表头的情形
                    // 思路：给组表头中的所有汇总数值函数赋初值(0), 再进行到组表头的addGroupCellElementListToReportPage()方法中扫描结果
                    //重新初始化Group Header 汇总
                    iterator.resetGroupHeaderSummary(0);

                    // Same header emission as for later rows, here for every level starting at 0.
                    for (int gi1 = 0; iterator.groupColumnIndices != null && gi1 < iterator.groupColumnIndices.length; gi1++) {
                        iterator.groupIndices[gi1]++;
                        int groupColumnIndex1 = iterator.groupColumnIndices[gi1];
                        List groupHeaderCellElementList = (List)iterator.groupHeaderCellElementHash.get(new Integer(groupColumnIndex1));
                        DoubleList groupHeaderRowHeightList = (DoubleList)iterator.defaultGroupHeaderRowHeightHash.get(new Integer(groupColumnIndex1));
                        // 会运算出组里面的总函数的值填入一些单元格值
                        iterator.addGroupCellElementListToReportPage(groupHeaderCellElementList, groupHeaderRowHeightList, false, 0);
                    }
                    // 设置inGroupOfxxx的值
                    for (int i = 0, ilen = iterator.inGroupOfColumns.length; i < ilen; i++) {
                        // Every level is open from the first row on.
                        try {
                            iterator.calculator.set(iterator.inGroupOfColumns[i], Boolean.TRUE);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // 设置当前行的数据
                iterator.setDetailNumber();
                // The counters were advanced by getNextRowDataArray when this row was read; they
                // are published before the detail cells are evaluated so $$detail_number and the
                // others show this row's position.
                iterator.setGroupDetailNumber();
                iterator.setPageDetailNumber();
                // Places the detail cells, moving to a new page list when they do not fit, and
                // adds this row's summary column values to every function through
                // calAndSetSummary.
                iterator.addDetailCellElementListToReportPage(iterator.orgDetailElementList,
                        iterator.defaultDetailRowHeightList);
                //记录上一行数据
                if (!iterator.getNextRowDataArray()) {
                    // End of data: curRowDataArray still holds the last row, and the closing
                    // footers after the loop are evaluated with it.
                    break;
                }

                // 当下一行的值和这一行的值不同的时候
                int gi1 = 0;
                // Compares the row just read (now current) with the row just placed; gi1 ends at
                // the outermost changed level, or at the level count when the next row stays in
                // the same groups.
                for (gi1 = 0; iterator.groupColumnIndices != null && gi1 < iterator.groupColumnIndices.length; gi1++) {
                    int groupColumnIndex = iterator.groupColumnIndices[gi1];
                    if (!ComparatorUtils.equals(iterator.curRowDataArray[groupColumnIndex], iterator.lastRowDataArray[groupColumnIndex])) {
                        // 重置当前分组内详细条目数
                        iterator.groupDetail_number = 1;
                        break;
                    }
                }
                // 显示组尾
                // 设置inGroupOfxxx的值
                for (int i = iterator.groupColumnIndices.length - 1; i >= gi1; i--) {
                    // Levels from the innermost out to gi1 close, so their inGroupOf flags go
                    // false before their footers are evaluated; with no change, gi1 equals the
                    // level count and nothing closes.
                    try {
                        iterator.calculator.set(iterator.inGroupOfColumns[i], Boolean.FALSE);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
                // 从最后一个组开始算起
                if (iterator.groupColumnIndices != null) {
                    // Footers are emitted from the innermost closing level outward, matching how
                    // groups nest; each level decides its own page break after its footer.
                    boolean forcePage = true;
                    for (int i1 = iterator.groupColumnIndices.length - 1; i1 >= gi1; i1--) {
                        int groupColumnIndex = iterator.groupColumnIndices[i1];
                        List groupFooterCellElementList = (List)iterator.groupFooterCellElementHash.get(new Integer(groupColumnIndex));
                        DoubleList groupFooterRowHeightList = (DoubleList)iterator.defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));
                        // 再把单元格添加进报表页
                        int groupPage = iterator.groupPages[i1];
                        if (!(iterator.groupIndices[i1] >= iterator.groupCountsToPage[i1])) {
                            groupPage = 0;
                        }
                        // 添加组尾
                        iterator.addGroupCellElementListToReportPage(groupFooterCellElementList, groupFooterRowHeightList, true, groupPage);
                        // forcePage follows check() on the current list after the footer is added;
                        // a page break for this level happens only when it returns true.
                        if (iterator.currentGroupReportPageList.check()) {
                            forcePage = true;
                        } else {
                            forcePage = false;
                        }
                        // 组分页
                        if ((iterator.groupPages[i1] == PageUtils.PAGE || iterator.groupPages[i1] == PageUtils.REPAGE) && forcePage && iterator.groupIndices[i1] >= iterator.groupCountsToPage[i1]) {
                            // Starting the new list also finishes the current one through
                            // dealWithCurrentReportPageList; the level counter restarts, so the
                            // next break comes after another groupCountsToPage groups.
                            iterator.currentGroupReportPageList = iterator.generateNewGroupReportPageList();
                            iterator.groupIndices[i1] = 0;
                        }
                        // 非起始组的组索引重置为0
                        if (i1 > gi1) {
                            // Levels inside gi1 restart their counts each time an enclosing group
                            // closes, so their counts are per enclosing group; gi1 itself keeps
                            // counting.
                            iterator.groupIndices[i1] = 0;
                        }
                    }
                }

                // 当前页的明细行数达到设置的重复次数时分页
                int times = iterator.groupReport.getGroupReportAttr().getPageBreakAfterDetailRepeatTimes();
                // When pageBreakAfterDetailRepeatTimes is set, a page holds at most that many
                // detail rows. Reaching that number starts a new page list.
                if (times > 0 && times == iterator.currentGroupReportPageList.getDetailRowNumber()) {
                    // The equality test runs after the footers of this row; makeupBlankDetail
                    // reads the same setting to fill short pages with blank detail rows.
                    iterator.currentGroupReportPageList = iterator.generateNewGroupReportPageList();
                }
            }
            //完成分组明细内容的遍历
            iterator.setGroupHeaderSummary();
            // From here on setGrandSummary and compateGrandSummary publish real results even when
            // isOnlyLastShowGrand is set; before this point they publish an empty string.
            iterator.checkOutResult = true;
            // Runs after checkOutResult is set, so the closing footers and the report footer see
            // the whole-report results.
            iterator.setGrandSummary(); //完成最后合计项的计算
            // Fills the last page's detail area with blank rows, when the template asks for it,
            // before the closing footers are added.
            iterator.makeupBlankDetail(iterator.currentGroupReportPageList);
            // Reused below as the level index of the closing footer loops.
            int gi = 0;
            // End of data closes every group level, so all inGroupOf flags are cleared before the
            // closing footers are evaluated.
            for (int i = 0, ilen = iterator.inGroupOfColumns.length; i < ilen; i++) {
                try {
                    iterator.calculator.set(iterator.inGroupOfColumns[i], Boolean.FALSE);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // 计算组尾加报表尾总高使用到报表尾前是否需要分页
            double totalHeightLeft = 0;
            // totalHeightLeft is the height of all group footers plus the report footer still to
            // come. Example: inner footer 30, outer footer 20 and no report footer give 50; the
            // inner footer sees 50, the outer sees 20, which equals its own height, so it is the
            // last element.
            for (gi = iterator.groupColumnIndices.length - 1; gi >= 0; gi--) {
                int groupColumnIndex = iterator.groupColumnIndices[gi];
                totalHeightLeft = totalHeightLeft + ((DoubleList)iterator.defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex))).toSum();
            }
            totalHeightLeft = totalHeightLeft + iterator.defaultReportFooterRowHeightList.toSum();
            // Once set it stays true for the remaining, outer levels.
            boolean lastElement = false;

            // Closing footers run from the innermost level outward, the same order as in the row
            // loop.
            for (gi = iterator.groupColumnIndices.length - 1; gi >= 0; gi--) {
                int groupColumnIndex = iterator.groupColumnIndices[gi];
                List groupFooterCellElementList = (List)iterator.groupFooterCellElementHash.get(new Integer(groupColumnIndex));
                DoubleList groupFooterRowHeightList = (DoubleList)iterator.defaultGroupFooterRowHeightHash.get(new Integer(groupColumnIndex));

                // When the remaining height equals this footer's own height, nothing with height
                // follows it.
                if (totalHeightLeft == groupFooterRowHeightList.toSum()) {
                    lastElement = true;
                }

                // Same groupCountsToPage rule as in the row loop decides whether the footer
                // receives the level's paging setting.
                int groupPage = iterator.groupPages[gi];
                if (!(iterator.groupIndices[gi] >= iterator.groupCountsToPage[gi])) {
                    groupPage = 0;
                }

                iterator.addGroupCellElementListToReportPage(groupFooterCellElementList,
                        groupFooterRowHeightList, true, groupPage);

                // A group page break is skipped when nothing would follow it, so the report does
                // not end with an empty page list.
                if ((iterator.groupPages[gi] == PageUtils.PAGE || iterator.groupPages[gi] == PageUtils.REPAGE) && iterator.currentGroupReportPageList.check() && !lastElement) {
                    iterator.currentGroupReportPageList = iterator.generateNewGroupReportPageList();
                }

                // REPAGE after the last group of this level starts a new numbering run, so
                // anything after it counts from the first page number again.
                if (iterator.groupPages[gi] == PageUtils.REPAGE) {
                    iterator.totalPageNumber = new ObjectInteger(0);
                    iterator.totalPageNumberList.add(iterator.totalPageNumber);
                    iterator.pageNumber = iterator.groupReport.getReportSettings().getFirstPageNumber();
                }
                // Removes this footer's height before the next, outer level is tested.
                totalHeightLeft -= groupFooterRowHeightList.toSum();
            }
            // Stays true when there is no report footer, so dealWithCurrentReportPageList adds the
            // page footer to the last list.
            boolean lastPageForReportFooter = true;
            // An empty report footer height list means there is no report footer to place.
            if (iterator.defaultReportFooterRowHeightList.size() > 0) {
                //看一下是否需要新页
                if (iterator.reportFooterPage == PageUtils.PAGE || iterator.reportFooterPage == PageUtils.REPAGE) {
                    // The report footer gets a new page list only when check() on the current list
                    // returns true.
                    if (iterator.currentGroupReportPageList.check()) {
                        iterator.currentGroupReportPageList = iterator.generateNewGroupReportPageList();
                    }
                    // REPAGE for the report footer starts a new counter and numbering run before
                    // it is placed.
                    if (iterator.reportFooterPage == PageUtils.REPAGE) {
                        iterator.totalPageNumber = new ObjectInteger(0);
                        iterator.totalPageNumberList.add(iterator.totalPageNumber);
                        iterator.pageNumber = iterator.groupReport.getReportSettings().getFirstPageNumber();
                    }
                }

                // Places the report footer, moving to a new list if it does not fit; false means
                // the page footer was already placed before it.
                lastPageForReportFooter = iterator.addReportFooterCellElementListToReportPage(iterator.reportFooterCellElementList,
                        iterator.defaultReportFooterRowHeightList);
            }

            // Finishes the last list with $$isLastPage set; the page footer is added here unless
            // the report footer step already placed it.
            iterator.dealWithCurrentReportPageList(true, lastPageForReportFooter);
            // Stores the last page number in the counter of the current numbering run, which the
            // header and footer paintables and total-page cells read.
            iterator.totalPageNumber.setValue(iterator.currentGroupReportPageList.getLastPageNumber());

            //返回数据完成.
            iterator.finishPageGenerate = true;
            // Lets hasNext stop waiting when $$totalPage_number cells held readers back during
            // generation.
            iterator.enableGet = true;
            // Releases the lists still held for open groups now that every group is closed.
            iterator.groupReportPageLists.addAll(iterator.tmpReportPageLists);
            iterator.tmpReportPageLists.clear();
        }
    }

    /**
     * 编译显示在第几页上
     *
     * @param cellElement    单元格元素
     * @param basePageNumber 起始页码
     */
    private void setPageNumber(CellElement cellElement, int basePageNumber) {
        // Only formula cells are considered; others leave $$page_number as it is.
        if (cellElement == null || !(cellElement.getValue() instanceof Formula)) {
            return;
        }
        // substring(1) drops the leading "=" of the formula text before matching.
        String content = ((Formula)cellElement.getValue()).getContent().substring(1).trim(); // 表达式内容
        // Only formulas mentioning $$page_number get a value; \Q and \E make the dollar signs
        // match literally.
        if (content.matches(".*\\Q$$page_number\\E.*")) {
            // The cell's column picks its band, and $$page_number becomes the list's first page
            // number plus the band index. Example: bands [0, 5, 9], base 7 and a cell in column 6
            // fall in band 1, so $$page_number becomes 8.
            int columnIndex = cellElement.getColumn();
            for (int i = 0; i < columnSepIndexList.size() - 1; i++) {
                int startY = columnSepIndexList.get(i);
                int endY = columnSepIndexList.get(i + 1);
                if (columnIndex >= startY && columnIndex < endY) {
                    try {
                        calculator.set("$$page_number", new Integer(basePageNumber + i));
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 将表达式中引用过的本页内、组内、总汇总函数加入函数列表
     *
     * @param content 表达式内容
     */
    private void collectFunctionList(String content) {
        // For every summary column and each of seven function kinds, the FunctionRender builds the
        // exact text a formula uses for that function at page, group and whole-report scope;
        // whenever content contains that text, a NameFunction under that name is registered so
        // calAndSetSummary feeds it.
        if (summaryColumnIndices == null) {
            return;
        }

        // Prototypes only; each registered NameFunction gets its own clone, so every expression
        // keeps a separate running result.
        DataFunction[] functions = new DataFunction[]{
            new SumFunction(),
            new AverageFunction(),
            new MaxFunction(),
            new MinFunction(),
            new CountFunction(),
            new DateFunction(),
            new NoneFunction()
        };
        // 本页内求和等函数
        for (int i = 0; i < summaryColumnIndices.length; i++) {
            // Page scope: one entry per summary column in pageNameFunctions.
            int summaryColumnIndex = summaryColumnIndices[i];
            String columnName = columnNames[summaryColumnIndex];
            List list = pageNameFunctions[i];
            for (int fi = 0; fi < functions.length; fi++) {
                // The map tells the renderer which function and column to render; PAGE marks the
                // page-scoped form.
                Map map = new HashMap();
                map.put("FUNCTION", functions[fi]);
                map.put("SUMMARY", columnName);
                map.put("PAGE", new Boolean(true));
                String expression = functionRender.getExpression(map);
                // The rendered text is quoted with \Q and \E so characters such as $ match
                // literally anywhere in content.
                if (content.matches(".*\\Q" + expression + "\\E.*")) {
                    try {
                        // A function kind whose clone fails stops the constructor with a
                        // RuntimeException.
                        addNameFunctionToList(list, new NameFunction(expression, (DataFunction)functions[fi].clone()));
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            }
        }
        // 组内求和等函数
        if (groupColumnIndices != null) {
            // Group scope: one list per pair of summary column and group level in
            // groupNameFunctionsArray.
            for (int i = 0; i < summaryColumnIndices.length; i++) {
                int summaryColumnIndex = summaryColumnIndices[i];
                for (int j = 0; j < groupColumnIndices.length; j++) {
                    int groupColumnIndex = groupColumnIndices[j];
                    List list = groupNameFunctionsArray[i][j];
                    String summaryColumnName = columnNames[summaryColumnIndex];
                    String groupColumnName = columnNames[groupColumnIndex];
                    for (int fi = 0; fi < functions.length; fi++) {
                        Map map = new HashMap();
                        map.put("FUNCTION", functions[fi]);
                        map.put("SUMMARY", summaryColumnName);
                        // GROUP adds the group column, so each pair of summary column and group
                        // level renders its own text.
                        map.put("GROUP", groupColumnName);
                        String expression = functionRender.getExpression(map);
                        if (content.matches(".*\\Q" + expression + "\\E.*")) {
                            try {
                                addNameFunctionToList(list, new NameFunction(expression, (DataFunction)functions[fi].clone()));
                            } catch (CloneNotSupportedException e) {
                                throw new RuntimeException(e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        }

        // 总行内求和等函数
        for (int i = 0; i < summaryColumnIndices.length; i++) {
            // Whole-report scope: one list per summary column in grandNameFunctions.
            List list = grandNameFunctions[i];
            int summaryColumnIndex = summaryColumnIndices[i];
            String columnName = columnNames[summaryColumnIndex];
            for (int fi = 0; fi < functions.length; fi++) {
                // Without PAGE or GROUP the renderer yields the whole-report form.
                Map map = new HashMap();
                map.put("FUNCTION", functions[fi]);
                map.put("SUMMARY", columnName);
                String expression = functionRender.getExpression(map);
                if (content.matches(".*\\Q" + expression + "\\E.*")) {
                    try {
                        addNameFunctionToList(list, new NameFunction(expression, (DataFunction)functions[fi].clone()));
                    } catch (CloneNotSupportedException e) {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * 加入函数列表，名称不能相同
     *
     * @param list         列表
     * @param nameFunction 函数名方法对
     */
    private void addNameFunctionToList(List list, NameFunction nameFunction) {
        if (list == null) {
            list = new ArrayList();
        }
        // Names stay unique within a list, so an expression used by several cells is accumulated
        // once and all of them read the same result.
        boolean exist = false;
        for (int i = 0; i < list.size(); i++) {
            if (((NameFunction)list.get(i)).getName().equals(nameFunction.getName())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            list.add(nameFunction);
        }
    }

    /**
     * 返回 下一行的数据
     * 顺便将当前行的数据存为上一行的数据
     *
     * @return 还有数据返回true, 不然false
     */
    private boolean getNextRowDataArray() {
        // Reuses the two arrays: the current row is copied into lastRowDataArray, then the next
        // row's values are read into curRowDataArray in place.
        int columnCount = columnNames.length;
        // 当前行的数据存为上一行的数据
        if (curRowDataArray == null) {
            // The first call only allocates the array; there is no previous row to keep.
            curRowDataArray = new Object[columnCount];
        } else {
            if (lastRowDataArray == null) {
                lastRowDataArray = new Object[columnCount];
            }
            // lastRowDataArray keeps the placed row so PageGenerateThread can compare group
            // columns with the row read next.
            System.arraycopy(curRowDataArray, 0, lastRowDataArray, 0, curRowDataArray.length);
        }

        try {
            // 检查是否有下一行数据，没有则结束遍历
            if (!tableData.hasRow(curRowIndex + 1)) {
                // At the end, curRowDataArray points at lastRowDataArray so the last row stays
                // current; with no rows at all both are null.
                curRowDataArray = lastRowDataArray;
                // With no rows and a visible detail, a row of Primitive.NULL is made so one blank
                // detail row is still produced; with the detail hidden curRowDataArray stays null
                // and no detail appears.
                if (curRowDataArray == null && !groupReport.getGroupReportAttr().isHideDetail()) {
                    curRowDataArray = new Object[columnNames.length];
                    for (int i = 0; i < curRowDataArray.length; i++) {
                        curRowDataArray[i] = Primitive.NULL;
                    }
                }
                return false;
            }
            // 取得下一行数据
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                curRowDataArray[columnIndex] = tableData.getValueAt(curRowIndex + 1, columnIndex);
            }
        } catch (Exception e) {
            // A read failure is logged and treated like the end of data, without advancing
            // curRowIndex or the counters.
            FRCoreContext.log(e);
            return false;
        }
        // Counters move only on a successful read. Example: once the first row is read,
        // detail_number, groupDetail_number and pageDetail_number are each 1.
        curRowIndex++;
        // 当前详细条目数自增
        detail_number++;
        // 当前分组内详细条目数自增
        groupDetail_number++;
        // 当前本页内详细条目数自增
        pageDetail_number++;

        return true;
    }

    /**
     * Does all setup on the calling thread and ends by starting the generator. The calculator,
     * script and function renderer come first, then layout settings and data, then the regions are
     * read from the template, functions registered and calculator names set, and finally the first
     * page list gets the report header and page header before PageGenerateThread starts.
     */
    public GroupIterator(GroupReport groupReport, Map parameterTableDataMap, Parameter[] allParameters) {
        this.groupReport = groupReport;
        this.parameterTableDataMap = parameterTableDataMap;
        // One Calculator serves every formula of this run; the generator thread later sets column
        // values, counters and summaries on it.
        calculator = new Calculator(this.groupReport);
        // 自定义公式
        BSHUtils.executeScript(this.groupReport);

        // A report without its own renderer uses DefaultFunctionRender, which decides the
        // expression texts collectFunctionList looks for.
        functionRender = this.groupReport.getFuntionRender();
        if (functionRender == null) {
            functionRender = new DefaultFunctionRender();
        }

        // 收缩行高以适应内容
        isShrink = this.groupReport.getReportSettings().isShrinkRowHeightToFitContent();

        // 如果有$$totalPage_number的单元格元素，就不能让其被Get。
        int cellElementCount = groupReport.getCellElementCount();
        // A $$totalPage_number cell sets enableGet false, making readers wait for the whole run,
        // since the total is known only when generation ends.
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = groupReport.getCellElement(i);
            Object value = cellElement.getValue();
            if (value instanceof Formula) {
                String formulaContent = ((Formula)value).getContent();
                if (formulaContent.indexOf("$$totalPage_number") != -1) {
                    enableGet = false;
                    hasTotalPageCell = true;
                    break;
                }
            }
        }

        // 计算报表尾往下浮动的浮动元素执行时需要的辅助元素列表
        floatElementExecuteHelperList = ReportHelper.calculateLastColRowAndFlowElementExecuteHelper(this.groupReport);
        // Both page footer placement flags are read once here and used by
        // addReportFooterCellElementListToReportPage and addPageFooterCellElementListToReportPage.
        pageFooterAtBottom = groupReport.getGroupReportAttr().isPageFooterAtBottom();
        pageFooterAfterReportFooter = groupReport.getGroupReportAttr().isPageFooterAfterReportFooter();
        // Putting the page footer at the bottom also puts it after the report footer.
        if (pageFooterAtBottom) {
            pageFooterAfterReportFooter = true;
        }
        // 分组列的列索引数组
        groupColumnIndices = this.groupReport.getGroupColumnIndexs();
        // 当一个分析用的数据都没有设置就会出现空
        if (groupColumnIndices == null) {
            // Missing indices become empty arrays so the rest of the code can use length directly.
            groupColumnIndices = new int[0];
        }
        // 汇总列的列索引数组
        summaryColumnIndices = this.groupReport.getSummaryColumnIndexs();
        // 当一个分析用的数据都没有设置就会出现空
        if (summaryColumnIndices == null) {
            // Same for summary columns; with none, collectFunctionList and the summary methods do
            // nothing.
            summaryColumnIndices = new int[0];
        }

        // Report header and footer paging settings are read once for the whole run.
        reportHeaderPage = this.groupReport.getGroupReportAttr().getReportHeaderPage();
        reportFooterPage = this.groupReport.getGroupReportAttr().getReportFooterPage();
        // 组页码重算或者分页设置
        groupPages = this.groupReport.getGroupPages();
        // One paging setting per level; a missing array becomes zeros of the right length so
        // indexing by level always works.
        if (groupPages == null) {
            groupPages = new int[groupColumnIndices.length];
        }
        // 换页组计数信息
        groupCountsToPage = this.groupReport.getGroupCounts();
        // Missing group counts become zeros; a zero count lets the paging setting apply at every
        // footer of that level.
        if (groupCountsToPage == null) {
            groupCountsToPage = new int[groupColumnIndices.length];
        }

        // 初始化求和等函数二维数组
        if (summaryColumnIndices != null) {
            if (groupColumnIndices != null) {
                // Rows are summary columns and columns are group levels, both in array order.
                groupNameFunctionsArray = new List[summaryColumnIndices.length][groupColumnIndices.length];
                for (int i = 0; i < groupNameFunctionsArray.length; i++) {
                    for (int j = 0; j < groupNameFunctionsArray[i].length; j++) {
                        groupNameFunctionsArray[i][j] = new ArrayList();
                    }
                }
            }
            // Page and grand lists are made even when empty so calAndSetSummary can index them for
            // every summary column.
            pageNameFunctions = new List[summaryColumnIndices.length];
            for (int i = 0; i < pageNameFunctions.length; i++) {
                pageNameFunctions[i] = new ArrayList();
            }
            grandNameFunctions = new List[summaryColumnIndices.length];
            for (int i = 0; i < grandNameFunctions.length; i++) {
                grandNameFunctions[i] = new ArrayList();
            }
        }
        // 分组报表数据
        tableData = this.groupReport.getTableData();
        // A NameTableData only names the data; the actual TableData comes from
        // parameterTableDataMap under that name.
        if (tableData instanceof NameTableData) {
            tableData = (TableData)this.parameterTableDataMap.get(((NameTableData)tableData).getName());
        }
        // 筛选数据
        tableData = GroupReportHelper.getFilteredTableData(tableData, this.groupReport);

        // 分组报表数据的列列名
        columnNames = GroupReportHelper.getColumnNames(this.groupReport);

        // 配置全局函数 start
        if (groupColumnIndices != null) {
            // ---------------以下两个数组的配置用于分组求和函数---------------
            // 在每组之内列名的数组
            int glen = groupColumnIndices.length;
            // Calculator names "inGroupOf" plus the group column name, one per level; the
            // generator sets each true while that level's group is open.
            this.inGroupOfColumns = new String[glen];
            for (int g = 0; g < glen; g++) {
                this.inGroupOfColumns[g] = "inGroupOf" + columnNames[this.groupColumnIndices[g]];
            }
            // 记录分组计数用
            this.groupIndices = new int[glen];
        }

        // 把外部传进来的参数注册进计算器
        this.groupReport.setParameters(calculator, allParameters);

        // Paper size, orientation, margins and resolution decide the paintable area used by every
        // fit check.
        ReportSettings rss = this.groupReport.getReportSettings();
        PaperSize paperSize = rss.getPaperSize();

        // Start with the paper as stored; the landscape rule below may swap the values.
        double paperWidth = paperSize.getWidth();
        double paperHeight = paperSize.getHeight();
        // When landscape is set and the paper is taller than wide, width and height are swapped,
        // e.g. 210 x 297 becomes 297 x 210. paintReportPage repeats this rule.
        if (rss.getOrientation() == ReportSettings.LANDSCAPE && paperSize.getWidth() < paperSize.getHeight()) {
            paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
            paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
        }

        // Usable width in paint units. Example: paper width 8, left and right margins 1 each,
        // resolution 96 give 6 × 96 = 576.
        double paperPaintWidth = (paperWidth - rss.getMargin().getLeft() - rss.getMargin().getRight())
            * rss.getResolution();
        // Usable height also leaves out the report settings' header and footer heights; every fit
        // check measures against this value.
        paperPaintHeight = (paperHeight - rss.getMargin().getTop() - rss.getMargin().getBottom()
            - rss.getHeaderHeight() - rss.getFooterHeight())
            * rss.getResolution();
        columnWidthList = ReportHelper.getColumnWidthList(this.groupReport);
        columnSepIndexList.add(0); // 第一页垂直索引从列0开始的
        // Every template column up to the last used one takes part in the band split.
        int reportColumnCount = this.groupReport.getLastColumn() + 1;
        double tmpSumColumnWidth = 0;
        // Greedy split: columns fill a band until the next one would exceed paperPaintWidth.
        // Example: widths 100, 100, 100 and width 250 give bands [0, 2, 3], so columns 0 and 1
        // share a sheet and column 2 gets its own.
        for (int i = 0; i < reportColumnCount; i++) {
            double tmpColumnWidth = columnWidthList.get(i);
            if (tmpSumColumnWidth + tmpColumnWidth > paperPaintWidth) {
                columnSepIndexList.add(i); // 记住换页的索引位置
                tmpSumColumnWidth = 0;
            }
            tmpSumColumnWidth += tmpColumnWidth;
        }
        columnSepIndexList.add(reportColumnCount); // 把最后一页的列设置到列索引列表的最后


        // 初始化配置
        int rowIndex = -1;

        // 报表头
        int reportHeaderRowCount = groupReport.getReportHeaderRowCount();
        // rowIndex walks the template row heights by position in a fixed order: report header,
        // page header, group headers outer to inner, detail, group footers inner to outer, page
        // footer, report footer. Each region's heights are read at the positions this order gives.
        for (int i = 0; i < reportHeaderRowCount; i++) {
            rowIndex++;
            defaultReportHeaderRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getReportHeaderCERow(groupReport, i);
            if (cellElementRow == null) {
                continue;
            }
            for (int j = 0; j < cellElementRow.count(); j++) {
                CellElement cellElement = cellElementRow.getCellElement(j);
                if (cellElement == null) continue;
                if (cellElement.getValue() instanceof Formula) {
                    collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                }
                try {
                    cellElement = (CellElement)cellElement.clone();
                    cellElement.setRow(i);
                    reportHeaderCellElementList.add(cellElement);
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
            }
        }

        // 页头
        int pageHeaderRowCount = groupReport.getPageHeaderRowCount();
        for (int i = 0; i < pageHeaderRowCount; i++) {
            rowIndex++;
            defaultPageHeaderRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getPageHeaderCERow(groupReport, i);
            if (cellElementRow == null) {
                continue;
            }
            for (int j = 0; j < cellElementRow.count(); j++) {
                CellElement cellElement = cellElementRow.getCellElement(j);
                if (cellElement == null) continue;
                if (cellElement.getValue() instanceof Formula) {
                    collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                }
                try {
                    cellElement = (CellElement)cellElement.clone();
                    cellElement.setRow(i);
                    pageHeaderCellElementList.add(cellElement);
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
            }
        }

        // Group headers are read from the outermost level inward and stored under each level's
        // group column index.
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // 组表头
            for (int i = 0; i < groupColumnIndices.length; i++) {
                // Header row count for this level; zero rows leaves an empty list and empty
                // heights, which addGroupCellElementListToReportPage treats as nothing to add.
                int size = groupReport.getGroupHeaderRowCount(groupColumnIndices[i]);
                DoubleList groupHeaderRowHeightDoubleList = new DoubleList();
                java.util.List groupHeaderCellElementList = new ArrayList();
                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupHeaderRowHeightDoubleList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
                    CellElementRow cellElementRow = GroupReportHelper.getGroupHeaderCERow(groupReport, groupColumnIndices[i], ii);
                    if (cellElementRow == null) {
                        continue;
                    }
                    for (int j = 0; j < cellElementRow.count(); j++) {
                        CellElement cellElement = cellElementRow.getCellElement(j);
                        if (cellElement == null) continue;
                        if (cellElement.getValue() instanceof Formula) {
                            collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                        }
                        try {
                            cellElement = (CellElement)cellElement.clone();
                            cellElement.setRow(ii);
                            groupHeaderCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
                defaultGroupHeaderRowHeightHash.put(new Integer(groupColumnIndices[i]), groupHeaderRowHeightDoubleList);
                groupHeaderCellElementHash.put(new Integer(groupColumnIndices[i]), groupHeaderCellElementList);
            }
        }

        // 明细行
        int detailRowCount = groupReport.getDetailRowCount();
        // Detail cells are kept in orgDetailElementList either as clones or wrapped in
        // GroupFormulaColumnIndex.
        for (int i = 0; i < detailRowCount; i++) {
            CellElementRow cellElementRow = GroupReportHelper.getDetailCERow(groupReport, i);
            // 再遍历一遍, 判断哪些是分组后求和列
            for (int ii = 0; ii < cellElementRow.count(); ii++) {
                CellElement cellElement = cellElementRow.getCellElement(ii);
                try {
                    cellElement = (CellElement)cellElement.clone();
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
                cellElement.setRow(i);
                Object addedCellElement = cellElement;
                Object value = cellElement.getValue();
                // Only formula cells can become column references or mention summary functions.
                if (value instanceof Formula) {
                    // 去掉=号
                    String formulaContent = ((Formula)value).getContent().substring(1).trim();
                    // 看它是不是要引用分组后求和列
                    if (formulaContent.length() > 0) {
                        // A formula that is exactly a column name, with or without a leading $, is
                        // wrapped in GroupFormulaColumnIndex, and executeCellElementList copies
                        // that column's raw value. Example: with a column named amount, =amount
                        // and =$amount are wrapped, while =amount*2 is scanned for summary
                        // functions.
                        for (int col = 0; col < columnNames.length; col++) {
                            String columnName = columnNames[col];
                            if (ComparatorUtils.equals(columnName, formulaContent) || ComparatorUtils.equals("$" + columnName, formulaContent)) {
                                //是引用分组后求和列
                                addedCellElement = new GroupFormulaColumnIndex(cellElement, col);
                                // The first matching column wins.
                                break;
                            }
                        }
                    }
                    // 不是引用分组后求和列的再算一遍引用的函数
                    if (!(addedCellElement instanceof GroupFormulaColumnIndex)) {
                        collectFunctionList(formulaContent);
                    }
                }
                orgDetailElementList.add(addedCellElement);
            }
            rowIndex++;
            defaultDetailRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
        }

        // 排序
        Collections.sort(orgDetailElementList, CellElementComparator.getRowFirstComparator());

        // Row-first order of the detail cells is kept after sorting, and filler rows in
        // makeupBlankDetail take cells in the same order.
        if (groupColumnIndices != null && groupColumnIndices.length > 0) {
            // 组表尾
            for (int i = groupColumnIndices.length - 1; i >= 0; i--) {
                // Footers are read from the innermost level outward, matching the template row
                // order; storage is keyed by column index, so lookups do not depend on this order.
                int size = groupReport.getGroupFooterRowCount(groupColumnIndices[i]);
                DoubleList groupFooterRowHeightList = new DoubleList();
                java.util.List groupFooterCellElementList = new ArrayList();
                for (int ii = 0; ii < size; ii++) {
                    rowIndex++;
                    groupFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
                    CellElementRow cellElementRow = GroupReportHelper.getGroupFooterCERow(groupReport, groupColumnIndices[i], ii);
                    if (cellElementRow == null) {
                        continue;
                    }
                    for (int j = 0; j < cellElementRow.count(); j++) {
                        CellElement cellElement = cellElementRow.getCellElement(j);
                        if (cellElement == null) continue;
                        if (cellElement.getValue() instanceof Formula) {
                            collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                        }
                        try {
                            cellElement = (CellElement)cellElement.clone();
                            cellElement.setRow(ii);
                            groupFooterCellElementList.add(cellElement);
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
                defaultGroupFooterRowHeightHash.put(new Integer(groupColumnIndices[i]), groupFooterRowHeightList);
                groupFooterCellElementHash.put(new Integer(groupColumnIndices[i]), groupFooterCellElementList);
            }
        }

        // 页尾
        int footerRowCount = groupReport.getPageFooterRowCount();
        for (int i = 0; i < footerRowCount; i++) {
            rowIndex++;
            defaultPageFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getPageFooterCERow(groupReport, i);
            if (cellElementRow == null) {
                continue;
            }
            for (int j = 0; j < cellElementRow.count(); j++) {
                CellElement cellElement = cellElementRow.getCellElement(j);
                if (cellElement == null) continue;
                if (cellElement.getValue() instanceof Formula) {
                    collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                }
                try {
                    cellElement = (CellElement)cellElement.clone();
                    cellElement.setRow(i);
                    pageFooterCellElementList.add(cellElement);
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
            }
        }

        // 报表尾
        int grandFooterRowCount = groupReport.getReportFooterRowCount();
        for (int i = 0; i < grandFooterRowCount; i++) {
            rowIndex++;
            defaultReportFooterRowHeightList.add(ReportHelper.getRowHeightList(this.groupReport).get(rowIndex));
            CellElementRow cellElementRow = GroupReportHelper.getReportFooterCERow(groupReport, i);
            if (cellElementRow == null) {
                continue;
            }
            for (int j = 0; j < cellElementRow.count(); j++) {
                CellElement cellElement = cellElementRow.getCellElement(j);
                if (cellElement == null) continue;
                if (cellElement.getValue() instanceof Formula) {
                    collectFunctionList(((Formula)cellElement.getValue()).getContent().substring(1));
                }
                try {
                    cellElement = (CellElement)cellElement.clone();
                    cellElement.setRow(i);
                    reportFooterCellElementList.add(cellElement);
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
            }
        }

        // 如果一个detail行都放不进去，那就报错
        if (defaultPageHeaderRowHeightList.toSum() + defaultPageFooterRowHeightList.toSum() + defaultDetailRowHeightList.toSum() > paperPaintHeight) {
            // If page header, page footer and one detail row cannot share a page, every new page
            // list would fail again and the fit checks would keep starting new lists, so the
            // constructor stops here.
            throw new RuntimeException(Inter.getLocText("Des-Group"));
        }

        // 分组表尾汇总和函数配置
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            // 汇总行函数数据
            if (this.groupReport.getSubDataFunctions() != null) {
                // Old-style group functions are copied for every level and summary column from the
                // template's sub data functions.
                if (groupColumnIndices != null && this.groupReport.getSubDataFunctions() != null) {
                    oldGroupSummaryArray = new NameFunction[summaryColumnIndices.length][groupColumnIndices.length];//创建一个新的对象数据
                    for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                        for (int si = 0; si < summaryColumnIndices.length; si++) {
                            int summaryColumnIdx = summaryColumnIndices[si];
                            // 兼容老的模板将SubDataFunctions复制过来
                            try {
                                // Every level gets the name "$$" plus the column name, so
                                // compateGroupSummary leaves the innermost level's result in the
                                // calculator.
                                oldGroupSummaryArray[si][gi] = new NameFunction("$$" + columnNames[summaryColumnIdx], (DataFunction)this.groupReport.getSubDataFunctions()[si].clone());
                            } catch (CloneNotSupportedException e) {
                                FRCoreContext.log(e);
                            }
                        }
                    }
                }
            }

            // 总行函数数据
            if (this.groupReport.getGrandDataFunctions() != null) {
                // Old-style whole-report functions, one clone per summary column.
                oldGrandSummarys = new NameFunction[summaryColumnIndices.length];
                for (int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    // Each summary column's grand data function is cloned separately, so each
                    // accumulates its own result.
                    try {
                        // 兼容老的模板将GrandDataFunctions复制过来
                        oldGrandSummarys[si] = new NameFunction("$$$" + columnNames[summaryColumnIdx], (DataFunction)this.groupReport.getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
                // 当前本页内求和函数数据
                oldPageSummarys = new NameFunction[summaryColumnIndices.length];
                // The page copies are cloned from the same grand data functions but keep their own
                // running values.
                for (int si = 0; si < summaryColumnIndices.length; si++) {
                    int summaryColumnIdx = summaryColumnIndices[si];
                    // Same names as the grand copies; the last publish decides which result the
                    // calculator holds.
                    try {
                        // 兼容老的模板将GrandDataFunctions复制过来
                        oldPageSummarys[si] = new NameFunction("$$$" + columnNames[summaryColumnIdx], (DataFunction)this.groupReport.getGrandDataFunctions()[si].clone());
                    } catch (CloneNotSupportedException e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
        // 清除计数 start
        try {
            // Every counter and flag name gets a value before any cell is evaluated;
            // $$totalPage_number starts as "???", and dealWithCellElementGUIAndTotalPageNumber
            // later replaces that text in computed results.
            calculator.set("$$groupDetail_number", new Integer(0));
            calculator.set("$$pageDetail_number", new Integer(0));
            // 当前详细条目数
            calculator.set("$$detail_number", new Integer(0));
            calculator.set("$$page_number", new Integer(this.groupReport.getReportSettings().getFirstPageNumber()));
            // The "???" text given here is what dealWithCellElementGUIAndTotalPageNumber searches
            // for in computed results.
            calculator.set("$$totalPage_number", "???");
            calculator.set("$$isLastPage", Boolean.FALSE);
            // 初始化每组之内的标志
            for (int i = 0, ilen = inGroupOfColumns.length; i < ilen; i++) {
                calculator.set(inGroupOfColumns[i], Boolean.FALSE);
            }
            if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
                for (int k = 0; k < summaryColumnIndices.length; k++) {
                    calculator.set("$$" + columnNames[summaryColumnIndices[k]], new Integer(0));
                    calculator.set("$$$" + columnNames[summaryColumnIndices[k]], new Integer(0));
                }
            }
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
        // end
        resetGrandSummary(); //初始化总汇总
        resetGroupSummary(0);
        resetPageSummary();

        // Publishes in grand, group, page order, so the old-style "$$$" names start with the page
        // results.
        setGrandSummary(); //默认计算总汇总
        setGroupSummary();
        setPageSummary();

        //初始化遍历数据
        currentGroupReportPageList = generateFirstEmptyGroupReportPageList();
        // The first page list, made just before this, read the first data row and copied it; its
        // report header and page header are evaluated against that row once the list is finished.
        currentGroupReportPageList.addReportHeaderCellElementList(reportHeaderCellElementList,
            defaultReportHeaderRowHeightList);
        // A paged report header gets its own page list only when it produced cells.
        if (reportHeaderPage == PageUtils.PAGE || reportHeaderPage == PageUtils.REPAGE) {
            // REPAGE starts a new counter so the pages after the report header count from the
            // first page number again.
            if (reportHeaderPage == PageUtils.REPAGE) {
                totalPageNumber = new ObjectInteger(0);
                totalPageNumberList.add(totalPageNumber);
                pageNumber = groupReport.getReportSettings().getFirstPageNumber();
            }
            //看一下是否需要加入到当前页
            if (currentGroupReportPageList.getCellElementList().size() > 0) {
                // The page header also goes on the report header's list, then a new list begins
                // with its own page header.
                currentGroupReportPageList.addPageHeaderCellElementList(pageHeaderCellElementList,
                    defaultPageHeaderRowHeightList);
                // Starting the new list finishes the first one and queues it through
                // dealWithCurrentReportPageList.
                currentGroupReportPageList = generateNewGroupReportPageList();
            } else {
                currentGroupReportPageList.addPageHeaderCellElementList(pageHeaderCellElementList,
                    defaultPageHeaderRowHeightList);
            }
        } else {
            currentGroupReportPageList.addPageHeaderCellElementList(pageHeaderCellElementList,
                defaultPageHeaderRowHeightList);
        }
        // Started last, once the first list and all calculator names exist.
        pageGenerateThread = new PageGenerateThread(this);
        // Low priority leaves readers and painting room to run.
        pageGenerateThread.setPriority(Thread.NORM_PRIORITY - 2);
        pageGenerateThread.start();
    }

    /**
     * True after setStopThread(true) until a generator thread starts again and clears it.
     */
    public boolean isStopThread() {
        return stopThread;
    }

    /**
     * Read by the generator before each row; true makes it release the table data and end without
     * finishing the pages.
     */
    public void setStopThread(boolean stopThread) {
        this.stopThread = stopThread;
    }


    // iterate_method

    /**
     * 判断是否有下一页
     *
     * 当原始数据为空的情况下,如果groupReportAttr.isHideDetail()为true,则
     * 什么都不显示,否则显示一条空白的明细
     *
     * @return 有下一页返回true
     */
    public boolean hasNext() {
        // Polls rather than blocks. While enableGet is false and the generator runs, it sleeps and retries.
        // nextPageIdxInPageList is the index of the last page returned from the first list, or -1
        // before the first.
        while (true) {
            // enableGet is false only while $$totalPage_number cells exist and generation has not
            // finished; a dead generator at that point means no pages will come.
            if (enableGet == false) {
                if (!pageGenerateThread.isAlive()) {
                    return false;
                }
                // Waits in 200 ms steps until generation finishes.
                try {
                    // 稍等再看要不要继续
                    Thread.sleep(200);
                    continue;
                } catch (InterruptedException e) {
                    // An interrupt is logged and the queue checks below run anyway.
                    FRCoreContext.log(e);
                }
            }

            // With two or more lists queued there is always a page, since next can move on to the
            // second list.
            if (groupReportPageLists.size() > 1) {
                return true;
            }

            // With one list, a page is left when its last index is beyond the last returned one.
            if (groupReportPageLists.size() == 1) {
                GroupReportPageList gpl = (GroupReportPageList)groupReportPageLists.get(0);

                // Example: a list of three pages with nextPageIdxInPageList 1 still has page 2
                // left.
                if (gpl.getReportPageList().size() - 1 > nextPageIdxInPageList) {
                    return true;
                }
            }

            // False once generation has finished or the generator has ended, and every queued
            // page was returned.
            if (finishPageGenerate || !pageGenerateThread.isAlive()) {
                // No more pages will come; stop reporting pages.
                return false;
            }

            // 等一会儿再看要不要继续
            try {
                // Shorter wait than the enableGet loop because the generator is delivering pages
                // now.
                Thread.sleep(100);
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
    }

    /**
     * 获取下一页
     * @return 下一页
     */
    public Object next() {
        // Pages come from the head of groupReportPageLists, with nextPageIdxInPageList as the
        // position in it. When the head is used up, the second list is painted, its first page
        // returned and the head removed, so each list is painted once, just before its first page
        // leaves.
        Object returnReportPage = null;
        // Used only when nothing is queued; the blank page then gets a zero counter.
        ObjectInteger totalPageNumber = new ObjectInteger(0);
        // Reads only the head and the second entry of the queue.
        if (groupReportPageLists.size() > 0) {
            GroupReportPageList groupReportPageList = (GroupReportPageList)groupReportPageLists.get(0); //索引群组后的页
            if (groupReportPageList.getReportPageList().size() - 1 > nextPageIdxInPageList) {
                // 第一次取该组的页时先绘图
                if (nextPageIdxInPageList == -1) {
                    // Painting happens on the reader's side. A list counts as the last one only
                    // when it is the only one queued and generation has finished.
                    paintReportPage(groupReportPageList, groupReportPageLists.size() == 1 && finishPageGenerate && tmpReportPageLists.isEmpty());
                }
                // Advances before reading, matching the -1 start.
                nextPageIdxInPageList++;
                returnReportPage = groupReportPageList.getReportPageList().get(nextPageIdxInPageList);
            } else if (groupReportPageList.getReportPageList().size() - 1 == nextPageIdxInPageList) {
                // The head list has given out its last page; the position restarts at 0 for the
                // next list.
                nextPageIdxInPageList = 0;
                if (groupReportPageLists.size() > 1) {
                    // The second list becomes current; it is painted here because it was not
                    // painted earlier.
                    groupReportPageList = (GroupReportPageList)groupReportPageLists.get(1);
                    paintReportPage(groupReportPageList, groupReportPageLists.size() == 2 && finishPageGenerate && tmpReportPageLists.isEmpty());
                    returnReportPage = groupReportPageList.getReportPageList().get(nextPageIdxInPageList);
                    // The used-up head is dropped only after the second list's first page is
                    // taken.
                    groupReportPageLists.remove(0);
                }
            }
            // Header and footer get the counter of the numbering run this list belongs to.
            totalPageNumber = (ObjectInteger)totalPageNumberList.get(groupReportPageList.getTotalPageNumberIndex());
        }

        // 没有可返回的页时生成一个并不含有任何单元格元素的页
        if (returnReportPage == null) {
            // A caller that asks without a page ready gets a blank ReportPage.
            returnReportPage = new ReportPage();
        }
        // The paintables receive the shared counter object rather than a number.
        if (((ReportPage)returnReportPage).getHeaderPaintable() != null) {
            ((ReportPage)returnReportPage).getHeaderPaintable().setNumberOfPage(totalPageNumber);
        }
        if (((ReportPage)returnReportPage).getFooterPaintable() != null) {
            ((ReportPage)returnReportPage).getFooterPaintable().setNumberOfPage(totalPageNumber);
        }

        // Resumes generation paused by the 40-list limit in run once readers have drained the
        // queue below 20.
        if (groupReportPageLists.size() < 20 && pageGenerateThread.isAlive() == false && finishPageGenerate == false) {
            pageGenerateThread = new PageGenerateThread(this);
            pageGenerateThread.setPriority(Thread.NORM_PRIORITY - 2);
            pageGenerateThread.start();
            FRContext.getFRContext().getLogger().log(Level.INFO, "restart for new pages");
        }

        return returnReportPage;
    }

    /**
     * Pages cannot be removed; the call does nothing.
     */
    public void remove() {
        // 不支持删除
    }

    /**
     * 计算某一列分页区间内各列宽度之和
     */
    private synchronized double getPageSepIndexReportPaintColumnWidth(int pageSepIndex) {
        // Sums widths over the band's column range. Example: bands [0, 2, 3] with widths 100, 100,
        // 100 give 200 for band 0 and 100 for band 1.
        int startY = columnSepIndexList.get(pageSepIndex);
        int endY = columnSepIndexList.get(pageSepIndex + 1);
        double sumWidth = 0;
        for (int i = 0; i < endY - startY; i++) {
            sumWidth += columnWidthList.get(startY + i);
        }
        return sumWidth;
    }

    /**
     * 产生第一个空的分组报表页包装列表
     *
     * @return 第一个分组报表页包装列表
     */
    private GroupReportPageList generateFirstEmptyGroupReportPageList() {
        // One ReportPage per column band; cells are placed on them later by paintReportPage.
        java.util.List reportPageList = new ArrayList();
        for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
            ReportPage reportPage = new ReportPage();
            reportPageList.add(reportPage);
        }
        // Adds this list's pages to the counter and registers the counter as the first numbering
        // run.
        totalPageNumber.setValue(totalPageNumber.getValue() + reportPageList.size());
        totalPageNumberList.add(totalPageNumber);
        // The constructor's first call reads the first data row here.
        if (curRowDataArray == null) {
            getNextRowDataArray();
        }
        // Numbering starts at the report settings' first page number.
        pageNumber = groupReport.getReportSettings().getFirstPageNumber();
        GroupReportPageList returnList;
        // tmpArray stays null only when there is no row, which happens when the data is empty and
        // the detail is hidden.
        Object[] tmpArray = null;
        if (curRowDataArray != null) {
            tmpArray = new Object[curRowDataArray.length];
            System.arraycopy(curRowDataArray, 0, tmpArray, 0, curRowDataArray.length);
        }
        // Example: two bands and first page number 1 make this list cover pages 1 and 2, and
        // pageNumber moves on to 3.
        returnList = new GroupReportPageList(reportPageList, tmpArray, pageNumber, totalPageNumberList.size() - 1);
        pageNumber += reportPageList.size();
        return returnList;
    }

    /**
     * 产生新的分组报表页包装列表
     *
     * @return 新的分组报表页包装列表
     */
    private GroupReportPageList generateNewGroupReportPageList() {
        /**把上一个对象的没完成工作做了*/
        if (currentGroupReportPageList != null) {
            // Finishing comes before the page reset, so the finished list's header cells are
            // evaluated while the page functions still hold that page's results.
            dealWithCurrentReportPageList(false, true);
        }
        //新页开始时重置本页内的汇总和计数
        resetPageSummary();
        // Publishes the zeroed page results so the new page's first cells start from nothing.
        setPageSummary();
        // The row being placed becomes the first on the new page.
        pageDetail_number = 1;
        setPageDetailNumber();

        // One ReportPage per band, as in generateFirstEmptyGroupReportPageList.
        java.util.List reportPageList = new ArrayList();
        for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
            ReportPage reportPage = new ReportPage();
            reportPageList.add(reportPage);
        }
        // The current counter grows by this list's pages; it was added to totalPageNumberList
        // earlier.
        totalPageNumber.setValue(totalPageNumber.getValue() + reportPageList.size());
        // The list's copy of the current row is used later to evaluate its report and page header
        // cells.
        Object[] tmpArray = new Object[curRowDataArray.length];
        System.arraycopy(curRowDataArray, 0, tmpArray, 0, curRowDataArray.length);
        // Takes the newest counter's index, so lists made after a REPAGE join the new numbering
        // run.
        GroupReportPageList pageList = new GroupReportPageList(reportPageList, tmpArray, pageNumber, totalPageNumberList.size() - 1);
        // Each new list starts with the page header rows, which fit checks count as used height.
        pageList.addPageHeaderCellElementList(pageHeaderCellElementList, defaultPageHeaderRowHeightList);
        pageNumber += reportPageList.size();
        return pageList;
    }

    /**
     * 完成当前分组报表页包装列表的页脚、报表头和页头的计算, 并放入页列表
     *
     * @param isLastPage              是否是最后一页
     * @param lastPageForReportFooter 是否需要添加页脚
     */
    private void dealWithCurrentReportPageList(boolean isLastPage, boolean lastPageForReportFooter) {
        // Only the last list sets $$isLastPage true.
        if (isLastPage) {
            try {
                calculator.set("$$isLastPage", new Boolean(true));
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
        // False when the caller has already placed the page footer.
        if (lastPageForReportFooter) {
            // 这个页脚不是必须的时候不加入
            addPageFooterCellElementListToReportPage(pageFooterCellElementList, defaultPageFooterRowHeightList);
        }
        // Report and page header cells are evaluated only when the list is finished, against the
        // list's first row and with each cell's band page number, so they can show that page's
        // results.
        Object[] pageFirstRowDataArray = currentGroupReportPageList.getFirstRowDataArray();
        java.util.List reportHeaderCEList = currentGroupReportPageList.getReportHeaderCellElementList();
        java.util.List pageHeaderCEList = currentGroupReportPageList.getPageHeaderCellElementList();
        int basePageNumber = currentGroupReportPageList.getFirstPageNumber();
        // Column values are switched to the list's first row only when there are header cells to
        // evaluate.
        boolean set = false;
        for (int i = 0; reportHeaderCEList != null && i < reportHeaderCEList.size(); i++) {
            if (!set) {
                setColumnNameValue(pageFirstRowDataArray);
                set = true;
            }
            CellElement ce = (CellElement)reportHeaderCEList.get(i);
            setPageNumber(ce, basePageNumber);
            ReportHelper.applyCellElementForPaint(calculator, ce, true);

        }
        // 呈现页页眉
        for (int i = 0; pageHeaderCEList != null && i < pageHeaderCEList.size(); i++) {
            if (!set) {
                setColumnNameValue(pageFirstRowDataArray);
                set = true;
            }
            CellElement ce = (CellElement)pageHeaderCEList.get(i);
            setPageNumber(ce, basePageNumber);
            ReportHelper.applyCellElementForPaint(calculator, ce, true);

        }
        // Restores the current row so the next evaluated cells see it.
        if (set) {
            //重设检查值
            setColumnNameValue(curRowDataArray);
        }

        // Without groups a list is readable at once; with groups it waits in tmpReportPageLists
        // until the outermost group changes or generation ends.
        if (groupColumnIndices == null || groupColumnIndices.length == 0) {
            groupReportPageLists.add(currentGroupReportPageList);
        } else {
            tmpReportPageLists.add(currentGroupReportPageList);
        }
    }

    /**
     * 设置$$detail_number 函数的值
     */
    private void setDetailNumber() {
        // Publishes the field as it stands; callers advance the field first.
        try {
            calculator.set("$$detail_number", new Integer(detail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }

    /**
     * 设置$$groupDetail_number 函数的值
     */
    private void setGroupDetailNumber() {
        try {
            calculator.set("$$groupDetail_number", new Integer(groupDetail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }

    /**
     * 设置$$pageDetail_number 函数的值
     */
    private void setPageDetailNumber() {
        try {
            calculator.set("$$pageDetail_number", new Integer(pageDetail_number));
        } catch (Exception e) {
            FRCoreContext.log(e);
        }
    }

    /**
     * 设置当前行各列列名的值
     *
     * @param objs 当前行每列的数据
     */
    private void setColumnNameValue(Object[] objs) {
        // Each column is published under its name and under "$" plus its name; a null array sets
        // Primitive.NULL for all.
        for (int k = 0; k < columnNames.length; k++) {
            try {
                calculator.set(columnNames[k], objs != null ? objs[k] : Primitive.NULL);
                calculator.set("$" + columnNames[k], objs != null ? objs[k] : Primitive.NULL);
            } catch (Exception exception) {
                FRCoreContext.log(exception);
            }
        }
    }

    /**
     * 计算并设置求和等函数的值
     */
    private void calAndSetSummary() { // 把当前行的数据加入求和

        // Each summary column's value in the current row goes to every group level's functions,
        // the grand functions and the page functions; levels differ only in when resetGroupSummary
        // restarts them. Results are then published in group, grand, page order. Example: with
        // levels region and city, a city change resets only level 1, so region results keep
        // growing.
        NameFunction nf;
        List subNameFunctionList;
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                int summaryColumnIndex = summaryColumnIndices[k];

                // Every level receives the value; resetGroupSummary decides which levels start
                // over.
                if (groupColumnIndices != null && groupColumnIndices.length > 0) {
                    for (int gii = 0; gii < groupColumnIndices.length; gii++) {
                        // 把当前行的汇总列的数据加入相同分组列的求和等函数
                        subNameFunctionList = groupNameFunctionsArray[k][gii];
                        for (int i = 0; subNameFunctionList != null && i < subNameFunctionList.size(); i++) {
                            ((NameFunction)subNameFunctionList.get(i)).getFunction().addData(curRowDataArray[summaryColumnIndex]);
                        }
                    }
                    // 兼容老的模板
                    if (oldGroupSummaryArray != null) {
                        // Old-style group functions are fed for every level, like the new ones.
                        for (int gii = 0; gii < groupColumnIndices.length; gii++) {
                            oldGroupSummaryArray[k][gii].getFunction().addData(curRowDataArray[summaryColumnIndex]);
                        }
                    }
                }

                // 把当前行的汇总列的数据加入总求和等函数
                List grandNameFunctionList = grandNameFunctions[k];
                for (int i = 0; grandNameFunctionList != null && i < grandNameFunctionList.size(); i++) {
                    nf = (NameFunction)grandNameFunctionList.get(i);
                    nf.getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }

                // 兼容老的模板
                if (oldGrandSummarys != null) {
                    oldGrandSummarys[k].getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }
                // 把当前行的汇总列的数据加入当前本页内求和等函数
                List pageNameFunctionList = pageNameFunctions[k];
                for (int i = 0; pageNameFunctionList != null && i < pageNameFunctionList.size(); i++) {
                    nf = (NameFunction)pageNameFunctionList.get(i);
                    nf.getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }
                // 兼容老的模板
                if (oldPageSummarys != null) {
                    oldPageSummarys[k].getFunction().addData(curRowDataArray[summaryColumnIndex]);
                }
            }
        }
        // 当前分组内的求和等函数
        setGroupSummary();
        //当前总内的求和等函数
        setGrandSummary();
        //当前本页内求和
        setPageSummary();
    }

    /**
     * 设置当前本页内求和等函数的值
     */
    private void setPageSummary() {
        // Publishes each page function's result under its name; old-style page results follow.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 当前本页内求和
                java.util.List nameFunctionList = pageNameFunctions[k];
                for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                    NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
                    try {
                        calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
        // Called on every publish of the page functions.
        compatePageSummary();
    }

    /**
     * 重置当前本页内求和等函数
     */
    private void resetPageSummary() {
        // Restarts every page function; called when a page list starts.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 当前本页内求和
                java.util.List nameFunctionList = pageNameFunctions[k];
                for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                    NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
                    nameFunction.getFunction().reset();
                }
            }
        }
        // The old-style page functions restart at the same time.
        resetCompatePageSummary();
    }

    /**
     * 设置分组内求和等函数的值
     */
    private void setGroupSummary() {
        // 如果没有分组列直接退出
        if (groupColumnIndices == null) {
            // Never null once the constructor ran, since missing indices became an empty array.
            return;
        }

        // Publishes each level's functions for every summary column.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 设置分组内求和等函数的值
                for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                    NameFunction nameFunction;
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                        nameFunction = (NameFunction)nameFunctionList.get(i);
                        try {
                            calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }
                }
            }
        }
        // Old-style group results are published last and overwrite "$$" plus column name.
        compateGroupSummary();
    }

    /**
     * 重置分组内求和等函数的值
     */
    private void resetGroupSummary(int idx) {
        // 如果没有分组列直接退出
        if (groupColumnIndices == null) {
            // Never null after the constructor; with no levels nothing is reset.
            return;
        }

        // Restarts levels idx and deeper only; outer levels keep accumulating.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 重置分组内求和等函数的值
                for (int gi = idx; gi < groupColumnIndices.length; gi++) {
                    NameFunction nameFunction;
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                        nameFunction = (NameFunction)nameFunctionList.get(i);
                        nameFunction.getFunction().reset();
                    }
                }
            }
        }
        // Old-style group functions restart from the same level.
        resetCompateGroupSummary(idx);
    }

    /**
     * 设置总求和等函数的值
     */
    private void setGrandSummary() {
        // Publishes each grand function's result under its name.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 设置总求和等函数的值
                java.util.List nameFunctionList = grandNameFunctions[k];
                for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                    NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
                    try {
                        // With isOnlyLastShowGrand, results stay hidden as an empty string until
                        // all rows are placed and checkOutResult is set.
                        if (groupReport.getGroupReportAttr().isOnlyLastShowGrand() && checkOutResult == false) {
                            calculator.set(nameFunction.getName(), "");
                        } else {
                            calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                        }
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
        compateGrandSummary();
    }

    /**
     * 重置总求和等函数
     */
    private void resetGrandSummary() {
        // Restarts every grand function; the constructor calls this once before the first row.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 重置总求和等函数
                java.util.List nameFunctionList = grandNameFunctions[k];
                for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                    NameFunction nameFunction = (NameFunction)nameFunctionList.get(i);
                    nameFunction.getFunction().reset();
                }
            }
        }
        resetCompateGrandSummary();
    }

    /**
     * 重置组表头汇总函数的值
     */
    private void resetGroupHeaderSummary(int idx) {
        // 如果没有分组列直接退出
        if (groupColumnIndices == null) {
            // Never null after the constructor.
            return;
        }

        // For levels idx and deeper, every group function name gets a new Value holding 0;
        // replacing the objects leaves earlier Value objects as they were.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 给组表头汇总函数赋初值
                for (int gi = idx; gi < groupColumnIndices.length; gi++) {
                    NameFunction nameFunction;
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                        nameFunction = (NameFunction)nameFunctionList.get(i);
                        // Names shared across levels map to one entry, so the deepest level's
                        // Value is the one kept.
                        groupHeaderSummaryMap.put(nameFunction.getName(), new Value(new Integer(0)));
                    }
                }
            }
        }

        // 逐次把初始值写进变量
        Iterator keyIt = groupHeaderSummaryMap.keySet().iterator();
        // Every entry, outer levels included, is set so each group function name resolves to its
        // Value while the next headers are evaluated.
        while (keyIt.hasNext()) {
            String name = (String)keyIt.next();
            Object value = groupHeaderSummaryMap.get(name);
            try {
                calculator.set(name, value);
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
    }

    /**
     * 设置组表头汇总函数的值
     */
    private void setGroupHeaderSummary() {
        // 如果没有分组列直接退出
        if (groupColumnIndices == null) {
            // Never null after the constructor.
            return;
        }

        // Updates the Values in place with each group function's current result.
        if (summaryColumnIndices != null && summaryColumnIndices.length > 0) {
            for (int k = 0; k < summaryColumnIndices.length; k++) {
                // 逐次把值更新到缓存
                for (int gi = 0; gi < groupColumnIndices.length; gi++) {
                    NameFunction nameFunction;
                    List nameFunctionList = groupNameFunctionsArray[k][gi];
                    for (int i = 0; (nameFunctionList != null) && (i < nameFunctionList.size()); i++) {
                        nameFunction = (NameFunction)nameFunctionList.get(i);

                        // Names with no Value are skipped; resetGroupHeaderSummary creates one for
                        // every group function name.
                        Value value = (Value)groupHeaderSummaryMap.get(nameFunction.getName());
                        if (value != null) {
                            value.setObj(nameFunction.getFunction().getResult());
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置老版本本页内求和函数的值
     */
    private void compatePageSummary() {
        // Publishes the old-style page functions; they exist only when the template has grand data
        // functions.
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < oldPageSummarys.length; i++) {
                NameFunction nameFunction = (NameFunction)oldPageSummarys[i];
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
     * 重置老版本的本页内汇总函数
     */
    private void resetCompatePageSummary() {
        // Restarts the old-style page functions together with the new ones.
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < oldPageSummarys.length; i++) {
                NameFunction nameFunction = (NameFunction)oldPageSummarys[i];
                if (nameFunction != null) {
                    nameFunction.getFunction().reset();
                }
            }
        }
    }

    /**
     * 设置老版本的总求和函数的值
     */
    private void compateGrandSummary() {
        // Publishes the old-style grand functions under "$$$" plus the column name.
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < oldGrandSummarys.length; i++) {
                NameFunction nameFunction = (NameFunction)oldGrandSummarys[i];
                if (nameFunction != null) {
                    try {
                        // The same hide-until-done rule as setGrandSummary applies.
                        if (groupReport.getGroupReportAttr().isOnlyLastShowGrand() && checkOutResult == false) {
                            calculator.set(nameFunction.getName(), "");
                        } else {
                            calculator.set(nameFunction.getName(), nameFunction.getFunction().getResult());
                        }
                    } catch (Exception e) {
                        FRCoreContext.log(e);
                    }
                }
            }
        }
    }

    /**
     * 重置老版本的总求和函数
     */
    private void resetCompateGrandSummary() {
        // Restarts the old-style grand functions.
        if (groupReport.getGrandDataFunctions() != null && summaryColumnIndices != null) {
            for (int i = 0; i < oldGrandSummarys.length; i++) {
                NameFunction nameFunction = (NameFunction)oldGrandSummarys[i];
                if (nameFunction != null) {
                    nameFunction.getFunction().reset();
                }
            }
        }
    }

    /**
     * 设置老版本的当前分组内求和函数的值
     */
    private void compateGroupSummary() {
        // Publishes every old-style group function; the innermost level's result is published last
        // for each name.
        if (groupReport.getSubDataFunctions() != null && summaryColumnIndices != null) {
            // 设置组内求和等函数的值
            for (int li = 0; li < oldGroupSummaryArray.length; li++) {
                NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
                for (int i = 0; i < groupCompateSummarys.length; i++) {
                    NameFunction nameFunction = (NameFunction)groupCompateSummarys[i];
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
     * 重置老版本的当前分组内求和函数
     */
    private void resetCompateGroupSummary(int idx) {
        // Restarts old-style group functions of level idx and deeper for each summary column.
        if (groupReport.getSubDataFunctions() != null && summaryColumnIndices != null) {
            // 重置组内求和等函数
            for (int li = 0; li < oldGroupSummaryArray.length; li++) {
                NameFunction[] groupCompateSummarys = oldGroupSummaryArray[li];
                for (int i = idx; i < groupCompateSummarys.length; i++) {
                    NameFunction nameFunction = (NameFunction)groupCompateSummarys[i];
                    if (nameFunction != null) {
                        nameFunction.getFunction().reset();
                    }
                }
            }
        }
    }

    /**
     * 把一个单元格列表加入报表页列表中去
     *
     * @param cellElementList 单元格列表
     * @param rowHeightList   单元格行高列表
     * @param isFoot          是否是组表尾
     * @param page            分页设置
     */
    private void addGroupCellElementListToReportPage(java.util.List cellElementList,
                                                     DoubleList rowHeightList,
                                                     boolean isFoot,
                                                     int page) {
        // A region without rows adds nothing, but a footer still applies its paging: REPAGE starts
        // a new numbering run, and blank detail rows are filled in when check() returns true.
        if (cellElementList == null || rowHeightList == null || rowHeightList.size() == 0) {
            if (isFoot) {
                if (page == PageUtils.PAGE || page == PageUtils.REPAGE) {
                    if (page == PageUtils.REPAGE) {
                        totalPageNumber = new ObjectInteger(0);
                        totalPageNumberList.add(totalPageNumber);
                        pageNumber = groupReport.getReportSettings().getFirstPageNumber();
                    }
                    if (currentGroupReportPageList.check()) {
                        makeupBlankDetail(currentGroupReportPageList);
                    }
                }
            }
            return;
        }

        // Space left is paperPaintHeight minus what the list already holds minus the page footer.
        // Example: 1000 − 900 − 50 leaves 50, so a region of height 60 moves to a new page list.
        double heightLeft = paperPaintHeight;
        heightLeft -= currentGroupReportPageList.getRowHeight();
        heightLeft -= defaultPageFooterRowHeightList.toSum();

        // With shrinking, the template heights are tested first, then the cells are evaluated and
        // rows grown to fit their content, and the grown heights are tested again.
        if (isShrink) {
            // Growing only raises heights, so a region that fails with template heights fails
            // after shrinking too.
            if (heightLeft < rowHeightList.toSum()) {
                // 当前页不能完全装下这行,必须新建一页
                currentGroupReportPageList = generateNewGroupReportPageList();
                // The retry evaluates the cells again on the new list, so page number and page
                // results belong to that list.
                addGroupCellElementListToReportPage(cellElementList, rowHeightList, isFoot, page);
            } else {
                // Cells are evaluated before shrinking because their preferred heights depend on
                // their computed values.
                List newCellElementList = executeCellElementList(cellElementList);
                try {
                    // A copy so the grown heights do not change the stored template heights.
                    rowHeightList = (DoubleList)rowHeightList.clone(); // clone一个,因为shrink会改变rowHeightList的值
                } catch (CloneNotSupportedException e) {
                }
                shrinkRowHeight(newCellElementList, rowHeightList);
                // Content can make rows taller than the template, so the fit is tested again.
                if (heightLeft >= rowHeightList.toSum()) {
                    addGroupExecuted(newCellElementList, rowHeightList, isFoot, page);
                } else { // 调整行高后放不下
                    currentGroupReportPageList = generateNewGroupReportPageList();
                    addGroupCellElementListToReportPage(cellElementList, rowHeightList, isFoot, page);
                }
            }
        } else {
            // Without shrinking, the template heights are the final heights.
            if (heightLeft >= rowHeightList.toSum()) {
                // 当前页能完全装下这行, 那么就还在当前页
                List newCellElementList = executeCellElementList(cellElementList);
                addGroupExecuted(newCellElementList, rowHeightList, isFoot, page);
            } else {
                // 当前页不能完全装下这行,必须新建一页
                currentGroupReportPageList = generateNewGroupReportPageList();
                // Retries on the fresh list, which holds only its page header.
                addGroupCellElementListToReportPage(cellElementList, rowHeightList, isFoot, page);
            }
        }
    }

    /**
     * Applies a footer's paging setting before adding the already evaluated cells, so REPAGE and
     * blank filler rows come ahead of the footer in the list.
     */
    private void addGroupExecuted(java.util.List newCellElementList,
                                  DoubleList rowHeightList,
                                  boolean isFoot,
                                  int page) {
        // 重设page
        if (isFoot) {
            // Only footers carry a paging setting here; headers pass 0.
            if (page == PageUtils.PAGE || page == PageUtils.REPAGE) {
                if (page == PageUtils.REPAGE) {
                    totalPageNumber = new ObjectInteger(0);
                    totalPageNumberList.add(totalPageNumber);
                    pageNumber = groupReport.getReportSettings().getFirstPageNumber();
                }
                // Pads the page with blank detail rows, when the template asks for it, before the
                // footer goes in.
                makeupBlankDetail(currentGroupReportPageList);
            }
        }
        // 加入单元格
        currentGroupReportPageList.addNormalCellElementList(newCellElementList, rowHeightList);
    }

    /**
     * 把一个明细单元格列表加入报表页列表中去
     *
     * @param cellElementList 单元格列表
     * @param rowHeightList   单元格行高列表
     */
    private void addDetailCellElementListToReportPage(java.util.List cellElementList,
                                                      DoubleList rowHeightList) {
        // An empty detail template still adds the row to every summary function.
        if (cellElementList == null || rowHeightList == null || rowHeightList.size() == 0) {
            //求和等函数的值
            calAndSetSummary();
            return;
        }
        // Same space calculation as for group regions.
        double heightLeft = paperPaintHeight;
        heightLeft -= currentGroupReportPageList.getRowHeight();
        heightLeft -= defaultPageFooterRowHeightList.toSum();
        // Same two-step test as addGroupCellElementListToReportPage when shrinking.
        if (isShrink) {
            if (heightLeft < rowHeightList.toSum()) {
                // 当前页不能完全装下这行,必须新建一页
                currentGroupReportPageList = generateNewGroupReportPageList();
                addDetailCellElementListToReportPage(cellElementList, rowHeightList);
            } else {
                List newCellElementList = executeCellElementList(cellElementList);
                try {
                    rowHeightList = (DoubleList)rowHeightList.clone(); // clone一个,因为shrink会改变rowHeightList的值
                } catch (CloneNotSupportedException e) {
                }
                shrinkRowHeight(newCellElementList, rowHeightList);
                if (heightLeft >= rowHeightList.toSum()) {
                    // The row is added to the summary functions only once it is known to fit, so a
                    // row moved to a new page is counted once and in the new page's page
                    // functions.
                    calAndSetSummary();
                    currentGroupReportPageList.addDetailCellElementList(newCellElementList, rowHeightList);
                } else { // 调整行高后放不下
                    currentGroupReportPageList = generateNewGroupReportPageList();
                    addDetailCellElementListToReportPage(cellElementList, rowHeightList);
                }
            }
        } else {
            // The row is counted before its cells are evaluated, so its own cells include it in
            // the results.
            if (heightLeft >= rowHeightList.toSum()) {
                // 当前页能完全装下这行, 那么就还在当前页
                calAndSetSummary();
                // Adds the evaluated cells with the template heights.
                currentGroupReportPageList.addDetailCellElementList(executeCellElementList(cellElementList), rowHeightList);
            } else {
                // 当前页不能完全装下这行,必须新建一页
                currentGroupReportPageList = generateNewGroupReportPageList();
                addDetailCellElementListToReportPage(cellElementList, rowHeightList);
            }
        }
    }

    /**
     * Returns evaluated copies from ReportHelper.cloneCellElementForPaint, setting $$page_number
     * per cell; entries of other types are skipped.
     */
    private List executeCellElementList(List cellElementList) {
        java.util.List newCellElementList = new ArrayList();
        // 计算每个单元格的值
        for (int ci = 0; ci < cellElementList.size(); ci++) {
            Object cellElementObj = cellElementList.get(ci);
            CellElement ce;
            // For a GroupFormulaColumnIndex the wrapped cell's value is replaced by the raw value
            // of its column in the current row before copying.
            if (cellElementObj instanceof GroupFormulaColumnIndex) {
                GroupFormulaColumnIndex groupFormulaColumnIndex = (GroupFormulaColumnIndex)cellElementObj;
                ce = groupFormulaColumnIndex.getCellElement();
                ce.setValue(curRowDataArray[groupFormulaColumnIndex.getColumnIndex()]);
            } else if (cellElementObj instanceof CellElement) {
                ce = (CellElement)cellElementObj;
            } else {
                continue;
            }
            // Uses the list's first page number so the band index gives each cell its own page.
            setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());
            // The copy carries the value computed now; the next row changes the calculator, not
            // this copy.
            ce = ReportHelper.cloneCellElementForPaint(calculator, ce, true);
            newCellElementList.add(ce);
        }

        return newCellElementList;
    }

    /**
     * 根据单元格内容的合适高度调整行高
     */
    private void shrinkRowHeight(java.util.List cellElementList, DoubleList rowHeightList) {
        // Heights only grow: each cell raises its rows to fit its preferred height.
        int count = cellElementList.size();
        for (int i = 0; i < count; i++) {
            CellElement cellElement = (CellElement)cellElementList.get(i);
            // Preferred height is measured for the combined width of the columns the cell spans.
            double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement, columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan()));
            // A single-row cell raises its row to the larger of the current height and its
            // preferred height.
            if (cellElement.getRowSpan() == 1) {
                rowHeightList.set(cellElement.getRow(),
                    Math.max(preferredHeight,
                        rowHeightList.get(cellElement.getRow())));
            } else {
                // 跨多行的单元格把多出的高度平均分到各行
                int lastRowIndex = cellElement.getRow() + cellElement.getRowSpan() - 1;
                // A multi-row cell spreads any missing height evenly. Example: span 2 over rows of
                // 20 and 20 with preferred height 60 leaves 20 extra, so each row becomes 30.
                double extraHeight = preferredHeight - rowHeightList.toRangeSum(cellElement.getRow(), lastRowIndex + 1);
                if (extraHeight > 0) {
                    for (int j = cellElement.getRow(); j <= lastRowIndex; j++) {
                        rowHeightList.set(j, rowHeightList.get(j) + extraHeight / cellElement.getRowSpan());
                    }
                }
            }
        }
    }

    /**
     * 把一个单元格列表加入报表页列表中去
     *
     * @param cellElementList 单元格列表
     * @param rowHeightList   单元格行高列表
     */
    private void addPageFooterCellElementListToReportPage(java.util.List cellElementList,
                                                          DoubleList rowHeightList) {
        // An empty page footer adds nothing, not even the bottom filler.
        if (cellElementList == null || rowHeightList == null || rowHeightList.size() == 0) {
            return;
        }
        // At the bottom, an empty row filling the remaining height goes in first. Example: paint
        // height 1000, 700 used and footer 50 give a 250 high filler row.
        if (pageFooterAtBottom) {
            double heightToAdd = paperPaintHeight;
            heightToAdd -= currentGroupReportPageList.getRowHeight();
            heightToAdd -= defaultPageFooterRowHeightList.toSum();
            DoubleList heightList = new DoubleList();
            heightList.add(heightToAdd);
            // The filler carries no cells and exists only to push the footer down.
            currentGroupReportPageList.addNormalCellElementList(new ArrayList(), heightList);
        }
        java.util.List newCellElementList = new ArrayList();
        for (int ci = 0; ci < cellElementList.size(); ci++) {
            CellElement ce = (CellElement)cellElementList.get(ci);
            // Each page footer cell is evaluated again for this page, with its band's page number.
            setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());
            ce = ReportHelper.cloneCellElementForPaint(calculator, ce, true);
            newCellElementList.add(ce);
        }
        // Cells are evaluated against the calculator as it stands when the list is finished.
        currentGroupReportPageList.addPageFooterCellElementList(newCellElementList, rowHeightList);
    }

    /**
     * 把一个单元格列表加入报表页列表中去
     *
     * @param cellElementList 单元格列表
     * @param rowHeightList   单元格行高列表
     * @return 是否要添加页脚
     */
    private boolean addReportFooterCellElementListToReportPage(java.util.List cellElementList,
                                                               DoubleList rowHeightList) {
        // Returns false only when the page footer was placed before the report footer here, so
        // dealWithCurrentReportPageList does not add it again.
        boolean needPageFooter = true;
        double heightLeft = paperPaintHeight;
        heightLeft -= currentGroupReportPageList.getRowHeight();
        heightLeft -= defaultPageFooterRowHeightList.toSum();
        // If the report footer fits, $$isLastPage is set before its cells are evaluated.
        if (heightLeft >= rowHeightList.toSum()) {
            try {
                calculator.set("$$isLastPage", Boolean.TRUE);
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
            // With the footer before the report footer, it goes in first and is reported as
            // already placed.
            if (!pageFooterAfterReportFooter) {
                addPageFooterCellElementListToReportPage(pageFooterCellElementList, defaultPageFooterRowHeightList);
                needPageFooter = false;
            }
            java.util.List newCellElementList = new ArrayList();
            for (int ci = 0; ci < cellElementList.size(); ci++) {
                CellElement ce = (CellElement)cellElementList.get(ci);
                setPageNumber(ce, currentGroupReportPageList.getFirstPageNumber());
                ce = ReportHelper.cloneCellElementForPaint(calculator, ce, true);
                newCellElementList.add(ce);
            }
            currentGroupReportPageList.addNormalCellElementList(newCellElementList, rowHeightList);
            // With the footer after the report footer, it is appended right after it.
            if (pageFooterAfterReportFooter) {
                addPageFooterCellElementListToReportPage(pageFooterCellElementList, defaultPageFooterRowHeightList);
            }
        } else {
            // The report footer is not split; it moves whole to a new page list and is tried again
            // there.
            currentGroupReportPageList = generateNewGroupReportPageList();
            addReportFooterCellElementListToReportPage(cellElementList, rowHeightList);
        }
        return needPageFooter;
    }

    /**
     * 绘图到每一页上
     *
     * @param groupReportPageList 分组报表页包装列表
     * @param isLastPage          是否是最后一页
     */
    private void paintReportPage(GroupReportPageList groupReportPageList, boolean isLastPage) {
        // Turns one list into finished ReportPages, one per column band: sets sizes, margins and
        // header and footer paintables, then converts every cell from grid position to a pixel
        // rectangle on each band it touches.
        java.util.List reportPageList = groupReportPageList.getReportPageList();
        int firstPageNumber = groupReportPageList.getFirstPageNumber();
        java.util.List cellElementList = groupReportPageList.getCellElementList();
        // Header and footer paintables get the counter of this list's numbering run.
        ObjectInteger totalPageNumber = (ObjectInteger)totalPageNumberList.get(groupReportPageList.getTotalPageNumberIndex());
        DoubleList pageRowHeightList = groupReportPageList.getRowHeightList();

        ReportPage reportPage;
        Rectangle pageRect;
        // One iteration per column band, each filling the ReportPage of that band.
        for (int pageSepIndex = 0; pageSepIndex < columnSepIndexList.size() - 1; pageSepIndex++) {
            reportPage = (ReportPage)reportPageList.get(pageSepIndex);
            // Pages of one list are numbered by band. Example: first page 5 with two bands gives 5
            // and 6.
            int pageNumber = firstPageNumber + pageSepIndex;

            // Columns of this band, end exclusive.
            int startX = columnSepIndexList.get(pageSepIndex);
            int endX = columnSepIndexList.get(pageSepIndex + 1);

            double[] columnWidthArray = new double[endX - startX];
            for (int i = 0; i < columnWidthArray.length; i++) {
                columnWidthArray[i] = columnWidthList.get(startX + i);
            }

            reportPage.setColumnWidthArray(columnWidthArray);
            reportPage.setRowHeightArray(pageRowHeightList.toArray());

            // Grid units, not pixels: the band's columns and all rows of the list.
            pageRect = new Rectangle(startX, 0, endX - startX, pageRowHeightList.size());

            ReportSettings reportSettings = groupReport.getReportSettings();
            PaperSize paperSize = reportSettings.getPaperSize();

            double paperWidth = paperSize.getWidth();
            double paperHeight = paperSize.getHeight();
            if (reportSettings.getOrientation() == ReportSettings.LANDSCAPE && paperSize.getWidth() < paperSize.getHeight()) {
                paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
                paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
            }

            // Page size, margins and header and footer heights are scaled by the resolution to the
            // same units as the cells.
            reportPage.setOrientation(reportSettings.getOrientation());
            reportPage.setWidth(paperWidth * reportSettings.getResolution());
            reportPage.setHeight(paperHeight * reportSettings.getResolution());

            Margin margin = reportSettings.getMargin();
            // Margins come from the report settings, converted to paint units.
            reportPage.setMarginTop(margin.getTop() * reportSettings.getResolution());
            reportPage.setMarginLeft(margin.getLeft() * reportSettings.getResolution());
            reportPage.setMarginBottom(margin.getBottom() * reportSettings.getResolution());
            reportPage.setMarginRight(margin.getRight() * reportSettings.getResolution());

            reportPage.setHorizontalCenterOnPage(reportSettings.isHorizontalCenterOnPage());
            reportPage.setVerticalCenterOnPage(reportSettings.isVerticalCenterOnPage());

            reportPage.setHeaderHeight(reportSettings.getHeaderHeight() * reportSettings.getResolution());
            reportPage.setFooterHeight(reportSettings.getFooterHeight() * reportSettings.getResolution());

            // The background is set only when printing backgrounds is enabled.
            if (reportSettings.isPrintBackground()) {
                reportPage.setBackground(reportSettings.getBackground());
            }

            // 表头表尾内容的初始化
            ReportHF header = ReportUtils.getReportHF(groupReport, pageNumber,
                isLastPage && pageSepIndex == columnSepIndexList.size() - 2, true);
            // Only the last band of the last list is treated as the last page for the header and
            // footer.
            ReportHF footer = ReportUtils.getReportHF(groupReport, pageNumber,
                isLastPage && pageSepIndex == columnSepIndexList.size() - 2, false);
            // The paintables get the band width, scaled heights, this page number and the shared
            // total counter.
            ReportHFPaintable headerPaintable = new ReportHFPaintable(header,
                columnWidthList.getRangeValue(startX, endX),
                groupReport.getReportSettings().getHeaderHeight()
                    * groupReport.getReportSettings().getResolution(),
                pageNumber, totalPageNumber);
            reportPage.setHeaderPaintable(headerPaintable);
            ReportHFPaintable footerPaintable = new ReportHFPaintable(footer,
                columnWidthList.getRangeValue(startX, endX),
                groupReport.getReportSettings().getFooterHeight()
                    * groupReport.getReportSettings().getResolution(),
                pageNumber, totalPageNumber);
            reportPage.setFooterPaintable(footerPaintable);

            // Merges vertically repeated values before cells are placed.
            GroupReportHelper.mergeSameValueCellVertically(cellElementList);
            CellPaintElement cellPaintElement;
            CellElement tmpCellElement;
            // The band's pixel area, used to clip cells that reach past its edge.
            Rectangle2D pagePaintGridRect2D = new Rectangle2D.Double(0, (double)0, getPageSepIndexReportPaintColumnWidth(pageSepIndex), pageRowHeightList.toSum());

            for (int ci = 0; ci < cellElementList.size(); ci++) {
                tmpCellElement = (CellElement)cellElementList.get(ci);

                Rectangle elementRect = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(), tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
                // 单元格完全在打印纸内呈现
                if (pageRect.contains(elementRect)) {

                    // Offsets are sums of widths and heights. Example: band starting at column 2
                    // and a cell at column 3 give an x offset equal to column 2's width and a y
                    // offset equal to the rows above the cell.
                    Rectangle2D paintRect2D = new Rectangle2D.Double(columnWidthList.getRangeValue(columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()),
                        pageRowHeightList.toRangeSum(0, tmpCellElement.getRow()),
                        columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()),
                        pageRowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan())
                    );
                    // A cell wholly inside the band is not clipped.
                    Rectangle2D clipRect2D = new Rectangle2D.Double(0, 0, paintRect2D.getWidth(), paintRect2D.getHeight());

                    // Applies visibility and print options, and the total page count, before the
                    // paint element is made.
                    dealWithCellElementGUIAndTotalPageNumber(tmpCellElement);

                    cellPaintElement = ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D);
                    // The column is made relative to the band's first column.
                    cellPaintElement.setColumn(tmpCellElement.getColumn() - columnSepIndexList.get(pageSepIndex)); // 可以理解为新的列索引
                    cellPaintElement.setRow(tmpCellElement.getRow());

                    //碰见是BLANK的话, 要给它设置个空字符串. 
                    if (cellPaintElement.getValue() == BLANK) {
                        // BLANK is found by identity; Blank.readResolve keeps it a single object
                        // even after deserialization.
                        cellPaintElement.setValue("");
                    }

                    reportPage.addPaintElement(cellPaintElement);
                } else if (pageRect.intersects(elementRect)) {
                    // 单元格在打印纸内部分呈现
                    Rectangle interRect = pageRect.intersection(elementRect);

                    // Works on a copy so changes made for this band do not reach the cell when
                    // other bands are painted.
                    try {
                        tmpCellElement = (CellElement)tmpCellElement.clone();
                    } catch (CloneNotSupportedException e) {
                    }

                    Rectangle2D paintRect2D;
                    Rectangle2D clipRect2D;

                    // A cell that does not repeat keeps its full size and is clipped to the part
                    // inside this band, expressed relative to the cell's origin.
                    if (!tmpCellElement.isRepeat()) {
                        paintRect2D = new Rectangle2D.Double(columnWidthList.getRangeValue(columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()),
                            pageRowHeightList.toRangeSum(0, tmpCellElement.getRow()),
                            columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()),
                            pageRowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan())
                        );

                        // The clip is the visible part, moved into the cell's own coordinates.
                        clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                        clipRect2D.setRect(clipRect2D.getX() - paintRect2D.getX(),
                            clipRect2D.getY() - paintRect2D.getY(),
                            clipRect2D.getWidth(),
                            clipRect2D.getHeight()
                        );
                    } else {
                        // A repeating cell is shrunk to the visible part itself, so its content is
                        // laid out again within that part.
                        paintRect2D = new Rectangle2D.Double(columnWidthList.getRangeValue(columnSepIndexList.get(pageSepIndex), tmpCellElement.getColumn()),
                            pageRowHeightList.toRangeSum(0, tmpCellElement.getRow()),
                            columnWidthList.getRangeValue(tmpCellElement.getColumn(), tmpCellElement.getColumn() + tmpCellElement.getColumnSpan()),
                            pageRowHeightList.toRangeSum(tmpCellElement.getRow(), tmpCellElement.getRow() + tmpCellElement.getRowSpan())
                        );
                        // The visible part of the cell within this band.
                        clipRect2D = pagePaintGridRect2D.createIntersection(paintRect2D);
                        // The paint rectangle becomes the visible part, so content is laid out
                        // inside it.
                        paintRect2D.setRect(clipRect2D);
                        clipRect2D.setRect(0, 0, clipRect2D.getWidth(), clipRect2D.getHeight());
                    }

                    dealWithCellElementGUIAndTotalPageNumber(tmpCellElement);

                    cellPaintElement = ReportHelper.generateCellPaintElement(tmpCellElement, paintRect2D, clipRect2D);
                    // Position and spans come from the part of the cell inside the band, relative
                    // to the band.
                    cellPaintElement.setColumn(interRect.x - pageRect.x); // 可以理解为新的列索引
                    cellPaintElement.setRow(interRect.y);
                    cellPaintElement.setColumnSpan(interRect.width);
                    cellPaintElement.setRowSpan(interRect.height);

                    //碰见是BLANK的话, 要给它设置个空字符串. 
                    if (cellPaintElement.getValue() == BLANK) {
                        cellPaintElement.setValue("");
                    }

                    reportPage.addPaintElement(cellPaintElement);
                }
            }
        }
        // 浮动报表尾往下浮动效果,若该值不为null, 说明模版存在这样的浮动元素(该方法最多被执行一次)
        if (floatElementExecuteHelperList != null) {
            // Float elements go on the first band's page of the first list painted.
            FloatElementExecuteHelper floatElementExecuteHelper;
            FloatElement floatElement;
            for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
                floatElementExecuteHelper = (FloatElementExecuteHelper)floatElementExecuteHelperList.get(i);
                floatElement = floatElementExecuteHelper.getFloatElement();
                // All float elements land on that page.
                reportPage = (ReportPage)reportPageList.get(0);
                DynamicValueList rowHeightList = ReportHelper.getRowHeightList(this.groupReport);
                // Positions use the template's row heights, not those of the page list.
                Rectangle2D paintRectangle = new Rectangle2D.Double(columnWidthList.getRangeValue(0, floatElement.getColumn()) + floatElement.getLeftDistance(),
                    rowHeightList.getRangeValue(0, floatElement.getRow()) + floatElement.getTopDistance(),
                    floatElement.getSize().getWidth(),
                    floatElement.getSize().getHeight()
                );
                reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, paintRectangle, null));
            }
            // Cleared so no later list paints them again.
            floatElementExecuteHelperList = null;
        }
    }

    /**
     * 处理单元格渲染属性以及总页数，独立出去
     */
    private void dealWithCellElementGUIAndTotalPageNumber(CellElement cellElement) {
        // Cells without their own attributes use the shared default.
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }

        // Visible cells may still hide their content or background in print.
        if (cellGUIAttr.isVisible() == true) {
            if (cellGUIAttr.isPrintContent() == false) {
                cellElement.setValue("");
            }

            // Changes the style of the cell passed in.
            if (cellGUIAttr.isPrintBackground() == false) {
                cellElement.getStyle().setBackground(null);
            }
        } else {
            //不可见的设置成为空值
            cellElement.setValue("");
            // Invisible cells keep neither value nor style.
            cellElement.setStyle(null);
        }

        // 设置“第几页/共几页”
        if (hasTotalPageCell && totalPageNumber.getValue() > -1) {
            // Pages are painted only after generation ends when such cells exist, because hasNext
            // waits on enableGet, so the count has been set by then. Each "???" in the computed
            // result, the text $$totalPage_number was given in the constructor, is replaced with
            // the count.
            Object ceValue = cellElement.getValue();
            if (ceValue instanceof Formula) {
                if (((Formula)ceValue).getContent().indexOf("$$totalPage_number") != -1) {
                    ((Formula)ceValue).setResult(((Formula)ceValue).getResult().toString().replaceAll("\\Q???\\E", totalPageNumber.getValue() + ""));
                }
            }
        }
    }

    /**
     * 对有些情况需要补齐明细值,比如制定页的重复明细格数.
     *
     * @param groupReportPageList 需要补齐明细的分组报表页包装列表
     */
    private void makeupBlankDetail(GroupReportPageList groupReportPageList) {
        // Fills the page with extra detail rows up to pageBreakAfterDetailRepeatTimes, stopping as
        // soon as the next one would not fit. Example: a setting of 10 with 7 rows on the page
        // adds up to 3 filler rows.
        if (!groupReport.getGroupReportAttr().isMakeUpBlankDetail()) {
            return;
        }

        //重复明细行的个数
        int currentDetailCount = groupReportPageList.getDetailRowNumber();
        // The same setting that forces a page break in PageGenerateThread.run.
        int detailCount = groupReport.getGroupReportAttr().getPageBreakAfterDetailRepeatTimes();

        //看剩余的大小是否可以放下一个细节行,否则不用加了
        for (int i = currentDetailCount; i < detailCount; i++) {
            // The counters advance for each filler row, so formulas about them keep counting.
            detail_number++;
            pageDetail_number++;

            double heightLeft = paperPaintHeight;
            heightLeft -= groupReportPageList.getRowHeight();
            heightLeft -= defaultPageFooterRowHeightList.toSum();
            // A filler row needs the full detail height; the page footer's space is kept free.
            if (heightLeft < defaultDetailRowHeightList.toSum()) { //放不下了
                break;
            }

            java.util.List cellElementList = new ArrayList();
            for (int j = 0; j < orgDetailElementList.size(); j++) {
                Object cellElementObj = orgDetailElementList.get(j);
                CellElement cellElement = null;

                // 如果在分组报表使用了根据分组列求和函数=分组列,那么就是GroupFormulaColumnIndex.
                if (cellElementObj instanceof GroupFormulaColumnIndex) {
                    // The wrapped cell is used as a template like any other cell.
                    GroupFormulaColumnIndex groupFormulColumnIndex = (GroupFormulaColumnIndex)cellElementObj;
                    cellElement = groupFormulColumnIndex.getCellElement();
                } else if (cellElementObj instanceof CellElement) {
                    cellElement = (CellElement)cellElementObj;
                }

                // Entries of other types are skipped.
                if (cellElement != null) {
                    Object value = cellElement.getValue();

                    // if the formula is about detail_number or pageDetail_number, let it execute as usual.
                    // 如果是详细总行数, 继续执行.
                    if (value instanceof Formula && (((Formula)value).getContent().indexOf("$$detail_number") != -1 || ((Formula)value).getContent().indexOf("$$pageDetail_number") != -1)) {
                        // Formulas mentioning $$detail_number or $$pageDetail_number are evaluated
                        // with the advanced counters; every other cell is copied and set to BLANK.
                        setDetailNumber();
                        setPageDetailNumber();
                        cellElementList.add(ReportHelper.cloneCellElementForPaint(calculator, cellElement));
                    } else { // if others formulas, set it blank directly.
                        // 其他格式 设置空.
                        cellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                        // BLANK is later painted as an empty string.
                        cellElement.setValue(BLANK);
                        cellElementList.add(cellElement);
                    }
                }
            }

            // Filler rows use the template detail heights without shrinking.
            groupReportPageList.addDetailCellElementList(cellElementList, defaultDetailRowHeightList);
        }
    }

    /**
     * A single shared value marking filler cells; paintReportPage recognises it by identity and
     * paints an empty string.
     */
    static class Blank implements Serializable {
        /**
         * The one instance, shared through BLANK.
         */
        private static final Blank blank = new Blank();

        /**
         * Any Blank equals any other, even a copy made outside readResolve.
         */
        public boolean equals(Object obj) {
            return obj instanceof Blank;
        }

        public String toString() {
            return "";
        }

        /**
         * 使新反序列化的对象继续保持单例!
         * 这个方法专门用于序列化的回调方法
         *
         * @return 单例对象
         */
        private Object readResolve() {
            // Replaces a deserialized copy with the shared instance, so identity checks against
            // BLANK still hold.
            return blank;
        }
    }

    /**
     * A mutable holder registered with the calculator for group header summaries;
     * setGroupHeaderSummary changes its content without replacing it.
     */
    private static class Value implements Serializable {
        /**
         * Starts as Integer 0 and later holds a group function's result.
         */
        Object obj;

        public Value(Object obj) {
            this.obj = obj;
        }

        /**
         * Called by setGroupHeaderSummary to store a function's current result.
         */
        public void setObj(Object obj) {
            this.obj = obj;
        }

        /**
         * Shows the held value's text.
         */
        public String toString() {
            return obj.toString();
        }
    }

    /**
     * Value given to filler cells by makeupBlankDetail; painting replaces it with an empty string.
     */
    public static final Blank BLANK = Blank.blank;
}
