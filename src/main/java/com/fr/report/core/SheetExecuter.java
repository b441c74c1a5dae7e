/*
 * Expands a template sheet into a result sheet within execute. Template cells become RCellElements
 * in oPlanar, their parents are resolved and ordered parents-first in rceList, and each is
 * expanded into NCellElement combinations holding FCellElements. Rows and then columns are laid
 * out into bands, and the placed cells go into a clone of the sheet and into ePlanar. Formulas,
 * highlights, dictionaries and report-area charts are then computed on the result, and cached
 * table data is released. Expansion must follow rceList order because a cell reads its parents'
 * expansions; layout must run before fillSizes and moveArea read the bands.
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.IntList;
import com.fr.chart.core.ChartPainter;
import com.fr.data.TableData;
import com.fr.data.condition.Condition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.util.function.DataFunction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.report.painter.core.Group;
import com.fr.report.painter.core.GroupCalculator;
import com.fr.report.script.Calculator;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把WorkSheet模板按数据列扩展成结果WorkSheet.
 * 模板格成为oPlanar中的RCellElement, 每个左父格和上父格扩展的组合是一个NCellElement,
 * 扩展出的格是FCellElement, 按位置放在ePlanar中. 向下扩展的格占用行, 其左子格在它的行内;
 * 向右扩展的格占用列, 其上子格在它的列内. 公式中的引用换成相关的扩展格后再计算.
 */
public class SheetExecuter {
	private WorkSheet workSheet;
	private Calculator calculator;
	/**
	 * Template grid: each template cell's RCellElement at its template row and column.
	 */
	private Planar oPlanar = new Planar();
	/**
	 * Result grid, filled at the end of execute with each FCellElement at its placed position and
	 * Span markers over the rest of its span.
	 */
	private Planar ePlanar = new Planar();
	/**
	 * Every RCellElement, ordered so that each one comes after its parents.
	 */
	private List rceList = new ArrayList();
	/**
	 * Table data by name for this run; a null is kept for names not found so the lookup isn't
	 * repeated, and every entry is released at the end.
	 */
	private Map tableDataMap = new HashMap();
	/**
	 * Band sizes inside each FCellElement for the direction being laid out; it is cleared at the
	 * start of each layout so row sizes never serve the column pass.
	 */
	private Map sizeMap = new HashMap();
	/**
	 * rowBands[r] is how many result rows template row r became; colBands does the same for
	 * columns.
	 */
	private int[] rowBands;
	private int[] colBands;

	public SheetExecuter(WorkSheet workSheet, Calculator calculator) {
		this.workSheet = workSheet;
		this.calculator = calculator;
	}

