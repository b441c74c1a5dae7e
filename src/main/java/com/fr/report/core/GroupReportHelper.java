/*
 * Finds the template cells of each band of a grouped report and orders the report's data so that
 * the rows of each group sit next to each other. A band's first template row is found by adding
 * the row counts of the bands before it, in the layout order given on the class, and getCERow then
 * collects the cells on that row. getFilteredTableData returns a SortedTableData view that only
 * remaps row indexes. mergeSameValueCellVertically joins stacked cells that show the same value in
 * a list of cells.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.SortOrder;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.util.CellElementComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分组报表的辅助方法. 模板的行依次为: 报表头, 页头, 各分组头(外到内), 明细,
 * 各分组尾(内到外), 页尾, 报表尾.
 */
public class GroupReportHelper {

	private GroupReportHelper() {
	}

	public static CellElementRow getReportHeaderCERow(GroupReport report, int i) {
		// The report header starts at template row 0, so i is used unchanged.
		return getCERow(report, i);
	}

	public static CellElementRow getPageHeaderCERow(GroupReport report, int i) {
		return getCERow(report, report.getReportHeaderRowCount() + i);
	}

	public static CellElementRow getGroupHeaderCERow(GroupReport report, int groupColumnIndex, int i) {
		int row = report.getReportHeaderRowCount() + report.getPageHeaderRowCount();
		int[] groups = report.getGroupColumnIndexs();
		// Header counts are added only for the groups before the requested one. For example, with
		// groups {3,7}, header row i of group 7 is at reportHeader + pageHeader + headerCount(3) +
		// i. If the index is not among the groups, all header counts are added and the row lands
		// at the detail start.
		for (int g = 0; groups != null && g < groups.length && groups[g] != groupColumnIndex; g++) {
			row += report.getGroupHeaderRowCount(groups[g]);
		}
		return getCERow(report, row + i);
	}

	public static CellElementRow getDetailCERow(GroupReport report, int i) {
		return getCERow(report, detailStart(report) + i);
	}

	public static CellElementRow getGroupFooterCERow(GroupReport report, int groupColumnIndex, int i) {
		int row = detailStart(report) + report.getDetailRowCount();
		int[] groups = report.getGroupColumnIndexs();
		// Footers are stacked from the inner group to the outer one, so the walk starts at the
		// last group. For example, with groups {3,7}, footer row i of group 3 is at detailStart +
		// detailCount + footerCount(7) + i.
		for (int g = groups == null ? -1 : groups.length - 1; g >= 0 && groups[g] != groupColumnIndex; g--) {
			row += report.getGroupFooterRowCount(groups[g]);
		}
		return getCERow(report, row + i);
	}

	public static CellElementRow getPageFooterCERow(GroupReport report, int i) {
		return getCERow(report, footerStart(report) + i);
	}

	public static CellElementRow getReportFooterCERow(GroupReport report, int i) {
		return getCERow(report, footerStart(report) + report.getPageFooterRowCount() + i);
	}

	private static int detailStart(GroupReport report) {
		int row = report.getReportHeaderRowCount() + report.getPageHeaderRowCount();
		int[] groups = report.getGroupColumnIndexs();
		for (int g = 0; groups != null && g < groups.length; g++) {
			row += report.getGroupHeaderRowCount(groups[g]);
		}
		return row;
	}

	private static int footerStart(GroupReport report) {
		// The page footer starts after the detail rows and the footers of every group. The report
		// footer follows it, as getReportFooterCERow adds the page footer count.
		int row = detailStart(report) + report.getDetailRowCount();
		int[] groups = report.getGroupColumnIndexs();
		for (int g = 0; groups != null && g < groups.length; g++) {
			row += report.getGroupFooterRowCount(groups[g]);
		}
		return row;
	}

	/**
	 * 模板中该行的单元格, 按列排序.
	 */
	private static CellElementRow getCERow(GroupReport report, int row) {
		List list = new ArrayList();
		// Every cell of the report is scanned on each call, so each row lookup costs time in
		// proportion to the total number of cells.
		for (int i = 0; i < report.getCellElementCount(); i++) {
			CellElement ce = report.getCellElement(i);
			if (ce.getRow() == row) {
				list.add(ce);
			}
		}
		Collections.sort(list, CellElementComparator.getRowFirstComparator());
		return new CellElementRow(list);
	}

	/**
	 * 数据列的名字, 按列的顺序.
	 */
	public static String[] getColumnNames(GroupReport report) {
		TableData tableData = report.getTableData();
		// A named table is looked up among the report's own table data first, and only then in the
		// shared datasource manager.
		if (tableData instanceof NameTableData) {
			String name = ((NameTableData) tableData).getName();
			tableData = report.getTableData(name) != null ? report.getTableData(name)
					: FRContext.getFRContext().getDatasourceManager().getTableData(name);
		}
		if (tableData == null) {
			return new String[0];
		}
		String[] names = new String[tableData.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = tableData.getColumnName(i);
		}
		return names;
	}

