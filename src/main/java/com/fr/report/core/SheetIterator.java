/*
 * Splits one report's cell grid into printable pages and hands them out as ReportPage objects
 * through the Iterator interface. The constructor first changes the report's cells to match their
 * print settings. It then reads column widths and row heights, collects the cells of repeated rows
 * and columns, and cuts the grid into column and row bands that fit the printable area. For a
 * worksheet with several report columns, it also restacks row bands side by side. The first
 * hasNext call starts PageGenerateThread, which builds one ReportPage per band pair in the
 * configured page order and appends it to workSheetPageLists; hasNext polls that list and the
 * finish flag, and next removes its head.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.util.CellElementComparator;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * <p>
 * 每个工作表(sheet)的分页生成器,对worksheet进行打包,生成ReportPage对,
 * 就是用户在预览中,可以显示的内容.
 * 建立可以增量分页.而且能分页，就能在打印中方便取页！
 * </p>
 */
public class SheetIterator implements Iterator {
    /**
     * Background worker started by the first hasNext call. It reads the band index lists, width
     * and height lists and repeat lists that the constructor prepared. It also sorts
     * cellElementArray in place. Its pages reach the consumer only through workSheetPageLists, and
     * the finish flag tells the consumer that no more pages will follow.
     */
    private final class PageGenerateThread extends Thread {

        public void run() {
            // The paper size is written into the outer paperWidth and paperHeight fields.
            // createReportPage and the header and footer width calculation in paintReportPage read
            // these fields for every page.
            paperWidth = paperSize.getWidth();
            paperHeight = paperSize.getHeight();
            // 横向时交换纸张的宽和高
            if(reportSettings.getOrientation() == ReportSettings.LANDSCAPE && paperSize.getWidth() < paperSize.getHeight()){
                // Only a sheet whose width is smaller than its height is swapped. Portrait paper
                // of 8 by 11 in landscape becomes width 11 and height 8, while paper that is
                // already 11 by 8 is left alone.
                paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
                paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
            }
            // Counts pages in generation order, starting at 0. dealWithPageInfor fills
            // pageNumberArray and totalPageNumberArray in the same order, so this index selects
            // the matching custom page number for each page.
            int idx = 0;
            int pageOrder = reportSettings.getPageOrder();
            // Page order 0 puts column bands in the outer loop and row bands inside, so pages run
            // down one column band before moving right. Any other value takes the row-first branch
            // below. paintReportPage and dealWithPageInfor branch on the same value, which keeps
            // their orders aligned.
            if (pageOrder == 0) {
            	// Sorting by column first lets the cell loop in paintReportPage stop at the first
            	// cell whose column lies past the page's last column. Without this sort, cells
            	// further right could be skipped or the loop could stop too early.
            	Arrays.sort(cellElementArray, CellElementComparator.getColumnFirstComparator());
                // pageColumnIndexList holds 0, every break column and the end column, so each
                // neighbouring pair marks one band with an exclusive end. For example, [0, 5, 9]
                // gives bands 0 to 5 and 5 to 9, which is why the loop starts at 1.
                for (int i = 1; i < pageColumnIndexList.size(); i++) {
                    // 获取分页的开始和结束列索引
                    int startColumn = pageColumnIndexList.get(i - 1);
                    int endColumn = pageColumnIndexList.get(i);
                    double[] columnWidthArray;
                    // Repeated-column widths are put in front only for bands after the first (i !=
                    // 1). For example, repeat widths [20, 30] and band 5 to 9 give an array of 4 +
                    // 2 = 6 entries: 20, 30, then the widths of columns 5 through 8.
                    if (colRepeatWidthList != null
                            && colRepeatWidthList.size() != 0 && i != 1) {
                        int repeatSize = colRepeatWidthList.size();
                        columnWidthArray = new double[endColumn - startColumn
                                + repeatSize];
                        for (int ii = 0; ii < repeatSize; ii++) {
                            columnWidthArray[ii] = colRepeatWidthList.get(ii);
                        }

                        for (int ii = 0; ii < endColumn - startColumn; ii++) {
                            columnWidthArray[ii + repeatSize] = columnWidthList
                                    .get(ii + startColumn);
                        }
                    } else {
                        columnWidthArray = new double[endColumn - startColumn];
                        for (int ii = 0; ii < endColumn - startColumn; ii++) {
                            columnWidthArray[ii] = columnWidthList.get(ii
                                    + startColumn);
                        }
                    }

                    // For each column band, the row height array is rebuilt for every row band. It
                    // follows the same rule as the columns: the first row band (j == 1) gets no
                    // repeated-row prefix, and later ones start with the heights from
                    // rowRepeatHeightList.
                    for (int j = 1; j < pageRowIndexList.size(); j++) {
                        // 获取分页的开始和结束行索引
                        int startRow = pageRowIndexList.get(j - 1);
                        int endRow = pageRowIndexList.get(j);

                        double[] rowHeightArray;
                        if (rowRepeatHeightList != null
                                && rowRepeatHeightList.size() != 0 && j != 1) {
                            int repeatSize = rowRepeatHeightList.size();
                            rowHeightArray = new double[endRow - startRow
                                    + repeatSize];
                            for (int ii = 0; ii < repeatSize; ii++) {
                                rowHeightArray[ii] = rowRepeatHeightList.get(ii);
                            }
                            // 我们的行列是从0开始的，与EXCEL一致
                            // 如行列数是REPEAT的，那么0-3行列，则0、1、2为重复行列。
                            // 3行列数据内容没有重复。所以startRow是没有3行列的。
                            for (int ii = 0; ii < endRow - startRow; ii++) {
                                rowHeightArray[ii + repeatSize] = rowHeightList
                                        .get(ii + startRow);
                            }
                        } else {
                            rowHeightArray = new double[endRow - startRow];
                            for (int ii = 0; ii < endRow - startRow; ii++) {
                                rowHeightArray[ii] = rowHeightList.get(ii
                                        + startRow);
                            }
                        }

                        // 生成需要创建的ReportPage的基本信息
                        ReportPage reportPage = createReportPage(report,
                                paperWidth, paperHeight, columnWidthArray,
                                rowHeightArray);
                        // 获取报表需要打印的内容
                        Rectangle reportPageRect = new Rectangle(startColumn,
                                startRow, endColumn - startColumn, endRow
                                        - startRow);

                        // The last-page flag is true only for the final column band combined with
                        // the final row band. In both loop orders that is the last page generated.
                        // paintReportPage passes the flag on when it picks the header and footer.
                        paintReportPage(reportPage, reportPageRect, idx,
                                (i == (pageColumnIndexList.size() - 1) && j == (pageRowIndexList.size() - 1)));
                        // 添加到工作表分页列表中
                        workSheetPageLists.add(reportPage);
                        // idx advances once per page, including pages that have no cells, so it
                        // always stays equal to the number of pages already queued.
                        idx++;
                    }
                }
            } else {// 先行后列

                // Row-first order sorts by row, so paintReportPage can stop at the first cell
                // below the page's last row.
                Arrays.sort(cellElementArray, CellElementComparator.getRowFirstComparator());
                // Row-first: each row band's height array is built once and reused for every
                // column band in it. Pages run across one row band before moving down.
                for (int j = 1; j < pageRowIndexList.size(); j++) {
                    // 获取分页的开始和结束行索引
                    int startRow = pageRowIndexList.get(j - 1);
                    int endRow = pageRowIndexList.get(j);

                    double[] rowHeightArray;
                    if (rowRepeatHeightList != null
                            && rowRepeatHeightList.size() != 0 && j != 1) {
                        int repeatSize = rowRepeatHeightList.size();
                        rowHeightArray = new double[endRow - startRow
                                + repeatSize];
                        for (int ii = 0; ii < repeatSize; ii++) {
                            rowHeightArray[ii] = rowRepeatHeightList.get(ii);
                        }
                        // 我们的行列是从0开始的，与EXCEL一致
                        // 如行列数是REPEAT的，那么0-3行列，则0、1、2为重复行列。
                        // 3行列数据内容没有重复。所以startRow是没有3行列的。
                        for (int ii = 0; ii < endRow - startRow; ii++) {
                            rowHeightArray[ii + repeatSize] = rowHeightList
                                    .get(ii + startRow);
                        }
                    } else {
                        rowHeightArray = new double[endRow - startRow];
                        for (int ii = 0; ii < endRow - startRow; ii++) {
                            rowHeightArray[ii] = rowHeightList.get(ii
                                    + startRow);
                        }
                    }

                    for (int i = 1; i < pageColumnIndexList.size(); i++) {
                        // 获取分页的开始和结束列索引
                        int startColumn = pageColumnIndexList.get(i - 1);
                        int endColumn = pageColumnIndexList.get(i);

                        double[] columnWidthArray;
                        if (colRepeatWidthList != null
                                && colRepeatWidthList.size() != 0 && i != 1) {
                            int repeatSize = colRepeatWidthList.size();
                            columnWidthArray = new double[endColumn
                                    - startColumn + repeatSize];
                            for (int ii = 0; ii < repeatSize; ii++) {
                                columnWidthArray[ii] = colRepeatWidthList
                                        .get(ii);
                            }

                            for (int ii = 0; ii < endColumn - startColumn; ii++) {
                                columnWidthArray[ii + repeatSize] = columnWidthList
                                        .get(ii + startColumn);
                            }
                        } else {
                            columnWidthArray = new double[endColumn - startColumn];
                            for (int ii = 0; ii < endColumn - startColumn; ii++) {
                                columnWidthArray[ii] = columnWidthList.get(ii
                                        + startColumn);
                            }
                        }

                        // 生成需要创建的ReportPage的基本信息
                        ReportPage reportPage = createReportPage(report,
                                paperWidth, paperHeight, columnWidthArray,
                                rowHeightArray);
                        // 获取报表需要打印的内容
                        Rectangle reportPageRect = new Rectangle(startColumn,
                                startRow, endColumn - startColumn, endRow
                                        - startRow);

                        paintReportPage(reportPage, reportPageRect, idx,
                                (i == (pageColumnIndexList.size() - 1)) && (j == (pageRowIndexList.size() - 1)));
                        // 添加到工作表分页列表中
                        workSheetPageLists.add(reportPage);
                        idx++;
                    }
                }


            }

            // Set only after the last page has been queued. hasNext returns false once the list is
            // empty and this flag is set, so setting it earlier would cut off pages still being
            // built.
            finish = true;

            FRContext.getFRContext().getLogger().log(
                    Level.INFO, "finish generate pages");
        }