	/**
	 * 扩展并计算, 返回结果WorkSheet; 填报报表(有填报属性)返回包装了扩展关系的ExWorkSheet.
	 */
	public Report execute() {
		// 页码留作原文, 分页时(SheetIterator)再换成各页的页码.
		calculator.set("$$page_number", "$$page_number");
		calculator.set("$$totalPage_number", "$$totalPage_number");
		SheetHelper.calculateDefaultParent(workSheet);
		int count = workSheet.getCellElementCount();
		// All RCellElements are registered before any parent lookup, so a parent that comes later
		// in the cell order is still found.
		for (int i = 0; i < count; i++) {
			CellElement ce = workSheet.getCellElement(i);
			oPlanar.set(ce.getRow(), ce.getColumn(), new RCellElement(ce));
		}
		for (int i = 0; i < count; i++) {
			CellElement ce = workSheet.getCellElement(i);
			RCellElement rce = (RCellElement) oPlanar.get(ce.getRow(), ce.getColumn());
			CellExpandAttr attr = ce.getCellExpandAttr();
			// A parent position with no template cell, or one pointing at the cell itself, leaves
			// that parent null.
			rce.leftParent = findRce(attr.getLeftParentColumnRow(), rce);
			rce.upParent = findRce(attr.getUpParentColumnRow(), rce);
		}
		for (int i = 0; i < count; i++) {
			CellElement ce = workSheet.getCellElement(i);
			// Each cell starts a fresh path; cells already ordered are skipped inside order.
			order((RCellElement) oPlanar.get(ce.getRow(), ce.getColumn()), new ArrayList());
		}
		for (int i = 0; i < rceList.size(); i++) {
			// Parents-first order matters here: parentFces reads a parent's FCellElements, which
			// exist only once that parent has been expanded.
			expand((RCellElement) rceList.get(i));
		}
		// Rows are laid out before columns; each pass sets positions and spans in its own
		// direction only.
		rowBands = layout(true);
		colBands = layout(false);

		WorkSheet result;
		try {
			result = (WorkSheet) workSheet.clone();
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
			// A failed clone leaves an empty WorkSheet as the result.
			result = new WorkSheet();
		}
		fillSizes(result);
		for (int i = 0; i < rceList.size(); i++) {
			RCellElement rce = (RCellElement) rceList.get(i);
			for (int n = 0; n < rce.nceArray.length; n++) {
				FCellElement[] fceArray = rce.nceArray[n].fceArray;
				for (int f = 0; f < fceArray.length; f++) {
					// Positions and spans were set by place during layout, so each expanded cell
					// lands on its final grid area.
					Planar.setSpanCellElement(ePlanar, fceArray[f].ce.getRow(), fceArray[f].ce.getColumn(), fceArray[f]);
				}
			}
		}
		ExWorkSheet exWorkSheet = new ExWorkSheet(result, oPlanar, ePlanar);
		// Formulas are computed before charts, so charts are calculated on a sheet whose formulas
		// already have results.
		calculateFormulas(result);
		calculateCharts(result);
		// Table data is released only after expansion and grouping have read it.
		releaseTableData();
		// A write report is returned wrapped together with both grids; any other report returns
		// only the plain result sheet.
		return isWriteReport() ? (Report) exWorkSheet : result;
	}

	private boolean isWriteReport() {
		if (workSheet.getReportWriteAttr() != null) {
			return true;
		}
		// A write attribute on the sheet, or on any single cell, makes it a write report.
		for (int i = 0; i < workSheet.getCellElementCount(); i++) {
			if (workSheet.getCellElement(i).getCellWriteAttr() != null) {
				return true;
			}
		}
		return false;
	}

	private RCellElement findRce(ColumnRow columnRow, RCellElement self) {
		if (columnRow == null) {
			return null;
		}
		Object obj = oPlanar.get(columnRow.getRow(), columnRow.getColumn());
		return obj instanceof RCellElement && obj != self ? (RCellElement) obj : null;
	}

	/**
	 * 父格在前的顺序; 成环的父格关系被断开.
	 */
	private void order(RCellElement rce, List path) {
		// Walks in post-order: a cell is added only after both of its parents, so rceList lists
		// parents first. path holds the chain being visited; a parent already on it closes a
		// cycle, and that link is cut. Example: A's left parent is B and B's is A. Ordering A
		// visits B, finds A on the path, clears B.leftParent, and yields [B, A].
		if (rce == null || rceList.contains(rce)) {
			return;
		}
		path.add(rce);
		if (path.contains(rce.leftParent)) {
			rce.leftParent = null;
		}
		if (path.contains(rce.upParent)) {
			rce.upParent = null;
		}
		order(rce.leftParent, path);
		order(rce.upParent, path);
		path.remove(rce);
		rceList.add(rce);
	}

	private void expand(RCellElement rce) {
		// A missing parent gives a one-element list holding null, so the loops still run once.
		// With a left parent expanded to 3 cells and an up parent expanded to 2, this cell gets 6
		// combinations.
		List lefts = parentFces(rce.leftParent);
		List ups = parentFces(rce.upParent);
		List nceList = new ArrayList();
		ColumnRow cr = new ColumnRow(rce.ce.getColumn(), rce.ce.getRow());
		for (int l = 0; l < lefts.size(); l++) {
			for (int u = 0; u < ups.size(); u++) {
				NCellElement nce = new NCellElement(rce, (FCellElement) lefts.get(l), (FCellElement) ups.get(u));
				nce.fceArray = createFces(nce);
				// Each combination is recorded under this template position in both parent cells;
				// layout later finds a parent's children this way.
				addSon((FCellElement) nce.left, cr, nce);
				addSon((FCellElement) nce.up, cr, nce);
				nceList.add(nce);
			}
		}
		rce.nceArray = (NCellElement[]) nceList.toArray(new NCellElement[nceList.size()]);
		// Serial cells are renumbered only after all their combinations exist.
		if (rce.ce.getValue() instanceof ExpandSerial) {
			numberSerials(rce);
		}
	}

