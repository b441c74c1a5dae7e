/*
 * Builds one page of a grouped report by appending its bands in order. Each add shifts the band's
 * cell rows by the number of row heights already present, adds those cells to cellElementList, and
 * appends the band's heights, so the heights list sets the next offset. The report and page
 * headers are added as copies and also kept apart, so they can be calculated later while already
 * placed on the page. Only normal and detail bands mark the page as having content.
 */
package com.fr.report.core;

import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.report.CellElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组报表的一页(宽报表按列分为多张ReportPage): 依次加入的各段单元格和行高.
 * 各段单元格的行相对于段, 加入时加上已有的行数.
 */
public class GroupReportPageList {
	private List reportPageList;
	private Object[] firstRowDataArray;
	private int firstPageNumber;
	private int totalPageNumberIndex;

	private List cellElementList = new ArrayList();
	private DoubleList rowHeightList = new DoubleList();
	private List reportHeaderCellElementList;
	private List pageHeaderCellElementList;
	private int detailRowNumber = 0;
	private boolean hasContent = false;

	public GroupReportPageList(List reportPageList, Object[] firstRowDataArray, int firstPageNumber, int totalPageNumberIndex) {
		this.reportPageList = reportPageList;
		this.firstRowDataArray = firstRowDataArray;
		this.firstPageNumber = firstPageNumber;
		this.totalPageNumberIndex = totalPageNumberIndex;
	}

	public List getReportPageList() {
		return reportPageList;
	}

	public List getCellElementList() {
		return cellElementList;
	}

	public DoubleList getRowHeightList() {
		return rowHeightList;
	}

	public double getRowHeight() {
		// This is the height of the page so far, the sum of all the row heights added.
		return rowHeightList.toSum();
	}

	/**
	 * 加入的明细的个数.
	 */
	public int getDetailRowNumber() {
		return detailRowNumber;
	}

	/**
	 * 是否已有页头以外的内容, 有时才可以分页.
	 */
	public boolean check() {
		return hasContent;
	}

	public int getFirstPageNumber() {
		return firstPageNumber;
	}

	public int getLastPageNumber() {
		// For example, with first page 5 and three pages in the list, the last page number is 7.
		return firstPageNumber + reportPageList.size() - 1;
	}

	public int getTotalPageNumberIndex() {
		return totalPageNumberIndex;
	}

	public Object[] getFirstRowDataArray() {
		return firstRowDataArray;
	}

	public List getReportHeaderCellElementList() {
		return reportHeaderCellElementList;
	}

	public List getPageHeaderCellElementList() {
		return pageHeaderCellElementList;
	}

	/**
	 * 报表头以复制加入, 等页完成时再就地计算.
	 */
	public void addReportHeaderCellElementList(List list, DoubleList heightList) {
		// The stored list holds the same copies that were placed in cellElementList, so
		// calculating them later changes what the page shows. A second call replaces the stored
		// list, but the earlier copies stay on the page.
		reportHeaderCellElementList = add(list, heightList, true);
	}

	public void addPageHeaderCellElementList(List list, DoubleList heightList) {
		pageHeaderCellElementList = add(list, heightList, true);
	}

	public void addNormalCellElementList(List list, DoubleList heightList) {
		// These cells are not copied, so the caller's own cell objects get their rows shifted.
		add(list, heightList, false);
		hasContent = true;
	}

	public void addDetailCellElementList(List list, DoubleList heightList) {
		add(list, heightList, false);
		hasContent = true;
		detailRowNumber++;
	}

	public void addPageFooterCellElementList(List list, DoubleList heightList) {
		// A page footer does not set hasContent, so a page holding only headers and a footer still
		// reports no content to check.
		add(list, heightList, false);
	}

	private List add(List list, DoubleList heightList, boolean copy) {
		// For example, if three row heights were added before, a band cell at row 0 is moved to
		// row 3.
		int offset = rowHeightList.size();
		List added = new ArrayList();
		// A null list adds no cells, but its heights are still appended.
		for (int i = 0; list != null && i < list.size(); i++) {
			CellElement ce = (CellElement) list.get(i);
			if (copy) {
				try {
					ce = (CellElement) ce.clone();
				} catch (CloneNotSupportedException e) {
					// If cloning fails, the failure is logged and the original cell is shifted and
					// used in place of a copy.
					FRCoreContext.log(e);
				}
			}
			ce.setRow(ce.getRow() + offset);
			added.add(ce);
		}
		cellElementList.addAll(added);
		// The next band's offset is the number of heights added so far, so each band has to give
		// one height for every row it covers.
		for (int i = 0; heightList != null && i < heightList.size(); i++) {
			rowHeightList.add(heightList.get(i));
		}
		return added;
	}
}