        /**
         * 生成报表的基本信息
         *
         * @param report：报表
         * @param paperWidth：纸张宽度
         * @param paperHeight：纸张高度
         * @param columnWidthArray：报表的基本分页信息
         * @param rowHeightArray：报表的基本分页信息
         * @return 创建好的ReportPage
         */
        private ReportPage createReportPage(Report report, double paperWidth,
                                            double paperHeight, double[] columnWidthArray,
                                            double[] rowHeightArray) {
            // Builds an empty page whose size and margins are the paper values multiplied by the
            // resolution; for example, a width of 8.5 at resolution 96 gives 816. The width and
            // height arrays are stored without scaling, so any repeat prefix built in run stays at
            // the front of them.
            ReportSettings rss = report.getReportSettings();
            Margin margin = rss.getMargin();

            ReportPage reportPage = new ReportPage();
            reportPage.setOrientation(rss.getOrientation());
            reportPage.setWidth(paperWidth * rss.getResolution());
            reportPage.setHeight(paperHeight * rss.getResolution());

            reportPage.setMarginTop(margin.getTop() * rss.getResolution());
            reportPage.setMarginLeft(margin.getLeft() * rss.getResolution());
            reportPage.setMarginBottom(margin.getBottom() * rss.getResolution());
            reportPage.setMarginRight(margin.getRight() * rss.getResolution());

            reportPage.setHorizontalCenterOnPage(rss.isHorizontalCenterOnPage());
            reportPage.setVerticalCenterOnPage(rss.isVerticalCenterOnPage());

            // Header and footer heights are scaled by the same resolution factor as the paper, so
            // the header and footer areas match the page units.
            reportPage.setHeaderHeight(rss.getHeaderHeight()
                    * rss.getResolution());
            reportPage.setFooterHeight(rss.getFooterHeight()
                    * rss.getResolution());

            // The sheet background is copied onto the page only when the settings ask for it to be
            // printed. Otherwise the page keeps whatever background a new ReportPage has.
            if (rss.isPrintBackground()) {
                reportPage.setBackground(rss.getBackground());
            }

            // These arrays give the page its grid. Paint elements later refer to indexes in them
            // through their row and column values.
            reportPage.setColumnWidthArray(columnWidthArray);
            reportPage.setRowHeightArray(rowHeightArray);

            return reportPage;
        }