	/**
	 * 序号格的各扩展格依次显示1, 2, 3...
	 */
	private void numberSerials(RCellElement rce) {
		FCellElement[] fces = SheetHelper.getAllFceArray(new ColumnRow(rce.ce.getColumn(), rce.ce.getRow()), oPlanar);
		for (int i = 0; i < fces.length; i++) {
			// Numbers start at 1, follow the order in which SheetHelper returns the expansions,
			// and replace both the stored value and the cell's value.
			fces[i].value = new Integer(i + 1);
			fces[i].ce.setValue(fces[i].value);
		}
	}

	private List parentFces(RCellElement parent) {
		if (parent == null) {
			return Arrays.asList(new Object[]{null});
		}
		return Arrays.asList(SheetHelper.getAllFceArray(new ColumnRow(parent.ce.getColumn(), parent.ce.getRow()), oPlanar));
	}

	private void addSon(FCellElement parent, ColumnRow cr, NCellElement nce) {
		if (parent == null) {
			return;
		}
		List list = (List) parent.sonColumnRowNCEMap.get(cr);
		if (list == null) {
			list = new ArrayList();
			parent.sonColumnRowNCEMap.put(cr, list);
		}
		list.add(nce);
	}

	private FCellElement[] createFces(NCellElement nce) {
		CellElement template = nce.rce.ce;
		List fces = new ArrayList();
		if (!(template.getValue() instanceof DSColumn)) {
			// A non-data cell gets exactly one expansion, which carries the template value itself
			// and has no data rows.
			fces.add(createFce(nce, template.getValue(), null));
		} else {
			expandDSColumn(nce, (DSColumn) template.getValue(), fces);
		}
		return (FCellElement[]) fces.toArray(new FCellElement[fces.size()]);
	}

	private FCellElement createFce(NCellElement nce, Object value, IntList rows) {
		FCellElement fce = new FCellElement(nce);
		fce.value = value;
		// rows are the data rows this expansion stands for; descendants on the same data set read
		// them to filter their own rows.
		fce.rows = rows;
		try {
			// Each expansion gets its own clone of the template cell, so positions and values are
			// set on a copy.
			fce.ce = (CellElement) nce.rce.ce.clone();
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
			fce.ce = new CellElement();
		}
		fce.ce.setValue(value);
		return fce;
	}