	/**
	 * 按分组列及其排序方式排好行的数据, 使同一组的行相邻.
	 */
	public static TableData getFilteredTableData(final TableData tableData, GroupReport report) {
		final int[] groups = report.getGroupColumnIndexs();
		// Without group columns, the data is returned as is, not wrapped.
		if (tableData == null || groups == null || groups.length == 0) {
			return tableData;
		}
		final int[] orders = report.getSortOrders();
		List rows = new ArrayList();
		// The number of rows is found by asking hasRow until it returns false.
		for (int r = 0; tableData.hasRow(r); r++) {
			rows.add(new Integer(r));
		}
		Collections.sort(rows, new Comparator() {
			public int compare(Object o1, Object o2) {
				int r1 = ((Integer) o1).intValue(), r2 = ((Integer) o2).intValue();
				for (int g = 0; g < groups.length; g++) {
					// A missing sort order array, or one shorter than the group array, falls back
					// to ascending for the remaining groups.
					int order = orders != null && g < orders.length ? orders[g] : SortOrder.ASC;
					Object v1 = tableData.getValueAt(r1, groups[g]), v2 = tableData.getValueAt(r2, groups[g]);
					int result;
					if (order == SortOrder.NONE) {
						// For NONE, groups follow the order in which their values first appear.
						// For example, with values B, A, B in rows 0 to 2, B first appears at 0
						// and A at 1, so both B rows come before the A row. Each comparison
						// rescans the table.
						result = ComparatorUtils.equals(v1, v2) ? 0 : firstRow(tableData, groups[g], v1) - firstRow(tableData, groups[g], v2);
					} else {
						result = ComparatorUtils.compare(v1, v2);
					}
					if (result != 0) {
						// The sign is flipped only for DESC, so one group's order does not affect
						// the next group's order.
						return order == SortOrder.DESC ? -result : result;
					}
				}
				// When all group values match, the original row order decides, so rows inside a
				// group keep their order in the data.
				return r1 - r2;
			}
		});
		return new SortedTableData(tableData, rows);
	}

	private static int firstRow(TableData tableData, int column, Object value) {
		for (int r = 0; tableData.hasRow(r); r++) {
			if (ComparatorUtils.equals(tableData.getValueAt(r, column), value)) {
				return r;
			}
		}
		return -1;
	}

	/**
	 * 按行的新顺序看原数据.
	 */
	private static class SortedTableData extends AbstractTableData {
		private TableData tableData;
		/**
		 * Original row indexes as Integers, placed in the new order, so position n of this list is
		 * row n of the view.
		 */
		private List rows;

		SortedTableData(TableData tableData, List rows) {
			this.tableData = tableData;
			this.rows = rows;
		}

		public int getColumnCount() {
			return tableData.getColumnCount();
		}

		public String getColumnName(int columnIndex) {
			return tableData.getColumnName(columnIndex);
		}

		public int getRowCount() {
			return rows.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return tableData.getValueAt(((Integer) rows.get(rowIndex)).intValue(), columnIndex);
		}

		/**
		 * Releasing the view releases the underlying data as well.
		 */
		public void release() throws Exception {
			tableData.release();
		}
	}

	/**
	 * 设了合并相同值的单元格, 与其上面紧挨着的同列同值格合并.
	 */
	public static void mergeSameValueCellVertically(List cellElementList) {
		// The loop runs over a sorted copy, so removing merged cells from the caller's list does
		// not disturb the iteration.
		List sorted = new ArrayList(cellElementList);
		// The column-first order puts the cells of one column next to each other from top to
		// bottom, so a cell can only be compared with the one just above it.
		Collections.sort(sorted, CellElementComparator.getColumnFirstComparator());
		CellElement upper = null;
		for (int i = 0; i < sorted.size(); i++) {
			CellElement ce = (CellElement) sorted.get(i);
			CellGroupAttr attr = ce.getCellGroupAttr();
			// Only the lower cell's own setting counts. The two cells must also share column and
			// width and touch exactly, with the upper cell ending where the lower one starts.
			if (attr != null && attr.isMergeSameCellsVertically() && upper != null
					&& upper.getColumn() == ce.getColumn() && upper.getColumnSpan() == ce.getColumnSpan()
					&& upper.getRow() + upper.getRowSpan() == ce.getRow()
					&& ComparatorUtils.equals(valueOf(upper), valueOf(ce))) {
				// For example, an upper cell at row 2 with span 1 and a cell at row 3 with span 2
				// become one cell spanning 3 rows. upper is not moved on, so a third equal cell at
				// row 5 joins it too.
				upper.setRowSpan(upper.getRowSpan() + ce.getRowSpan());
				cellElementList.remove(ce);
			} else {
				upper = ce;
			}
		}
	}

	private static Object valueOf(CellElement ce) {
		// A formula cell is compared by its calculated result, not by its formula text.
		return ce.getValue() instanceof Formula ? ((Formula) ce.getValue()).getResult() : ce.getValue();
	}
}