        /**
         * 报表的绘制
         *
         * @param reportPage    需要绘制到的ReportPage
         * @param pageRectangle 需要打印到报表中的内容区域
         */
        private void paintReportPage(ReportPage reportPage,
                                     Rectangle pageRectangle, int idx, boolean isLastPage) {


            // Fills one page with paint elements in order: cells repeated in both directions,
            // cells of repeated columns, cells of repeated rows, the band's own cells, and float
            // elements. It then attaches header and footer paintables. Offsets are measured from
            // the top-left of the body area. On pages that carry a repeat prefix, the band content
            // is shifted by startPaintX and startPaintY. The settings are read again from the
            // report for each page.
            reportSettings = report.getReportSettings();

            int pageOrder = reportSettings.getPageOrder();
            int firstPageNumber = reportSettings.getFirstPageNumber();
            // Default page number: page index plus the first page number. For example, with first
            // page number 1, idx 3 gives page 4. When repage breaks exist, the value is replaced
            // from pageNumberArray.
            int pageNumber = idx + firstPageNumber;

            if (pageNumberArray != null && pageNumberArray.length > idx) {
                pageNumber = pageNumberArray[idx];
            }

            // The default total is the whole page count. With repage breaks, each group of pages
            // shares one ObjectInteger that dealWithPageInfor has already advanced to the group's
            // last page number, so the total counts only that group.
            int totalPageNumber = pageCount;

            if (totalPageNumberArray != null
                    && totalPageNumberArray.length > idx) {
                totalPageNumber = totalPageNumberArray[idx].getValue();
            }

            // 获取报表需要打印的内容区域
            int startColumn = pageRectangle.x;
            int startRow = pageRectangle.y;
            int endColumn = startColumn + pageRectangle.width - 1;
            int endRow = startRow + pageRectangle.height - 1;

            // 获取当前页面绘制元素的开始位置
            double startPaintX = 0;
            double startPaintY = 0;

            // extraColumn and extraRow are the number of repeated columns and rows placed in front
            // on this page. Band cells are moved by them so their grid positions line up with the
            // prefixed width and height arrays.
            int extraColumn = 0;
            int extraRow = 0;

            // 处理行列都重复打印的单元格
            if (startColumn > 0 || startRow > 0) {
                int alen = allRepeatCELst.size();
                for (int ai = 0; ai < alen; ai++) {
                    CellElement ce = (CellElement) allRepeatCELst.get(ai);
                    try {
                        // A clone is painted so the page-number replacement below is applied to a
                        // separate element for each page. If cloning throws, the original element
                        // is used.
                        ce = (CellElement) ce.clone();
                    } catch (CloneNotSupportedException e1) {
                    }
                    dealWithPageNumber(ce, totalPageNumber, pageNumber);
                    // Corner cells have a rebased row and column, so their position comes entirely
                    // from the repeat sizes. With repeat widths 20 and 30, a cell at rebased
                    // column 1 starts at x 20 and is 30 wide.
                    Rectangle2D paintRectangle = new Rectangle2D.Double(colRepeatWidthList.toRangeSum(0,ce.getColumn()),
                            rowRepeatHeightList.toRangeSum(0,ce.getRow()),//横坐标 纵坐标 宽度 高度
                            colRepeatWidthList.toRangeSum(ce.getColumn(),ce.getColumn() + ce.getColumnSpan()),
							rowRepeatHeightList.toRangeSum(ce.getRow(),ce.getRow() + ce.getRowSpan()));
                    // The clip has the same size as the cell at the origin, so the whole cell is
                    // visible.
                    Rectangle2D clipRectangle = new Rectangle2D.Double(0, 0,
                    		paintRectangle.getWidth(), paintRectangle.getHeight());

                    // 处理打印对象
                    CellPaintElement cellPaintElement = ReportHelper
                            .generateCellPaintElement(ce, paintRectangle,
                                    clipRectangle); 
                    // Row and column stay at the rebased repeat indexes. These match the first
                    // entries of the page's width and height arrays.
                    cellPaintElement.setColumn(ce.getColumn());
                    cellPaintElement.setRow(ce.getRow());
                    reportPage.addPaintElement(cellPaintElement);
                }
            }

            // The band content is shifted right by the full repeated-column width only when this
            // page does not start at column 0. Those are exactly the pages whose width array got
            // the prefix in run.
            if (startColumn > 0) {
                startPaintX = colRepeatWidthList != null ? colRepeatWidthList.toSum()
                    : 0;
                extraColumn = colRepeatWidthList != null ? colRepeatWidthList.size() : 0;
            }
            // The same rule applies vertically. The shift and extraRow apply only when the page's
            // row band does not start at row 0, matching the row prefix added in run.
            if (startRow > 0) {
                startPaintY = rowRepeatHeightList != null ? rowRepeatHeightList.toSum()
                    : 0;
                extraRow = rowRepeatHeightList != null ? rowRepeatHeightList.size() : 0;
            }

            // On pages to the right of the first column band, cells of repeated columns are drawn
            // in the left prefix area. Only the part that falls within this page's rows is drawn.
            if (startColumn > 0 && colRepeatCELst != null) {
                int count = colRepeatCELst.size();
                for (int i = 0; i < count; i++) {
                    CellElement cellElement = (CellElement) colRepeatCELst
                            .get(i);
                    // A cell whose anchor row lies in the band starts on this page. Its height is
                    // cut at endRow + 1, so a span that runs past the bottom is shortened. For
                    // example, with rows 10 to 19 and a cell at row 18 spanning 4 rows, only rows
                    // 18 and 19 are used.
                    if (cellElement.getRow() <= endRow) {
                        if (cellElement.getRow() >= startRow) {
                            try {
                                cellElement = (CellElement) cellElement.clone();
                            } catch (CloneNotSupportedException e1) {
                            }
                            dealWithPageNumber(cellElement, totalPageNumber,
                                    pageNumber);
                            // x and width come from the repeat widths because the column was
                            // rebased. y is startPaintY plus the heights of the band rows above
                            // the cell.
                            Rectangle2D paintRectangle = new Rectangle2D.Double(
                                    colRepeatWidthList.toRangeSum(0,cellElement.getColumn()),
                                    startPaintY + rowHeightList.getRangeValue(startRow,cellElement.getRow()),
                                    colRepeatWidthList.toRangeSum(cellElement.getColumn(),cellElement.getColumn() + cellElement.getColumnSpan()),
                                    rowHeightList.getRangeValue(cellElement.getRow(),Math.min(cellElement.getRow() + cellElement.getRowSpan(), endRow + 1)));
                            Rectangle2D clipRectangle = new Rectangle2D.Double(
                                    0,
                                    0,
                                    paintRectangle.getWidth(),
                                    paintRectangle.getHeight());

                            // 处理打印对象
                            CellPaintElement cellPaintElement = ReportHelper
                                    .generateCellPaintElement(cellElement,
                                            paintRectangle, clipRectangle);

                            cellPaintElement.setColumn(cellElement.getColumn());
                            // The row becomes relative to the page's first row, plus the repeated
                            // rows placed above it.
                            cellPaintElement.setRow(cellElement.getRow()
                                    - startRow + extraRow);

                            reportPage.addPaintElement(cellPaintElement);
                        } else {
                            // A cell anchored above the page whose span reaches into it is drawn
                            // from the top of the body. Only the rows from startRow to the end of
                            // its span count, again cut at the page bottom. For example, with
                            // startRow 10, a cell at row 8 spanning 4 rows covers rows 10 and 11.
                            if (cellElement.getRow() + cellElement.getRowSpan() > startRow) {
                                try {
                                    cellElement = (CellElement) cellElement
                                            .clone();
                                } catch (CloneNotSupportedException e1) {
                                }
                                dealWithPageNumber(cellElement, totalPageNumber,
                                        pageNumber);
                                Rectangle2D paintRectangle = new Rectangle2D.Double(
                                        colRepeatWidthList.toRangeSum(0,cellElement.getColumn()),
                                        startPaintY + 0,
                                        colRepeatWidthList.toRangeSum(cellElement.getColumn(),cellElement.getColumn() + cellElement.getColumnSpan()),
                                        rowHeightList.getRangeValue(startRow,Math.min(cellElement.getRow() + cellElement.getRowSpan(), endRow + 1)));
                                Rectangle2D clipRectangle = new Rectangle2D.Double(
                                        0,
                                        0,
                                        paintRectangle.getWidth(),
                                        paintRectangle.getHeight());

                                // 处理打印对象
                                CellPaintElement cellPaintElement = ReportHelper
                                        .generateCellPaintElement(cellElement,
                                                paintRectangle, clipRectangle);

                                cellPaintElement.setColumn(cellElement
                                        .getColumn());
                                // The grid row is set to 0 for this case.
                                cellPaintElement.setRow(0);
                                reportPage.addPaintElement(cellPaintElement);
                            }
                        }
                    }
                }
            }

            // Same treatment rotated: on pages below the first row band, cells of repeated rows
            // are drawn in the top prefix area. Only the part within this page's columns is drawn,
            // and x is shifted by startPaintX.
            if (startRow > 0 && rowRepeatCELst != null) {
                int count = rowRepeatCELst.size();
                for (int i = 0; i < count; i++) {
                    CellElement cellElement = (CellElement) rowRepeatCELst
                            .get(i);
                    // Keeps only cells that start at or before the page's last column. The
                    // branches below separate cells anchored inside the band from cells anchored
                    // to its left.
                    if (cellElement.getColumn() <= endColumn) {
                        if (cellElement.getColumn() >= startColumn) {
                            try {
                                cellElement = (CellElement) cellElement.clone();
                            } catch (CloneNotSupportedException e1) {
                            }
                            dealWithPageNumber(cellElement, totalPageNumber,
                                    pageNumber);
                            // y and height come from the repeat heights because the row was
                            // rebased. x is the repeated-column offset plus the widths of the band
                            // columns before the cell. The width is cut at endColumn + 1.
                            Rectangle2D paintRectangle = new Rectangle2D.Double(
                                    startPaintX
                                            + columnWidthList.getRangeValue(startColumn,cellElement.getColumn()),
                                    rowRepeatHeightList.toRangeSum(0,cellElement.getRow()),
                                    columnWidthList.getRangeValue(cellElement.getColumn(),Math.min(cellElement.getColumn()
                                            + cellElement.getColumnSpan(), endColumn + 1)),
                                    rowRepeatHeightList.toRangeSum(cellElement.getRow(),cellElement.getRow() + cellElement.getRowSpan()));
                            Rectangle2D clipRectangle = new Rectangle2D.Double(
                                    0,
                                    0,
                                    paintRectangle.getWidth(),
                                    paintRectangle.getHeight());

                            // 处理打印对象
                            CellPaintElement cellPaintElement = ReportHelper
                                    .generateCellPaintElement(cellElement,
                                            paintRectangle, clipRectangle);

                            // The column becomes relative to the page's first column, plus the
                            // repeated columns placed in front of it.
                            cellPaintElement.setColumn(cellElement.getColumn()
                                    - startColumn + extraColumn);
                            cellPaintElement.setRow(cellElement.getRow());

                            reportPage.addPaintElement(cellPaintElement);
                        } else {
                            // A cell anchored left of the page whose span reaches into it is drawn
                            // from the left edge of the band area. Its width covers only columns
                            // from startColumn to the end of its span, capped at the page edge.
                            if (cellElement.getColumn()
                                    + cellElement.getColumnSpan() > startColumn) {
                                try {
                                    cellElement = (CellElement) cellElement
                                            .clone();
                                } catch (CloneNotSupportedException e1) {
                                }
                                dealWithPageNumber(cellElement, totalPageNumber,
                                        pageNumber);
                                Rectangle2D paintRectangle = new Rectangle2D.Double(
                                        startPaintX,
                                        rowRepeatHeightList.toRangeSum(0,cellElement.getRow()),
                                        columnWidthList.getRangeValue(startColumn,Math.min(cellElement.getColumn()
                                                + cellElement.getColumnSpan(), endColumn + 1)),
                                        rowRepeatHeightList.toRangeSum(cellElement.getRow(),cellElement.getRow() + cellElement.getRowSpan()));
                                Rectangle2D clipRectangle = new Rectangle2D.Double(
                                        0,
                                        0,
                                        paintRectangle.getWidth(),
                                        paintRectangle.getHeight());

                                // 处理打印对象
                                CellPaintElement cellPaintElement = ReportHelper
                                        .generateCellPaintElement(cellElement,
                                                paintRectangle, clipRectangle);

                                // The grid column is set to 0 for this case.
                                cellPaintElement.setColumn(0);
                                cellPaintElement.setRow(cellElement.getRow());
                                reportPage.addPaintElement(cellPaintElement);
                            }
                        }
                    }
                }
            }

            // Main pass over all sheet cells, in the order sorted by run. Cells before the page
            // are still visited because a span from the left or above can reach into it. Only the
            // break cuts off the cells after it.
            int count = cellElementArray.length;
            for (int ci = 0; ci < count; ci++) {
                CellElement cellElement = cellElementArray[ci];
                // In column-first order, the first cell past endColumn ends the loop because all
                // later cells lie further right. In order 1, the same holds for rows below endRow.
                // For any other order value, the loop visits every cell.
                if (pageOrder == 0) {
                    if (cellElement.getColumn() > endColumn) {
                        break;
                    }
                } else if(pageOrder == 1) {

                    if (cellElement.getRow() > endRow) {
                        break;
                    }
                }
                // This rectangle is in grid units, measured in columns and rows rather than in
                // paint units, just like pageRectangle. This lets contains and intersects compare
                // spans directly.
                Rectangle elementRectangle = new Rectangle(cellElement.getColumn(),//横坐标 纵坐标 宽度 高度
                        cellElement.getRow(),
                        cellElement.getColumnSpan(),
                        cellElement.getRowSpan());
                // 单元格在打印区域内
                if (pageRectangle.contains(elementRectangle)) {
                    dealWithPageNumber(cellElement, totalPageNumber, pageNumber);
                    Rectangle2D paintRectangle = new Rectangle2D.Double(
                            startPaintX
                                    + columnWidthList.getRangeValue(startColumn,cellElement.getColumn()),
                            startPaintY + rowHeightList.getRangeValue(startRow,cellElement.getRow()),
                            columnWidthList.getRangeValue(cellElement.getColumn(),cellElement.getColumn()
                                    + cellElement.getColumnSpan()),
                            rowHeightList.getRangeValue(cellElement.getRow(),cellElement.getRow()
                                    + cellElement.getRowSpan()));
                    Rectangle2D clipRectangle = new Rectangle2D.Double(0, 0,
                            paintRectangle.getWidth(), paintRectangle.getHeight());

                    // 处理打印对象
                    CellPaintElement cellPaintElement = ReportHelper
                            .generateCellPaintElement(cellElement,
                                    paintRectangle, clipRectangle);

                    cellPaintElement.setColumn(cellElement.getColumn()
                            - startColumn + extraColumn);
                    cellPaintElement.setRow(cellElement.getRow() - startRow
                            + extraRow);

                    reportPage.addPaintElement(cellPaintElement);
                } else if (pageRectangle.intersects(elementRectangle)) {
                    try {
                        cellElement = (CellElement) cellElement.clone();
                    } catch (CloneNotSupportedException e1) {
                    }
                    dealWithPageNumber(cellElement, totalPageNumber, pageNumber);
                    Rectangle sectRectangle = pageRectangle
                            .intersection(elementRectangle);// 得到交集区域
                    Rectangle2D clipRectangle = null;
                    Rectangle2D paintRectangle = null;
                    // 非Repeat的单元格会有横跨分页的
                    if (!cellElement.isRepeat()) {
                        double clipX = 0;
                        if (pageRectangle.x > elementRectangle.x) {
                            clipX = columnWidthList.getRangeValue(
                                    elementRectangle.x, pageRectangle.x);
                        }
                        double clipWidth = columnWidthList.getRangeValue(
                                sectRectangle.x, sectRectangle.x
                                        + sectRectangle.width);
                        double clipY = 0;
                        if (pageRectangle.y > elementRectangle.y) {
                            clipY = rowHeightList.getRangeValue(
                                    elementRectangle.y, pageRectangle.y);
                        }
                        double clipHeight = rowHeightList.getRangeValue(
                                sectRectangle.y, sectRectangle.y
                                        + sectRectangle.height);
                        clipRectangle = new Rectangle2D.Double(clipX, clipY,
                                clipWidth, clipHeight);

                        paintRectangle = new Rectangle2D.Double(
                                startPaintX
                                        + columnWidthList.getRangeValue(
                                        startColumn,
                                        cellElement.getColumn()),
                                startPaintY
                                        + rowHeightList.getRangeValue(startRow,cellElement.getRow()),
                                columnWidthList.getRangeValue(cellElement.getColumn(),cellElement.getColumn()
                                        + cellElement.getColumnSpan()),
                                rowHeightList.getRangeValue(cellElement.getRow(),cellElement.getRow()
                                        + cellElement.getRowSpan()));
                    } else {
                        // A repeat cell is instead painted into just the overlapping area, with an
                        // origin clip of the same size. Its content is therefore laid out fresh in
                        // each visible piece rather than sliced from one large cell.
                        clipRectangle = new Rectangle2D.Double(
                                0,
                                0,
                                columnWidthList.getRangeValue(
                                        sectRectangle.x, sectRectangle.x
                                                + sectRectangle.width),
                                rowHeightList.getRangeValue(
                                        sectRectangle.y, sectRectangle.y
                                                + sectRectangle.height));
                        // paintX and paintY are non-zero only when the cell starts inside the
                        // band. They are the widths or heights between the band start and the
                        // cell's anchor.
                        double paintX = 0;
                        if (pageRectangle.x < elementRectangle.x) {
                            paintX = columnWidthList.getRangeValue(
                                    pageRectangle.x, elementRectangle.x);
                        }
                        double paintY = 0;
                        if (pageRectangle.y < elementRectangle.y) {
                            paintY = rowHeightList.getRangeValue(
                                    pageRectangle.y, elementRectangle.y);
                        }
                        paintRectangle = new Rectangle2D.Double(
                                startPaintX + paintX, startPaintY + paintY,
                                columnWidthList.getRangeValue(
                                        sectRectangle.x, sectRectangle.x
                                                + sectRectangle.width),
                                rowHeightList.getRangeValue(
                                		sectRectangle.y, sectRectangle.y
                                                + sectRectangle.height));
                    }

                    // 处理打印对象
                    CellPaintElement cellPaintElement = ReportHelper
                            .generateCellPaintElement(cellElement,
                                    paintRectangle, clipRectangle);
                    // The paint element's span is narrowed to the overlap. A cell spanning 4
                    // columns with 2 of them on this page reports a column span of 2.
                    cellPaintElement.setColumnSpan(sectRectangle.width);
                    cellPaintElement.setRowSpan(sectRectangle.height);

                    // The grid position is the overlap's top-left corner relative to the band,
                    // plus the repeat offsets. For example, an overlap starting at column 5 on a
                    // page starting at 5 with two repeated columns gives column 2.
                    cellPaintElement.setColumn(sectRectangle.x - startColumn
                            + extraColumn);
                    cellPaintElement.setRow(sectRectangle.y - startRow
                            + extraRow);

                    reportPage.addPaintElement(cellPaintElement);
                }
            }

            // 处理浮动元素的打印
            for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
                FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper) floatElementExecuteHelperList
                        .get(i);
                FloatElement floatElement = floatElementExecuteHelper
                        .getFloatElement();