	private void expandDSColumn(NCellElement nce, DSColumn dsColumn, List fces) {
		TableData tableData = getTableData(dsColumn.getDSName());
		int columnIndex = tableData == null ? -1 : Column.getColumnIndex(dsColumn.getColumn(), tableData);
		// An unknown data set or column still yields one empty expansion with no rows, so child
		// cells filtered by it see no data.
		if (columnIndex < 0) {
			fces.add(createFce(nce, null, new IntList()));
			return;
		}
		// Reselect ignores ancestors. Otherwise rows come from the nearest ancestor on the same
		// data set; with no such ancestor, every row from 0 is taken while hasRow holds.
		IntList rows = dsColumn.isReselect() ? null : parentRows(nce, dsColumn.getDSName());
		if (rows == null) {
			rows = new IntList();
			for (int r = 0; tableData.hasRow(r); r++) {
				rows.add(r);
			}
		}
		Condition condition = dsColumn.getLiteCondition();
		if (condition != null) {
			rows = condition.evalTableData(tableData, rows, calculator);
		}
		List groups = new ArrayList();
		switch (dsColumn.getType()) {
			// Plain selection makes one group per row, in row order, without merging equal values.
			case DSColumn.SELECT:
			case DSColumn.DEFAULT:
				for (int i = 0; i < rows.size(); i++) {
					groups.add(new Group(tableData.getValueAt(rows.get(i), columnIndex), new int[]{rows.get(i)}));
				}
				break;
			// A summary makes a single group that holds every remaining row.
			case DSColumn.FUNCTION:
				groups.add(new Group(summary(dsColumn.getDataFunction(), tableData, rows, columnIndex), toArray(rows)));
				break;
			// Any other type groups the rows by value, or by the group calculator when there is
			// one.
			default:
				groups.addAll(Arrays.asList(group(dsColumn.getGroupCalculator(), tableData, rows, columnIndex)));
		}
		sort(groups, dsColumn);
		if (dsColumn.getSelectCount() != null) {
			groups = dsColumn.getSelectCount().select(groups);
		}
		// An empty result still leaves one empty cell in place of the expansion.
		if (groups.isEmpty()) {
			fces.add(createFce(nce, null, new IntList()));
		} else if (nce.rce.ce.getCellExpandAttr().getDirection() == CellExpandAttr.NONE) {
			StringBuffer sb = new StringBuffer();
			IntList all = new IntList();
			Object value = null;
			for (int i = 0; i < groups.size(); i++) {
				Group g = (Group) groups.get(i);
				value = transform(dsColumn, g.getValue());
				sb.append(i == 0 ? "" : ",").append(value);
				int[] gRows = g.getRows();
				for (int j = 0; j < gRows.length; j++) {
					all.add(gRows[j]);
				}
			}
			fces.add(createFce(nce, groups.size() == 1 ? value : sb.toString(), all));
		} else {
			// Otherwise each group becomes one expansion carrying that group's rows.
			for (int i = 0; i < groups.size(); i++) {
				Group g = (Group) groups.get(i);
				fces.add(createFce(nce, transform(dsColumn, g.getValue()), IntList.asList(g.getRows())));
			}
		}
	}

	private Group[] group(GroupCalculator groupCalculator, TableData tableData, IntList rows, int columnIndex) {
		// LinkedHashMap keeps groups in the order their keys first appear: values A, B, A, C in
		// rows 0 to 3 give A:[0, 2], B:[1], C:[3].
		Map groupMap = new LinkedHashMap();
		for (int i = 0; i < rows.size(); i++) {
			// $$$ holds the current value for the group calculator and is left set afterwards.
			calculator.set("$$$", tableData.getValueAt(rows.get(i), columnIndex));
			Object[] owners = groupCalculator == null
					? new Object[]{tableData.getValueAt(rows.get(i), columnIndex)}
					: groupCalculator.owner(tableData, rows.get(i), columnIndex, calculator);
			// A row is added under every key its owners name, so one row can belong to several
			// groups.
			for (int o = 0; o < owners.length; o++) {
				Object key = findKey(groupMap, owners[o]);
				IntList groupRows = (IntList) groupMap.get(key);
				if (groupRows == null) {
					groupRows = new IntList();
					groupMap.put(key, groupRows);
				}
				groupRows.add(rows.get(i));
			}
		}
		Group[] groups = new Group[groupMap.size()];
		int gi = 0;
		for (java.util.Iterator it = groupMap.keySet().iterator(); it.hasNext(); gi++) {
			Object key = it.next();
			groups[gi] = new Group(key, toArray((IntList) groupMap.get(key)));
		}
		// With a group calculator, the finished groups pass through its groupResult before being
		// returned.
		return groupCalculator == null ? groups : groupCalculator.groupResult(groups);
	}

