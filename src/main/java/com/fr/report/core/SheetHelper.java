/*
 * Resolves how template cells relate during expansion and rewrites formula references into
 * expanded cells. calculateDefaultParent fills in left and up parents for cells flagged as
 * default, picking the nearest DSColumn cell that expands in the matching direction. replaceArea
 * and replaceLocation look up the referenced template's RCellElement in the origin planar and the
 * current cell's FCellElement in the expanded planar. They then keep only the template's copies
 * whose parent chains agree with the current copy's chain, and return those copies' sheet names.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 单元格扩展的辅助方法: 缺省父格, 公式中引用的模板格到扩展格的转换.
 */
public class SheetHelper {

	private SheetHelper() {
	}

	/**
	 * 为设了缺省父格的单元格算出父格: 左父格是同一行左边最近的向下扩展的数据列,
	 * 上父格是同一列上面最近的向右扩展的数据列.
	 */
	public static void calculateDefaultParent(WorkSheet workSheet) {
		int count = workSheet.getCellElementCount();
		for (int i = 0; i < count; i++) {
			CellElement ce = workSheet.getCellElement(i);
			CellExpandAttr attr = ce.getCellExpandAttr();
			// The two flags are independent; when no candidate exists, null is stored as the
			// parent.
			if (attr.isLeftParentDefault()) {
				attr.setLeftParentColumnRow(findDefaultParent(workSheet, ce, true));
			}
			if (attr.isUpParentDefault()) {
				attr.setUpParentColumnRow(findDefaultParent(workSheet, ce, false));
			}
		}
	}

	private static ColumnRow findDefaultParent(WorkSheet workSheet, CellElement ce, boolean left) {
		CellElement found = null;
		int count = workSheet.getCellElementCount();
		for (int i = 0; i < count; i++) {
			CellElement p = workSheet.getCellElement(i);
			// A left parent must expand TOP_TO_BOTTOM and an up parent LEFT_TO_RIGHT; cells whose
			// value is not a DSColumn never qualify.
			if (!(p.getValue() instanceof DSColumn) || p.getCellExpandAttr().getDirection() != (left ? CellExpandAttr.TOP_TO_BOTTOM : CellExpandAttr.LEFT_TO_RIGHT)) {
				continue;
			}
			if (left) {
				// Candidate's rows must cover ce's row and it must end left of ce. Example: ce at
				// column 4 row 2; p1 at column 1 covering rows 1..3 and p2 at column 3 row 2 both
				// fit, p2 wins as nearer. The strict > keeps the first one met on an equal column.
				if (p.getRow() <= ce.getRow() && ce.getRow() < p.getRow() + p.getRowSpan()
						&& p.getColumn() + p.getColumnSpan() <= ce.getColumn()
						&& (found == null || p.getColumn() > found.getColumn())) {
					found = p;
				}
			} else if (p.getColumn() <= ce.getColumn() && ce.getColumn() < p.getColumn() + p.getColumnSpan()
					&& p.getRow() + p.getRowSpan() <= ce.getRow()
					&& (found == null || p.getRow() > found.getRow())) {
				found = p;
			}
		}
		// Only the candidate's top-left template position is returned.
		return found == null ? null : new ColumnRow(found.getColumn(), found.getRow());
	}

	/**
	 * 模板位置上单元格的所有扩展格, 没有时为空数组.
	 */
	public static FCellElement[] getAllFceArray(ColumnRow columnRow, Planar oPlanar) {
		// Anything other than an RCellElement at that slot yields an empty array.
		Object obj = oPlanar.get(columnRow.getRow(), columnRow.getColumn());
		List list = new ArrayList();
		if (obj instanceof RCellElement) {
			NCellElement[] nceArray = ((RCellElement) obj).nceArray;
			for (int i = 0; i < nceArray.length; i++) {
				FCellElement[] fceArray = nceArray[i].fceArray;
				// An nce without copies (null fceArray) contributes nothing; the order follows
				// nceArray, then each fceArray.
				for (int j = 0; fceArray != null && j < fceArray.length; j++) {
					list.add(fceArray[j]);
				}
			}
		}
		return (FCellElement[]) list.toArray(new FCellElement[list.size()]);
	}