                // The rectangle spans from the anchor cell to the helper's end column and row,
                // which are exclusive ends. This gives the columns and rows the float element
                // touches.
                Rectangle floatElementRectangle = new Rectangle(
                        floatElement.getColumn(),
                        floatElement.getRow(),
                        floatElementExecuteHelper.getEndColumn()
                                - floatElement.getColumn(),
                        floatElementExecuteHelper.getEndRow()
                                - floatElement.getRow());

                if (pageRectangle.contains(floatElementRectangle)) {
                    // Position: the widths and heights from the band start to the anchor cell,
                    // plus the element's left and top distances. The size is the element's own
                    // size, not the cell sizes.
                    Rectangle2D paintRectangle = new Rectangle2D.Double(
                            startPaintX
                                    + columnWidthList.getRangeValue(startColumn,floatElement.getColumn())
                                    + floatElement.getLeftDistance(),
                            startPaintY + rowHeightList.getRangeValue(startRow,floatElement.getRow())
                                    + floatElement.getTopDistance(),
                            floatElement.getSize().getWidth(),
                            floatElement.getSize().getHeight());
                    // A float element anchored in row or column 0 with a negative position is
                    // clipped by the amount it sticks out. For example, x = -5 and width 50 give
                    // clipX 5 and clipWidth 45. All other fully contained elements are drawn
                    // unclipped.
                    if ((floatElement.getColumn() == 0 && paintRectangle.getX() < 0)
                            || (floatElement.getRow() == 0 && paintRectangle.getY() < 0)) {
                        double clipX;
                        double clipWidth;
                        if (floatElement.getColumn() == 0
                                && paintRectangle.getX() < 0) {
                            clipX = Math.abs(paintRectangle.getX());
                            clipWidth = floatElement.getSize().getWidth()
                                    - Math.abs(paintRectangle.getX());
                        } else {
                            clipX = 0;
                            clipWidth = floatElement.getSize().getWidth();
                        }
                        double clipY;
                        double clipHeight;
                        if (floatElement.getRow() == 0
                                && paintRectangle.getY() < 0) {
                            clipY = Math.abs(paintRectangle.getY());
                            clipHeight = floatElement.getSize().getHeight()
                                    - Math.abs(paintRectangle.getY());
                        } else {
                            clipY = 0;
                            clipHeight = floatElement.getSize().getHeight();
                        }
                        Rectangle2D clipRectangle = new Rectangle2D.Double(
                                clipX, clipY, clipWidth, clipHeight);
                        reportPage
                                .addPaintElement(ReportHelper
                                        .generateFloatPaintElement(
                                                floatElement, paintRectangle,
                                                clipRectangle));
                    } else {
                        reportPage.addPaintElement(ReportHelper
                                .generateFloatPaintElement(floatElement,
                                        paintRectangle, null));
                    }
                } else if (pageRectangle.intersects(floatElementRectangle)) {
                    // A float element that crosses the band edge is still placed at its full size
                    // at its own offset, then clipped to the part inside the band.
                    Rectangle sectRectangle = pageRectangle
                            .intersection(floatElementRectangle);

                    Rectangle2D paintRectangle = new Rectangle2D.Double(
                            startPaintX
                                    + columnWidthList.getRangeValue(startColumn,floatElement.getColumn())
                                    + floatElement.getLeftDistance(),
                            startPaintY
                                    + rowHeightList.getRangeValue(startRow,floatElement.getRow())
                                    + floatElement.getTopDistance(),
                            floatElement.getSize().getWidth(),
                            floatElement.getSize().getHeight());

                    double clipX = 0;
                    // If the element starts left of the body, clipX is the width hidden before the
                    // band, minus its left distance. For example, anchor column 3, left distance
                    // 10, page starting at column 5, and columns 3 and 4 each 40 wide give clipX
                    // 70.
                    if (paintRectangle.getX() < 0) {
                        clipX = columnWidthList.getRangeValue(Math.min(
                                pageRectangle.x, floatElementRectangle.x),
                                sectRectangle.x)
                                - floatElement.getLeftDistance();
                    }

                    double clipY = 0;
                    if (paintRectangle.getY() < 0) {
                        clipY = rowHeightList.getRangeValue(Math.min(
                                pageRectangle.y, floatElementRectangle.y),
                                sectRectangle.y)
                                - floatElement.getTopDistance();
                    }

                    double clipWidth = 0;
                    // Width cases: if the element's columns all fall inside the band, it keeps its
                    // full width. If it starts left of the body, the hidden part is subtracted.
                    // Otherwise, the overlap columns' width minus its left distance is used.
                    // Heights below follow the same three cases.
                    if (sectRectangle.getWidth() == floatElementRectangle
                            .getWidth()) {
                        clipWidth = paintRectangle.getWidth();
                    } else if (paintRectangle.getX() < 0) {
                        clipWidth = floatElement.getSize().getWidth()
                                - (columnWidthList.getRangeValue(floatElement.getColumn(),
                                        sectRectangle.x) - floatElement
                                        .getLeftDistance());
                    } else {
                        clipWidth = columnWidthList.getRangeValue(
                                sectRectangle.x, sectRectangle.x
                                        + sectRectangle.width)
                                - floatElement.getLeftDistance();
                    }

                    double clipHeight;
                    if (sectRectangle.getHeight() == floatElementRectangle
                            .getHeight()) {
                        clipHeight = paintRectangle.getHeight();
                    } else if (paintRectangle.getY() < 0) {
                        clipHeight = floatElement.getSize().getHeight()
                                - (rowHeightList.getRangeValue(floatElement.getRow(),
                                        sectRectangle.y) - floatElement
                                        .getTopDistance());
                    } else {
                        clipHeight = rowHeightList.getRangeValue(
                                sectRectangle.y, sectRectangle.y
                                        + sectRectangle.height)
                                - floatElement.getTopDistance();
                    }

                    Rectangle2D clipRectangle = new Rectangle2D.Double(clipX,
                            clipY, clipWidth, clipHeight);
                    reportPage.addPaintElement(ReportHelper
                            .generateFloatPaintElement(floatElement,
                                    paintRectangle, clipRectangle));
                }
            }