	private static int[] toArray(IntList list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	/**
	 * 与value相等(数字按数值)的已有组的键, 没有时就是value.
	 */
	private Object findKey(Map groupMap, Object value) {
		// An exact map hit is tried first; only then are the keys compared one by one with
		// ComparatorUtils.equals, so the first equal key absorbs the value.
		if (groupMap.containsKey(value)) {
			return value;
		}
		for (java.util.Iterator it = groupMap.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (ComparatorUtils.equals(key, value)) {
				return key;
			}
		}
		return value;
	}

	private Object summary(DataFunction dataFunction, TableData tableData, IntList rows, int columnIndex) {
		if (dataFunction == null) {
			return null;
		}
		try {
			// A clone is used so the DSColumn's own function isn't reset or fed; if cloning fails,
			// the original is used.
			dataFunction = (DataFunction) dataFunction.clone();
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
		}
		dataFunction.reset();
		for (int i = 0; i < rows.size(); i++) {
			dataFunction.addData(tableData.getValueAt(rows.get(i), columnIndex));
		}
		return dataFunction.getResult();
	}

	/**
	 * order为1时升序, 2时降序; 有比较器时用比较器.
	 */
	private void sort(List groups, DSColumn dsColumn) {
		final int order = dsColumn.getOrder();
		final Comparator comparator = dsColumn.getSortComparator();
		// Order 0 with no comparator keeps the grouping order, while a comparator with order 0
		// sorts ascending. Collections.sort is stable, so equal values keep their relative order.
		if (order == 0 && comparator == null) {
			return;
		}
		java.util.Collections.sort(groups, new Comparator() {
			public int compare(Object o1, Object o2) {
				Object v1 = ((Group) o1).getValue(), v2 = ((Group) o2).getValue();
				int result = comparator == null ? ComparatorUtils.compare(v1, v2) : comparator.compare(v1, v2);
				return order == 2 ? -result : result;
			}
		});
	}

	/**
	 * 数据列的公式, 用$$$代表当前值.
	 */
	private Object transform(DSColumn dsColumn, Object value) {
		Formula formula = dsColumn.getFormula();
		// A missing formula, or one that is exactly =$$$, returns the value without evaluating
		// anything.
		if (formula == null || "=$$$".equals(formula.getContent())) {
			return value;
		}
		try {
			calculator.set("$$$", value);
			return calculator.eval(formula.getContent().substring(1));
		} catch (Exception e) {
			// On an evaluation error the raw value is kept, and $$$ is cleared in every case.
			FRCoreContext.log(e);
			return value;
		} finally {
			calculator.set("$$$", null);
		}
	}

	/**
	 * 最近的同一数据集的祖先格的数据行, 左父和上父两边都有时取交集; 没有时为null.
	 */
	private IntList parentRows(NCellElement nce, String dsName) {
		IntList left = ancestorRows((FCellElement) nce.left, dsName);
		IntList up = ancestorRows((FCellElement) nce.up, dsName);
		// If only one side has rows, that side is used; null from both sides means there is no
		// ancestor on this data set.
		if (left == null || up == null) {
			return left == null ? up : left;
		}
		// Intersects in the left side's order: left [1, 3, 5] and up [3, 4, 5] give [3, 5].
		IntList rows = new IntList();
		for (int i = 0; i < left.size(); i++) {
			if (up.contain(left.get(i))) {
				rows.add(left.get(i));
			}
		}
		return rows;
	}

	private IntList ancestorRows(FCellElement fce, String dsName) {
		if (fce == null) {
			return null;
		}
		Object value = fce.nce.rce.ce.getValue();
		// Data set names are matched with ComparatorUtils.equals; a cell of another kind or
		// another data set passes the search on to its own parents.
		if (value instanceof DSColumn && ComparatorUtils.equals(((DSColumn) value).getDSName(), dsName)) {
			return fce.rows;
		}
		return parentRows(fce.nce, dsName);
	}

	private TableData getTableData(String name) {
		if (!tableDataMap.containsKey(name)) {
			// The sheet's own data set wins over a global one with the same name.
			TableData tableData = workSheet.getTableData(name);
			if (tableData == null) {
				tableData = FRContext.getFRContext().getDatasourceManager().getTableData(name);
			}
			tableDataMap.put(name, tableData);
		}
		return (TableData) tableDataMap.get(name);
	}

	private void releaseTableData() {
		for (java.util.Iterator it = tableDataMap.values().iterator(); it.hasNext();) {
			TableData tableData = (TableData) it.next();
			try {
				// A release failure is logged, and the remaining data sets are still released.
				if (tableData != null) {
					tableData.release();
				}
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}
	}

	/**
	 * 每个模板行(列)扩展成一段行(列). 没有父格(或父格不在同一段行中)的格决定各段的大小,
	 * 父格的每个扩展格内再按其子格同样分段.
	 */
	private int[] layout(boolean vertical) {
		int last = -1;
		List roots = new ArrayList();
		List groups = new ArrayList();
		for (int i = 0; i < rceList.size(); i++) {
			RCellElement rce = (RCellElement) rceList.get(i);
			// last becomes the furthest template line any cell covers, so the bands reach every
			// line, empty ones included.
			last = Math.max(last, index(rce.ce, vertical) + span(rce.ce, vertical) - 1);
			// Cells outside their parent's span in this direction are sized at sheet level as
			// roots.
			if (!isChild(rce, vertical)) {
				roots.add(rce);
				groups.add(Arrays.asList(rce.nceArray));
			}
		}
		sizeMap.clear();
		int[] bands = computeBands(0, last + 1, roots, groups, vertical);
		placeMembers(0, 0, bands, roots, groups, vertical);
		return bands;
	}

	/**
	 * 从first起count行(列)中每行(列)的大小: 各格的扩展所需, 跨多行的格不够时加大其最后一行.
	 */
	private int[] computeBands(int first, int count, List rces, List nceGroups, boolean vertical) {
		int[] bands = new int[count];
		// Every line becomes at least one result line, even when no cell on it expands or its data
		// is empty.
		Arrays.fill(bands, 1);
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < rces.size(); i++) {
				CellElement ce = ((RCellElement) rces.get(i)).ce;
				int line = index(ce, vertical) - first;
				// The span is clipped so that a cell running past the range doesn't index beyond
				// the array.
				int span = Math.min(span(ce, vertical), count - line);
				if ((span == 1) != (pass == 0)) {
					continue;
				}
				List nces = (List) nceGroups.get(i);
				// All combinations of one cell start at the same line in placeMembers, so the band
				// must fit the largest need.
				for (int n = 0; n < nces.size(); n++) {
					int need = nceSize((NCellElement) nces.get(n), vertical);
					int have = 0;
					for (int l = line; l < line + span; l++) {
						have += bands[l];
					}
					if (need > have) {
						bands[line + span - 1] += need - have;
					}
				}
			}
		}
		return bands;
	}