	/**
	 * 把"A1"或"A1:B3"引用的模板格换成与当前格相关的扩展格的名字.
	 */
	public static Object[] replaceArea(String area, CellElement cur, Planar oPlanar, Planar ePlanar) {
		String[] parts = area.split(":");
		ColumnRow from = BaseUtils.convertCellStringToColumnRow(parts[0]);
		// A single reference such as "A1" is treated as the range A1:A1.
		ColumnRow to = parts.length > 1 ? BaseUtils.convertCellStringToColumnRow(parts[1]) : from;
		FCellElement curFce = findFce(cur, ePlanar);
		List names = new ArrayList();
		boolean found = false;
		// min/max make a reversed range such as "B3:A1" cover the same cells as "A1:B3".
		for (int r = Math.min(from.getRow(), to.getRow()); r <= Math.max(from.getRow(), to.getRow()); r++) {
			for (int c = Math.min(from.getColumn(), to.getColumn()); c <= Math.max(from.getColumn(), to.getColumn()); c++) {
				Object obj = oPlanar.get(r, c);
				if (obj instanceof RCellElement) {
					found = true;
					addNames(names, relatedFces((RCellElement) obj, curFce, oPlanar));
				}
			}
		}
		// When no cell in the range is expanded, the reference text is returned unchanged.
		if (!found) {
			return new Object[]{area};
		}
		return toNames(names);
	}

	/**
	 * 层次坐标"A1[B1:-1;C1:+1]"换成扩展格的名字: 分号前是左父方向, 后是上父方向的格,
	 * 每个格可带相对当前格所在扩展的偏移. 不带偏移的格不作限制.
	 */
	public static Object[] replaceLocation(String location, CellElement cur, Planar oPlanar, Planar ePlanar) {
		int lb = location.indexOf('[');
		int rb = location.indexOf(']');
		ColumnRow target = BaseUtils.convertCellStringToColumnRow(location.substring(0, lb));
		Object obj = oPlanar.get(target.getRow(), target.getColumn());
		if (!(obj instanceof RCellElement)) {
			// Not an expanded template cell: the bare cell text is returned without the bracket
			// part.
			return new Object[]{location.substring(0, lb)};
		}
		FCellElement curFce = findFce(cur, ePlanar);
		// Starts from every copy of the target; with a null current copy relatedFces applies no
		// restriction.
		List fces = relatedFces((RCellElement) obj, null, oPlanar);
		// Both ';' and ',' separate entries, and all entries are handled the same way below.
		String[] specs = location.substring(lb + 1, rb).split("[;,]");
		for (int i = 0; i < specs.length; i++) {
			int colon = specs[i].indexOf(':');
			// Entries without ":offset" are skipped and so restrict nothing; all entries are
			// skipped when the current cell has no expanded copy.
			if (colon < 0 || curFce == null) {
				continue;
			}
			ColumnRow cr = BaseUtils.convertCellStringToColumnRow(specs[i].substring(0, colon));
			// "+1" becomes 1 and "-1" becomes -1.
			int offset = Integer.parseInt(specs[i].substring(colon + 1).replace("+", ""));
			FCellElement anchor = findAncestorOrSelf(curFce, cr);
			if (anchor == null) {
				continue;
			}
			FCellElement[] all = getAllFceArray(cr, oPlanar);
			// Example: copies of B1 are [b0, b1, b2] and the current cell lies under b2; offset -1
			// gives index 1, so b1. An index out of range leaves shifted null, so every candidate
			// is dropped.
			int idx = indexOf(all, anchor) + offset;
			FCellElement shifted = idx >= 0 && idx < all.length ? all[idx] : null;
			List kept = new ArrayList();
			for (int j = 0; j < fces.size(); j++) {
				FCellElement f = (FCellElement) fces.get(j);
				// Keeps candidates equal to the shifted copy or descending from it; each entry
				// narrows the list left by the previous one.
				if (shifted != null && (f == shifted || ancestors(f).contains(shifted))) {
					kept.add(f);
				}
			}
			fces = kept;
		}
		List names = new ArrayList();
		addNames(names, fces);
		return toNames(names);
	}

	private static void addNames(List names, List fces) {
		for (int i = 0; i < fces.size(); i++) {
			CellElement ce = ((FCellElement) fces.get(i)).ce;
			names.add(new ColumnRow(ce.getColumn(), ce.getRow()).toSheetString());
		}
	}

	/**
	 * 没有相关的扩展格时用空值null, 公式仍可计算.
	 */
	private static Object[] toNames(List names) {
		return names.isEmpty() ? new Object[]{"null"} : names.toArray();
	}