            // 增加页眉页脚的绘制
            ReportHF header = ReportUtils.getReportHF(report, pageNumber, isLastPage,
                    true);
            // The header and footer lookups take the same page number and last-page flag and
            // differ only in the last argument: true for the header, false for the footer.
            ReportHF footer = ReportUtils.getReportHF(report, pageNumber, isLastPage,
                    false);

            Margin margin = reportSettings.getMargin();
            // The printable width between the margins, in page units, is shared by the header and
            // the footer.
            double paperPaintWidth = (paperWidth - margin.getLeft() - margin.getRight())
                    * reportSettings.getResolution();

            // Each paintable gets a new ObjectInteger holding pageCount, so headers and footers
            // show the total for the whole sheet even when repage breaks give cells a per-group
            // total.
            ReportHFPaintable headerPaintable = new ReportHFPaintable(header,
                    paperPaintWidth, reportSettings.getHeaderHeight()
                            * reportSettings.getResolution(), pageNumber,
                    new ObjectInteger(pageCount));
            reportPage.setHeaderPaintable(headerPaintable);

            ReportHFPaintable footerPaintable = new ReportHFPaintable(footer,
                    paperPaintWidth, reportSettings.getFooterHeight()
                            * reportSettings.getResolution(), pageNumber,
                    new ObjectInteger(pageCount));
            reportPage.setFooterPaintable(footerPaintable);
        }

        /**
         * 把页码和总页码转换为需要的内容
         *
         * @param cellElement
         * @param totalPageNumber
         * @param pageNumber
         */
        private void dealWithPageNumber(CellElement cellElement,
                                        int totalPageNumber, int pageNumber) {
            // 处理总页码
            if (cellElement.getValue() instanceof Formula
                    && ((Formula) cellElement.getValue()).getContent().indexOf(
                    "$$totalPage_number") != -1) {
                ((Formula) cellElement.getValue()).setResult(((Formula) cellElement.getValue())
                        .getResult().toString().replaceAll("\\Q$$totalPage_number\\E",
                                totalPageNumber + ""));
            }
            // 处理页码
            if (cellElement.getValue() instanceof Formula
                    && ((Formula) cellElement.getValue()).getContent().indexOf(
                    "$$page_number") != -1) {
                ((Formula) cellElement.getValue()).setResult(((Formula) cellElement.getValue())
                        .getResult().toString().replaceAll("\\Q$$page_number\\E",
                                pageNumber + ""));
            }
        }
    }

    /**
     * The report being paged. Its cells and column and row sizes are changed by the constructor's
     * preparation steps.
     */
    private Report report;// 输出给UI的报表对象

    /**
     * One helper per float element, holding the element and its end column and end row.
     * layoutReportColumns replaces entries when it moves elements.
     */
    private List floatElementExecuteHelperList = new ArrayList();// 处理浮动元素的辅助类

    /**
     * Holds the report's own cell objects, not copies, so changes made in layoutReportColumns and
     * dealWithCellGUIAttr show up here. run sorts it before paging.
     */
    private CellElement[] cellElementArray = new CellElement[0];// 排序后的单元格数组

    /**
     * Stays the immutable empty list unless the worksheet has repeated columns. Entries have their
     * column rebased so that 0 is the first repeated column.
     */
    private List colRepeatCELst = Collections.EMPTY_LIST;// 重复列打印的单元格列表(即行列中重复的列)

    /**
     * Stays the immutable empty list unless the worksheet has repeated rows. Entries have their
     * row rebased so that 0 is the first repeated row.
     */
    private List rowRepeatCELst = Collections.EMPTY_LIST;// 重复行打印的单元格列表(即行列中重复的行)

    /**
     * Cells found in both repeat lists are moved here with a rebased row and column.
     * paintReportPage draws them in the top-left corner prefix.
     */
    private List allRepeatCELst = new ArrayList();// 行列都重复的单元格列表

    /**
     * Null when no columns repeat. The code checks for null before summing it, and colRepeatCELst
     * stays empty in that case.
     */
    private DoubleList colRepeatWidthList = null;// 重复列打印的列宽(即行列中重复的列的列宽)

    /**
     * Null when no rows repeat, with the same null checks as the column list.
     */
    private DoubleList rowRepeatHeightList = null;// 重复行打印的行高(即行列中重复的行的行高)

    /**
     * Width per sheet column, read through get(index). layoutReportColumns swaps in a version that
     * wraps the index by the sheet width.
     */
    private DynamicValueList columnWidthList;// 所有的列宽

    private DynamicValueList rowHeightList;// 所有的行高

    /**
     * Break columns from 0 to one past the last column. Neighbouring values mark each band, so the
     * band count is size() - 1.
     */
    private IntList pageColumnIndexList = new IntList();// 分页之后的需要打印的列索引

    /**
     * Break rows with the same layout as the column list. After layoutReportColumns, they refer to
     * restacked grid rows instead of sheet rows.
     */
    private IntList pageRowIndexList = new IntList();// 分页之后的需要打印的行索引

    // 一个用于自定义页码的数组
    private int[] pageNumberArray = null;

    // 一个用于自定义总页码的数组
    private ObjectInteger[] totalPageNumberArray = null;

    /* 总的页码数 */
    private int pageCount = -1;

    // 用于生成分页的线程
    private Thread pageGenerateThread;

    // 用于存放已经分好的PageArray
    private List workSheetPageLists = new CacheObjectList();

    // 判断是否分页完成
    private boolean finish = false;

    /**
     * The report's settings are cached by the constructor and read again by paintReportPage for
     * every page.
     */
    private ReportSettings reportSettings;

    /**
     * Paper size used by both dealWithPageInfor and the worker thread. Each applies the landscape
     * swap on its own.
     */
    private PaperSize paperSize;

    // 考虑是否横向的实际纸张宽度
    private double paperWidth;

    // 考虑是否横向的实际纸张长度
    private double paperHeight;

    /**
     * The order of the steps matters. Print attributes must zero hidden widths and heights before
     * the size lists are read. The repeat lists need rowHeightList and columnWidthList. Band
     * cutting subtracts the repeat sizes. Report columns restack the finished bands. pageCount is
     * computed last.
     */
    public SheetIterator(Report report) {
        this.report = report;
        reportSettings = this.report.getReportSettings();
        paperSize = reportSettings.getPaperSize();

        // 处理单元格
        cellElementArray = new CellElement[report.getCellElementCount()];
        int len = cellElementArray.length;
        for (int i = 0; i < len; i++) {
            cellElementArray[i] = report.getCellElement(i);
        }

        // 处理浮动元素的单元格(即计算浮动元素所占的行和列)
        floatElementExecuteHelperList = ReportHelper
                .calculateLastColRowAndFlowElementExecuteHelper(report);

        // 处理单元格样式
        dealWithCellGUIAttr();

        // Read after dealWithCellGUIAttr, so columns and rows it set to width or height 0 are
        // already zero in these lists.
        columnWidthList = ReportHelper.getColumnWidthList(report);
        rowHeightList = ReportHelper.getRowHeightList(report);
       
        // 添加重复行,重复列打印数组
        if(report instanceof WorkSheet){
            // Only a WorkSheet defines repeat rows and columns. For other reports, the repeat
            // lists stay empty and null.
            recordRepeatCellElementList((WorkSheet)report);            
        }

        // 处理分页信息
        dealWithPageInfor();
        // The report-column layout runs only for a WorkSheet with more than one report column. It
        // replaces the band lists and the size lists built just before.
        if (report instanceof WorkSheet && ((WorkSheet) report).getReportColumnCount() > 1) {
            layoutReportColumns(((WorkSheet) report).getReportColumnCount());
        }

        // Page count is the number of column bands times the number of row bands. For example,
        // columns [0, 5, 9] and rows [0, 20, 40, 45] give 2 × 3 = 6. An empty sheet still yields
        // [0, 0] twice and thus one page.
        pageCount = (pageColumnIndexList.size() - 1) * (pageRowIndexList.size() - 1);
    }
    
    /**
     * Returns the page count computed in the constructor. It is available before any page has been
     * generated.
     */
    public int size(){
        return this.pageCount;
    }
    
    /**
     * 根据配置的信息，处理单元格，以指定单元格是否打印
     */
    private void dealWithCellGUIAttr() {
        // Applies each cell's print attributes directly to the report's cells. A missing attribute
        // falls back to the default. A visible cell can lose its content or its background. An
        // invisible cell loses both its value and its style.
        int cellElementCount = report.getCellElementCount();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = report.getCellElement(i);
            CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();

            if (cellGUIAttr == null) {
                cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
            }

            if (cellGUIAttr.isVisible()) {
                if (!cellGUIAttr.isPrintContent()) {
                    cellElement.setValue("");
                }
                if (!cellGUIAttr.isPrintBackground()) {
                    cellElement.getStyle().setBackground(null);
                }
            } else {
                cellElement.setValue("");
                cellElement.setStyle(null);
            }

            // Hiding runs only when the value counts as null, including values just blanked above.
            // It sets each column or row under the cell's span to 0. For example, a cell at column
            // 4 spanning 2 columns zeroes columns 4 and 5.
            if (ReportHelper.isNull(cellElement.getValue())) {
                if (cellGUIAttr.isHideCol()) {
                    for (int ci = 0; ci < cellElement.getColumnSpan(); ci++) {
                        report.setColumnWidth(cellElement.getColumn() + ci, 0);
                    }
                }

                if (cellGUIAttr.isHideRow()) {
                    for (int ri = 0; ri < cellElement.getRowSpan(); ri++) {
                        report.setRowHeight(cellElement.getRow() + ri, 0);
                    }
                }
            }

        }
    }

    /**
     * 根据设置的重复行和重复列，生成重复的单元格数组
     *
     * @param workSheet
     */
    private void recordRepeatCellElementList(WorkSheet workSheet) {
        // A negative start and end mean no repeated rows. If either is set, start is raised to at
        // least 0 and end to at least start. For example, start -1 and end 2 give rows 0 to 2, and
        // start 3 with end -1 gives row 3 only.
        int newStartRepeatRow = workSheet.getStartRepeatRow();
        int newEndRepeatRow = workSheet.getEndRepeatRow();
        if (newStartRepeatRow >= 0 || newEndRepeatRow >= 0) {
            rowRepeatCELst = new ArrayList();
            newStartRepeatRow = Math.max(0, newStartRepeatRow);
            if (newEndRepeatRow < newStartRepeatRow) {
                newEndRepeatRow = newStartRepeatRow;
            }
            
            // Heights of the repeated rows are taken from rowHeightList, which the constructor
            // filled before this call.
            rowRepeatHeightList = new DoubleList();
            for(int i = newStartRepeatRow; i <= newEndRepeatRow; i++) {
                rowRepeatHeightList.add(rowHeightList.get(i));
            }
            
            // 处理所有单元格,如果单元格在重复范围中生成新的单元格
            int cellElementCount = workSheet.getCellElementCount();
            for (int i = 0; i < cellElementCount; i++) {
                CellElement tempCellElement = workSheet.getCellElement(i);
                if(tempCellElement != null) {
                    // The test uses the cell's anchor column and row against a region that covers
                    // every column across the repeated rows.
                    if (ReportUtils.contains(
                            0,
                            newStartRepeatRow,
                            Integer.MAX_VALUE,
                            newEndRepeatRow - newStartRepeatRow + 1,
                            tempCellElement.getColumn(), 
                            tempCellElement.getRow())) {
                        try {
                            CellElement newCellElement = (CellElement) tempCellElement.clone();
                            // The span is cut at the end of the repeat range and the row is
                            // rebased. For example, with repeat rows 2 to 4, a cell at row 3
                            // spanning 5 rows gets span min(5, 5 − 3) = 2 and row 1.
                            newCellElement.setRowSpan(Math.min(
                                    newCellElement.getRowSpan(), 
                                    newEndRepeatRow + 1 - newCellElement.getRow()));
                            newCellElement.setRow(newCellElement.getRow() - newStartRepeatRow);
                            rowRepeatCELst.add(newCellElement);
                        } catch (CloneNotSupportedException e) {}
                    }
                }
            }
        }

        int newStartRepeatColumn = workSheet.getStartRepeatColumn();
        int newEndRepeatColumn = workSheet.getEndRepeatColumn();
        // Repeated columns follow the same rules as rows: negative means unset, the start is
        // clamped to at least 0, and the end is raised to at least the start.
        if (newStartRepeatColumn >= 0 || newEndRepeatColumn >= 0) {
            colRepeatCELst = new ArrayList();
            newStartRepeatColumn = Math.max(0, newStartRepeatColumn);
            if (newEndRepeatColumn < newStartRepeatColumn) {
                newEndRepeatColumn = newStartRepeatColumn;
            }
            
            colRepeatWidthList = new DoubleList();
            for(int i = newStartRepeatColumn; i <= newEndRepeatColumn; i++) {
                colRepeatWidthList.add(columnWidthList.get(i));
            }
            
            // 处理所有单元格,如果是重复打印则生成新的单元格
            int cellElementCount = workSheet.getCellElementCount();
            for (int i = 0; i < cellElementCount; i++) {
                CellElement tempCellElement = workSheet.getCellElement(i);
                if(tempCellElement != null) {
                    if (ReportUtils.contains(
                            newStartRepeatColumn,
                            0,
                            newEndRepeatColumn - newStartRepeatColumn + 1,
                            Integer.MAX_VALUE,
                            tempCellElement.getColumn(), 
                            tempCellElement.getRow())) {
                        try {
                            CellElement newCellElement = (CellElement) tempCellElement.clone();
                            // The column span is cut at the end of the repeat range and the column
                            // is rebased, the same way rows are handled above.
                            newCellElement.setColumnSpan(Math.min(
                                    newCellElement.getColumnSpan(), 
                                    newEndRepeatColumn + 1 - newCellElement.getColumn()));
                            newCellElement.setColumn(newCellElement.getColumn() - newStartRepeatColumn);
                            colRepeatCELst.add(newCellElement);
                        } catch (CloneNotSupportedException e) {}
                    }
                }
            }
        }
        
        // 处理所有既是行重复打印的又是列重复打印的单元格
        for(int ri = 0; ri < rowRepeatCELst.size(); ri++) {
            CellElement rce = (CellElement)rowRepeatCELst.get(ri);
            for(int ci = 0, clen = colRepeatCELst.size(); ci < clen; ci++) {
                CellElement cce = (CellElement)colRepeatCELst.get(ci);
                if(rce.getColumn() - newStartRepeatColumn == cce.getColumn() 
                        && rce.getRow() == cce.getRow() - newStartRepeatRow) {
                    // The merged copy takes the rebased column and the smaller span in each
                    // direction, so it fits inside both repeat areas.
                    rce.setColumn(cce.getColumn());
                    rce.setRowSpan(Math.min(rce.getRowSpan(), cce.getRowSpan()));
                    rce.setColumnSpan(Math.min(rce.getColumnSpan(), cce.getColumnSpan()));
                    allRepeatCELst.add(rce);
                    // The copy is removed from both lists so it is drawn only once, as a corner
                    // cell. ri-- keeps the outer loop from skipping the element that moves into
                    // the removed slot.
                    colRepeatCELst.remove(ci);
                    rowRepeatCELst.remove(ri);
                    ri--;
                    break;
                }
            }
        }
    }

    /**
     * 根据外部设置的信息，处理分页信息，生成分页数组
     */
    private void dealWithPageInfor() {	 
        // Computes the printable body size in page units: the paper minus the margins, and for
        // height also minus the header and footer. The same landscape swap as the worker thread is
        // applied.
        PaperSize paperSize = reportSettings.getPaperSize();
        Margin margin = reportSettings.getMargin();
        
        // 横向时交换纸张的宽和高
        double paperWidth = paperSize.getWidth();
        double paperHeight = paperSize.getHeight();
        if(reportSettings.getOrientation() == ReportSettings.LANDSCAPE && paperSize.getWidth() < paperSize.getHeight()){
        	paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
        	paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
        }
        double paperPaintWidth = (paperWidth - margin.getLeft() - margin
                                  .getRight())
                                 * reportSettings.getResolution();
        double paperPaintHeight = (paperHeight - margin.getTop()
                                   - margin.getBottom()
                                   - reportSettings.getHeaderHeight() - reportSettings
                                .getFooterHeight())
                                  * reportSettings.getResolution();
        // 搜集分页信息数组
        IntList breakColumnIndexList = new IntList();//分页之后需要分页的列索引数组(强制分页的列号)
        IntList breakRowIndexList = new IntList();//分页之后需要分页的行索引数组(强制分页的行号)
        IntList repageRowIndexList = new IntList();//分页之后需要重排分页的行索引数组
        IntList repageColumnIndexList = new IntList();//分页之后需要重排分页的列索引数组

        for (int i = 0; i < report.getCellElementCount(); i++) {
            CellElement ce = report.getCellElement(i);
            if (ce.isPageAfterColumn()) {
                breakColumnIndexList.add(ce.getColumn() + ce.getColumnSpan());
                if (ce.isRepage()) {
                    repageColumnIndexList.add(ce.getColumn() +  ce.getColumnSpan());
                }
            }
            if (ce.isPageBeforeColumn()) {
                breakColumnIndexList.add(ce.getColumn());
                if (ce.isRepage()) {
                    repageColumnIndexList.add(ce.getColumn());
                }
            }

            if (ce.isPageAfterRow()) {
                breakRowIndexList.add(ce.getRow() + ce.getRowSpan());
                if (ce.isRepage()) {
                    repageRowIndexList.add(ce.getRow() + ce.getRowSpan());
                }
            }
            if (ce.isPageBeforeRow()) {
                breakRowIndexList.add(ce.getRow());
                if (ce.isRepage()) {
                    repageRowIndexList.add(ce.getRow());
                }
            }
        }

        // 列索引解决.就是所有列，相加一下，大于宽,则加入列断点！
        pageColumnIndexList = new IntList();
        // Bands always start at column 0. Each later entry is the first column of a new page.
        pageColumnIndexList.add(0);

        double tmpWidth = 0;
        // The end column is one past the last used column, taken from the most specific report
        // type. It is widened to cover float elements that reach further.
        int lastColumn = report.getLastColumn() + 1;
        if(report instanceof WorkBook){
            lastColumn = ((WorkBook)report).getLastColumn() + 1;
        }else if(report instanceof WorkSheet){

                lastColumn = ((WorkSheet)report).getLastColumn() + 1;

        }else if(report instanceof ExWorkSheet){
            lastColumn = ((ExWorkSheet)report).getLastColumn() + 1;
        }
        for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
            lastColumn = Math.max(lastColumn, ((FloatElementExecuteHelper) floatElementExecuteHelperList.get(i)).getEndColumn());
        }
        // Greedy cut: widths are added up until the sum passes the printable width or a forced
        // break falls on column i. A new band then starts at i, with the sum reset to that
        // column's width. Column 0 never starts a new band, so the first band is never empty, and
        // a column wider than the page gets a band to itself.
        for (int i = 0; i < lastColumn; i++) {
            tmpWidth = tmpWidth + columnWidthList.get(i);
            if (i != 0
                    && (tmpWidth > paperPaintWidth || breakColumnIndexList
                            .contain(i))) {
            	// 第一页的情况
            	if(pageColumnIndexList.size() == 1) {
            		// After the first break, later pages carry the repeated columns in front, so
            		// the width left for band columns shrinks by their total. For example, width
            		// 100, repeat 30, and four columns of 40 give breaks at 2 and 3: 120 > 100,
            		// then 80 > 70.
            		paperPaintWidth = paperPaintWidth
            		        - (colRepeatWidthList != null ? colRepeatWidthList.toSum() : 0);
                }
                pageColumnIndexList.add(i);
                tmpWidth = columnWidthList.get(i);
            }
        }
        // The closing entry makes the last band run to the end column. With no columns at all, the
        // list is [0, 0].
        pageColumnIndexList.add(lastColumn);

        // 行索引解决
        pageRowIndexList = new IntList();
        // Rows are cut with the same greedy rule against the printable height. Repeated-row
        // heights are subtracted after the first break.
        pageRowIndexList.add(0);

        double tmpHeight = 0;
        int lastRow = report.getLastRow() + 1;
        if(report instanceof WorkBook){
            lastRow = ((WorkBook)report).getLastRow() + 1;
        }else if(report instanceof WorkSheet){

                lastRow = ((WorkSheet)report).getLastRow() + 1;

        }else if(report instanceof ExWorkSheet){
            lastRow = ((ExWorkSheet)report).getLastRow() + 1; 
        }
        for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
            lastRow = Math.max(lastRow, ((FloatElementExecuteHelper) floatElementExecuteHelperList.get(i)).getEndRow());
        }
        for (int i = 0; i < lastRow; i++) {
            tmpHeight = tmpHeight + rowHeightList.get(i);
            if (i != 0
                    && (tmpHeight > paperPaintHeight || breakRowIndexList
                            .contain(i))) {
            	// 第一页的情况
                if(pageRowIndexList.size() == 1) {
                    paperPaintHeight = paperPaintHeight 
                            - (rowRepeatHeightList != null ? rowRepeatHeightList.toSum() : 0);
                }
                pageRowIndexList.add(i);
                tmpHeight = rowHeightList.get(i);
            }
        }
        pageRowIndexList.add(lastRow);

        // repage时，从此列或者此行开始重新计算页码、总页码
        if (repageRowIndexList.size() > 0 || repageColumnIndexList.size() > 0) {
            // 关联自定义页码
            pageNumberArray = new int[(pageColumnIndexList.size() - 1)
                                          * (pageRowIndexList.size() - 1)];
            // With repage breaks, each page gets its own number and a shared total, filled in the
            // same order that run generates pages. Both arrays are sized to the band product.
            totalPageNumberArray = new ObjectInteger[(pageColumnIndexList
                                                          .size() - 1)
                                                         * (pageRowIndexList.size() - 1)];

            // The counter starts one below the first page number so the first normal page is
            // incremented to it. All pages in a group share the ObjectInteger oi, which is updated
            // as the group grows.
            int pageNumber = reportSettings.getFirstPageNumber() - 1;
            ObjectInteger oi = new ObjectInteger(1);
            int arrayidx = 0;
            int pageOrder = reportSettings.getPageOrder();
            if (pageOrder == 0) {
                for (int c = 1; c < pageColumnIndexList.size(); c++) {
                    for (int r = 1; r < pageRowIndexList.size(); r++) {
                        // A page whose row band and column band do not start at a pending repage
                        // index continues the count. It sets the shared total to its own number,
                        // so that total ends at the group's last page.
                        if (!repageRowIndexList.contain(pageRowIndexList.get(r - 1))
                            && !repageColumnIndexList.contain(pageColumnIndexList.get(
                                                              c - 1))) {
                            pageNumber++;
                            pageNumberArray[arrayidx] = pageNumber;
                            oi.setValue(pageNumber);
                            totalPageNumberArray[arrayidx] = oi;
                        } else {
                            // 如果变化了，应该把list中的值相应处理一下！
                            int rowIndex = repageRowIndexList
                                .indexOf(pageRowIndexList.get(r - 1));
                            // The repage index is removed once used, so it resets numbering only
                            // for the first page reached that starts at it.
                            if (rowIndex > -1) {
                                repageRowIndexList.remove(rowIndex);                          	
                            }
                            
                            int columnIndex = repageColumnIndexList
                                .indexOf(pageColumnIndexList.get(
                                                                     c - 1));
                            if (columnIndex > -1 ) {
                                repageColumnIndexList.remove(columnIndex);	
                                                      	
                            }
                            
                            // 首页码重置
                            pageNumber = reportSettings.getFirstPageNumber();
                            // A reset page starts again at the first page number and opens a new
                            // group with a fresh ObjectInteger. For example, row bands starting at
                            // 0, 20 and 40 with a repage at 20 give pages 1, 1, 2, with totals 1,
                            // 2, 2.
                            pageNumberArray[arrayidx] = pageNumber;
                            oi = new ObjectInteger(1);
                            totalPageNumberArray[arrayidx] = oi;
                        }
                        arrayidx++;
                    }
                }
            } else { // 先行后列
                // Row-first order applies the same numbering rules with the loops swapped,
                // matching run's row-first branch.
                for (int r = 1; r < pageRowIndexList.size(); r++) {
                    for (int c = 1; c < pageColumnIndexList.size(); c++) {
                        if (!repageRowIndexList.contain(pageRowIndexList.get(r - 1))
                            && !repageColumnIndexList.contain(pageColumnIndexList.get(
                                                              c - 1))) {
                            pageNumber++;
                            pageNumberArray[arrayidx] = pageNumber;
                            oi.setValue(pageNumber);
                            totalPageNumberArray[arrayidx] = oi;
                        } else {
                            // 如果变化了，应该把list中的值相应处理一下！
                            int rowIndex = repageRowIndexList
                                .indexOf(pageRowIndexList.get(r - 1));
                            if (rowIndex > -1) {
                            	repageRowIndexList.remove(rowIndex);
                            }

                            int columnIndex = repageColumnIndexList
                                .indexOf(pageColumnIndexList.get(
                                                                 c - 1));
                            if (columnIndex > -1) {
                                repageColumnIndexList.remove(columnIndex);                            	
                            }
                            
                            // 首页码重置
    	                    pageNumber = reportSettings.getFirstPageNumber();
                            pageNumberArray[arrayidx] = pageNumber;
                            oi = new ObjectInteger(1);
                            totalPageNumberArray[arrayidx] = oi;
                        }
                        arrayidx++;
                    }
                }
            }
        }
    }

    /**
     * Report columns: the row bands cut for pages are set n side by side on each page, band k in
     * column k % n shifted right by the sheet's width, with its cells and float elements; a grid
     * row takes the tallest of its bands.
     */
    private void layoutReportColumns(int n) {
        // width is the sheet's column count, taken from the closing band index. Each row band b is
        // placed in slot b % n, so n bands share one grid row. heightList holds the restacked row
        // heights, where each grid row takes the tallest of the band rows placed in it.
        final int width = pageColumnIndexList.get(pageColumnIndexList.size() - 1);
        int bandCount = pageRowIndexList.size() - 1;
        int[] bandStartRows = new int[bandCount];
        final DoubleList heightList = new DoubleList();
        IntList rowIndexList = new IntList();
        rowIndexList.add(0);
        for (int b = 0; b < bandCount; b++) {
            int start = pageRowIndexList.get(b);
            // All bands in the same group start at the same grid row. A new start is recorded only
            // after a group of n bands closes.
            bandStartRows[b] = rowIndexList.get(rowIndexList.size() - 1);
            for (int r = start; r < pageRowIndexList.get(b + 1); r++) {
                int i = bandStartRows[b] + r - start;
                if (i == heightList.size()) {
                    heightList.add(rowHeightList.get(r));
                } else {
                    heightList.set(i, Math.max(heightList.get(i), rowHeightList.get(r)));
                }
            }
            // A group closes after every n-th band and after the last band. For example, with n =
            // 2 and bands covering 3, 2 and 3 rows, rowIndexList becomes [0, 3, 6].
            if (b % n == n - 1 || b == bandCount - 1) {
                rowIndexList.add(heightList.size());
            }
        }
        // The executed sheet is this iterator's own, so its cells are moved in place.
        for (int i = 0; i < cellElementArray.length; i++) {
            // Each cell finds its band by linear search. Its span is cut at the band end, its row
            // is rebased into the band's grid row, and its column is moved right by slot × width.
            // For example, with width 10 and n = 2, a cell at row 4, column 2 in band 1 starting
            // at row 3 moves to row 1, column 12.
            CellElement ce = cellElementArray[i];
            int b = 0;
            while (b < bandCount - 1 && pageRowIndexList.get(b + 1) <= ce.getRow()) {
                b++;
            }
            ce.setRowSpan(Math.min(ce.getRowSpan(), pageRowIndexList.get(b + 1) - ce.getRow()));
            ce.setRow(bandStartRows[b] + ce.getRow() - pageRowIndexList.get(b));
            ce.setColumn(ce.getColumn() + b % n * width);
        }
        // Float elements are moved with the band of their row.
        for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
            // Each float element is moved with the band of its anchor row. Its helper is rebuilt
            // with the end column and end row shifted by the same amounts.
            FloatElementExecuteHelper helper = (FloatElementExecuteHelper) floatElementExecuteHelperList.get(i);
            FloatElement floatElement = helper.getFloatElement();
            int b = 0;
            while (b < bandCount - 1 && pageRowIndexList.get(b + 1) <= floatElement.getRow()) {
                b++;
            }
            int rowShift = bandStartRows[b] - pageRowIndexList.get(b);
            floatElement.setRow(floatElement.getRow() + rowShift);
            floatElement.setColumn(floatElement.getColumn() + b % n * width);
            floatElementExecuteHelperList.set(i, new FloatElementExecuteHelper(floatElement,
                    helper.getEndColumn() + b % n * width, helper.getEndRow() + rowShift));
        }
        final DynamicValueList sheetWidthList = columnWidthList;
        // Column sizes repeat every width columns, so column 12 with width 10 uses the size of
        // sheet column 2.
        columnWidthList = new DynamicValueList() {
            public double get(int index) {
                return sheetWidthList.get(index % width);
            }
        };
        // Row heights come from the restacked list. Indexes past its end read as 0.
        rowHeightList = new DynamicValueList() {
            public double get(int index) {
                return index < heightList.size() ? heightList.get(index) : 0;
            }
        };
        // A single column band now covers all n copies side by side. Pages are cut only at the
        // closed grid rows, and pageCount, computed afterwards, equals their number.
        pageColumnIndexList = new IntList();
        pageColumnIndexList.add(0);
        pageColumnIndexList.add(n * width);
        pageRowIndexList = rowIndexList;
    }

    /**
     * 判断分页是否结束，首次调用时启动分页线程
     *
     * @return：如果结束，返回false；否则返回true
     */
    public boolean hasNext() {
        // Constructing the iterator does not start paging; the first hasNext call does. The thread
        // runs below normal priority. Calling next before any hasNext call finds the list empty.
        if (pageGenerateThread == null) {
            pageGenerateThread = new PageGenerateThread(); 
            pageGenerateThread.setPriority(Thread.NORM_PRIORITY - 2);
            // 启动线程
            pageGenerateThread.start();
        }

        // 是否把所有的页面分完
        while (workSheetPageLists.size() <= 0) {
            // Returns false only when nothing is queued and generation is over or its thread has
            // ended. Otherwise it waits for the next page.
            if (finish || !pageGenerateThread.isAlive()) {
                return false;
            }
            // While the list is empty, the loop checks again every 500 ms. An interrupt is logged
            // and the wait continues.
            try {
                // 如果分页没有结束，那么让其停一会，然后继续进行判断
                Thread.sleep(500);
            } catch (InterruptedException e) {
                FRCoreContext.log(e);
            }
        }

        return true;
    }

    /**
     * 取出下一个已生成的页对象
     *
     * @return 下一页，没有时返回空的ReportPage
     */
    public Object next() {
        // Takes the head of the queue. If the queue is empty, or holds null, a blank ReportPage is
        // returned instead of throwing an exception.
        Object returnReportPage = null;
        if (workSheetPageLists.size() > 0) {
            returnReportPage = workSheetPageLists.get(0);
            workSheetPageLists.remove(0);
        }
        if (returnReportPage == null) {
            returnReportPage = new ReportPage();
        }

        return returnReportPage;
    }
    
    /**
     * Does nothing: pages are already removed from the queue by next.
     */
    public void remove(){
    }
}