	private void placeMembers(int first, int start, int[] bands, List rces, List nceGroups, boolean vertical) {
		int[] starts = new int[bands.length + 1];
		for (int i = 0; i < bands.length; i++) {
			starts[i + 1] = starts[i] + bands[i];
		}
		for (int i = 0; i < rces.size(); i++) {
			CellElement ce = ((RCellElement) rces.get(i)).ce;
			// Template lines are made relative to first, the line where the enclosing range
			// begins.
			int line = index(ce, vertical) - first;
			int end = Math.min(line + span(ce, vertical), bands.length);
			List nces = (List) nceGroups.get(i);
			for (int n = 0; n < nces.size(); n++) {
				placeNce((NCellElement) nces.get(n), start + starts[line], starts[end] - starts[line], vertical);
			}
		}
	}

	/**
	 * 父格在该方向上覆盖此格所在的行(列)时, 此格在父格的每个扩展格之内.
	 */
	private boolean isChild(RCellElement rce, boolean vertical) {
		// Rows follow the left parent and columns the up parent. Example: a left parent at row 2
		// spanning 2 rows holds a cell at row 3 as a child, but a cell at row 5 is laid out on its
		// own.
		RCellElement parent = vertical ? rce.leftParent : rce.upParent;
		if (parent == null) {
			return false;
		}
		int line = index(rce.ce, vertical), parentLine = index(parent.ce, vertical);
		return line >= parentLine && line < parentLine + span(parent.ce, vertical);
	}

	private int index(CellElement ce, boolean vertical) {
		return vertical ? ce.getRow() : ce.getColumn();
	}

	private int span(CellElement ce, boolean vertical) {
		return vertical ? ce.getRowSpan() : ce.getColumnSpan();
	}

	private boolean isExpanding(RCellElement rce, boolean vertical) {
		return rce.ce.getCellExpandAttr().getDirection() == (vertical ? CellExpandAttr.TOP_TO_BOTTOM : CellExpandAttr.LEFT_TO_RIGHT);
	}