	/**
	 * Null when cur is null or its slot in the expanded planar holds no FCellElement.
	 */
	private static FCellElement findFce(CellElement cur, Planar ePlanar) {
		if (cur == null) {
			return null;
		}
		Object obj = ePlanar.get(cur.getRow(), cur.getColumn());
		// A slot covered by a merged cell holds a Span; its obj is the element that owns the slot.
		if (obj instanceof Span) {
			obj = ((Span) obj).obj;
		}
		return obj instanceof FCellElement ? (FCellElement) obj : null;
	}

	/**
	 * rce的扩展格中与当前格相关的: 当前格的每个祖先(含自身), 若其模板格也是候选格模板的祖先,
	 * 则候选格必须在它下面.
	 */
	private static List relatedFces(RCellElement rce, FCellElement curFce, Planar oPlanar) {
		ColumnRow columnRow = new ColumnRow(rce.ce.getColumn(), rce.ce.getRow());
		List result = new ArrayList();
		// If the current copy is a copy of this template or descends from one, that single copy is
		// the only answer.
		FCellElement self = findAncestorOrSelf(curFce, columnRow);
		if (self != null) {
			result.add(self);
			return result;
		}
		FCellElement[] all = getAllFceArray(columnRow, oPlanar);
		Set rceAncestors = rceAncestors(rce);
		List constraints = new ArrayList();
		if (curFce != null) {
			Set curLine = ancestors(curFce);
			// ancestors collects parents only, so the current copy is added to its own line here.
			curLine.add(curFce);
			for (java.util.Iterator it = curLine.iterator(); it.hasNext();) {
				FCellElement a = (FCellElement) it.next();
				// An ancestor constrains only when its template (a.nce.rce) is also an ancestor
				// template of rce.
				if (a.nce != null && rceAncestors.contains(a.nce.rce)) {
					constraints.add(a);
				}
			}
		}
		for (int i = 0; i < all.length; i++) {
			// Example: the current cell lies under copy R2 of a region cell that is also a parent
			// template of the target; only target copies under R2 are kept. No constraints means
			// every copy is kept.
			if (constraints.isEmpty() || ancestors(all[i]).containsAll(constraints)) {
				result.add(all[i]);
			}
		}
		return result;
	}

	private static FCellElement findAncestorOrSelf(FCellElement fce, ColumnRow templatePos) {
		if (fce == null || fce.nce == null) {
			return null;
		}
		CellElement ce = fce.nce.rce.ce;
		if (ce.getColumn() == templatePos.getColumn() && ce.getRow() == templatePos.getRow()) {
			return fce;
		}
		// Searches the left parent chain before the up chain; the first match wins.
		FCellElement found = findAncestorOrSelf((FCellElement) fce.nce.left, templatePos);
		return found != null ? found : findAncestorOrSelf((FCellElement) fce.nce.up, templatePos);
	}

	/**
	 * Iterative depth-first walk over left and up parents; set.add also stops repeat visits where
	 * chains merge.
	 */
	private static Set ancestors(FCellElement fce) {
		Set set = new HashSet();
		List stack = new ArrayList();
		stack.add(fce);
		while (!stack.isEmpty()) {
			FCellElement f = (FCellElement) stack.remove(stack.size() - 1);
			if (f.nce == null) {
				continue;
			}
			if (f.nce.left != null && set.add(f.nce.left)) {
				stack.add(f.nce.left);
			}
			if (f.nce.up != null && set.add(f.nce.up)) {
				stack.add(f.nce.up);
			}
		}
		return set;
	}

	/**
	 * Same walk over the template tree, following leftParent and upParent.
	 */
	private static Set rceAncestors(RCellElement rce) {
		Set set = new HashSet();
		List stack = new ArrayList();
		stack.add(rce);
		while (!stack.isEmpty()) {
			RCellElement r = (RCellElement) stack.remove(stack.size() - 1);
			if (r.leftParent != null && set.add(r.leftParent)) {
				stack.add(r.leftParent);
			}
			if (r.upParent != null && set.add(r.upParent)) {
				stack.add(r.upParent);
			}
		}
		return set;
	}

	private static int indexOf(Object[] array, Object obj) {
		for (int i = 0; i < array.length; i++) {
			// Matches by identity, not equals; -1 when absent.
			if (array[i] == obj) {
				return i;
			}
		}
		return -1;
	}
}