	/**
	 * 一个组合所占的行(列)数: 沿该方向扩展时是各扩展格之和, 否则取最大.
	 */
	private int nceSize(NCellElement nce, boolean vertical) {
		int size = 0;
		for (int f = 0; f < nce.fceArray.length; f++) {
			int s = sum(fceBands(nce.fceArray[f], vertical));
			// Expanding along this direction stacks the expansions, so their sizes add up;
			// otherwise they sit beside each other and the largest counts. Three one-line
			// expansions take 3 lines when expanding and 1 when not.
			size = isExpanding(nce.rce, vertical) ? size + s : Math.max(size, s);
		}
		return size;
	}

	/**
	 * 扩展格之内各行(列)的大小, 按其子格算出.
	 */
	private int[] fceBands(FCellElement fce, boolean vertical) {
		int[] bands = (int[]) sizeMap.get(fce);
		// Memoised per expansion for the current direction; a cell with no children inside gets
		// one line for each template line it spans.
		if (bands == null) {
			List rces = new ArrayList();
			List groups = new ArrayList();
			sons(fce, vertical, rces, groups);
			CellElement ce = fce.nce.rce.ce;
			bands = computeBands(index(ce, vertical), span(ce, vertical), rces, groups, vertical);
			sizeMap.put(fce, bands);
		}
		return bands;
	}

	/**
	 * 在fce之内的子格, 按模板格分组.
	 */
	private void sons(FCellElement fce, boolean vertical, List rces, List groups) {
		for (java.util.Iterator it = fce.sonColumnRowNCEMap.values().iterator(); it.hasNext();) {
			List nceList = (List) it.next();
			List inside = new ArrayList();
			for (int i = 0; i < nceList.size(); i++) {
				NCellElement son = (NCellElement) nceList.get(i);
				// Only combinations whose parent in this direction is this very expansion, and
				// that lie inside the parent's span, belong here. Each list under one template
				// position shares a single template cell, so its first entry names that cell.
				if ((vertical ? son.left : son.up) == fce && isChild(son.rce, vertical)) {
					inside.add(son);
				}
			}
			if (!inside.isEmpty()) {
				rces.add(((NCellElement) inside.get(0)).rce);
				groups.add(inside);
			}
		}
	}

	private static int sum(int[] array) {
		int sum = 0;
		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}
		return sum;
	}

	private void placeNce(NCellElement nce, int start, int size, boolean vertical) {
		int cursor = start;
		boolean stack = isExpanding(nce.rce, vertical) && nce.fceArray.length > 1;
		for (int f = 0; f < nce.fceArray.length; f++) {
			FCellElement fce = nce.fceArray[f];
			int s = stack ? sum(fceBands(fce, vertical)) : size;
			place(fce, cursor, s, vertical);
			if (stack) {
				cursor += s;
			}
		}
	}

	/**
	 * 放置扩展格, 多出的大小给其最后一行(列), 再放它的子格.
	 */
	private void place(FCellElement fce, int start, int size, boolean vertical) {
		if (vertical) {
			fce.ce.setRow(start);
			fce.ce.setRowSpan(size);
			// The span is also stored on the expansion, where setSpanCellElement reads it when
			// filling ePlanar.
			fce.rowSpan = size;
		} else {
			fce.ce.setColumn(start);
			fce.ce.setColumnSpan(size);
			fce.colSpan = size;
		}
		// The memoised bands are cloned before being changed, and the spare size goes to the last
		// inner line so that children fill the allotted size: bands [1, 1] with size 5 become [1,
		// 4].
		int[] bands = (int[]) fceBands(fce, vertical).clone();
		bands[bands.length - 1] += size - sum(bands);
		List rces = new ArrayList();
		List groups = new ArrayList();
		sons(fce, vertical, rces, groups);
		// Children are placed relative to this cell's template line and this expansion's start.
		placeMembers(index(fce.nce.rce.ce, vertical), start, bands, rces, groups, vertical);
	}

	/**
	 * 结果中每一行(列)取其模板行(列)的高(宽).
	 */
	private void fillSizes(WorkSheet result) {
		int out = 0;
		// Each result line copies the height of its template line: rowBands [1, 3] give result row
		// 0 from template row 0 and rows 1 to 3 from template row 1.
		for (int r = 0; r < rowBands.length; r++) {
			for (int i = 0; i < rowBands[r]; i++) {
				result.setRowHeight(out++, workSheet.getRowHeight(r));
			}
		}
		out = 0;
		for (int c = 0; c < colBands.length; c++) {
			for (int i = 0; i < colBands[c]; i++) {
				result.setColumnWidth(out++, workSheet.getColumnWidth(c));
			}
		}
	}

	/**
	 * 按行列顺序计算结果中的公式.
	 */
	private void calculateFormulas(WorkSheet result) {
		CellElement[] cells = new CellElement[result.getCellElementCount()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = result.getCellElement(i);
		}
		Arrays.sort(cells, com.fr.report.core.util.CellElementComparator.getRowFirstComparator());
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].getValue() instanceof Formula) {
				Formula formula = (Formula) cells[i].getValue();
				try {
					// Evaluates against the result sheet with no workbook; a failure is logged and
					// keeps the previous result.
					formula.setResult(calculator.eval(formula.getContent().substring(1), (WorkBook) null, result, cells[i]));
				} catch (Exception e) {
					FRCoreContext.log(e);
				}
			}
			// Highlight tests the formula's result or the plain value, and runs before the
			// dictionary so its conditions see raw values.
			ReportHelper.applyHighlight(calculator, cells[i], cells[i].getValue() instanceof Formula
					? ((Formula) cells[i].getValue()).getResult() : cells[i].getValue());
			ReportHelper.applyMap(cells[i]);
		}
	}

	/**
	 * 报表区域的图表取其区域扩展出的单元格的数据.
	 */
	private void calculateCharts(WorkSheet result) {
		for (int i = 0; i < result.getFloatElementCount(); i++) {
			FloatElement floatElement = result.getFloatElement(i);
			floatElement.setValue(calculateChart(floatElement.getValue(), result));
		}
		for (int i = 0; i < result.getCellElementCount(); i++) {
			CellElement cellElement = result.getCellElement(i);
			cellElement.setValue(calculateChart(cellElement.getValue(), result));
		}
	}

	private Object calculateChart(Object value, WorkSheet result) {
		// Only charts whose filter is a ReportDataDefinition are recomputed; any other value is
		// returned as it is.
		if (!(value instanceof ChartPainter && ((ChartPainter) value).getFilterDefinition() instanceof ReportDataDefinition)) {
			return value;
		}
		try {
			// The chart is cloned so the template keeps its areas in template coordinates, while
			// the copy's areas are moved onto the expanded rows and columns.
			ChartPainter chart = (ChartPainter) ((ChartPainter) value).clone();
			ReportDataDefinition def = (ReportDataDefinition) chart.getFilterDefinition();
			def.setDataArea(moveArea(def.getDataArea()));
			def.setCategoryNameString(moveArea(def.getCategoryNameString()));
			def.setSeriesNameString(moveArea(def.getSeriesNameString()));
			def.setSeriesValueString(moveArea(def.getSeriesValueString()));
			chart.calculate(result);
			return chart;
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
			return value;
		}
	}

	/**
	 * The rows and columns that the template rows and columns of a chart range expanded to, its
	 * empty ones included.
	 */
	private String moveArea(String area) {
		Rectangle box = ChartPainter.area(area);
		// The start is where template line x begins in the result, and the end is one before where
		// line x + width begins. Example: colBands [1, 3, 2] with x 1 and width 2 give result
		// columns 1 to 5. An area that doesn't parse stays as written.
		return box == null ? area : new ColumnRow(bandStart(colBands, box.x), bandStart(rowBands, box.y)).toSheetString() + ":"
				+ new ColumnRow(bandStart(colBands, box.x + box.width) - 1, bandStart(rowBands, box.y + box.height) - 1).toSheetString();
	}

	private static int bandStart(int[] bands, int line) {
		int start = 0;
		for (int i = 0; i < line; i++) {
			start += i < bands.length ? bands[i] : 1;
		}
		return start;
	}
}
