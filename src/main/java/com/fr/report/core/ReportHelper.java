/*
 * Provides static helpers for computing and painting a report: live row-height and column-width
 * views, evaluating a cell's formula followed by its highlight and data-dictionary rules, building
 * paint elements, finding the cells a float element reaches, and small naming and path
 * conversions. On the formula path, applyCellElementForPaint evaluates first, then applyHighlight
 * runs with the result, then applyMap. Highlight conditions therefore see the computed value
 * before dictionary text replaces it. No state is kept between calls.
 */
package com.fr.report.core;

import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.FloatPaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.painter.BarcodePainter;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表计算和绘制的辅助方法. 行高列宽都是报表中设的绘制单位.
 */
public class ReportHelper {

	private ReportHelper() {
	}

	/**
	 * 报表的列宽, 随报表的设置变化.
	 */
	public static DynamicValueList getColumnWidthList(final Report report) {
		// Each get reads the report again, so later width changes show up through the same list.
		return new DynamicValueList() {
			public double get(int index) {
				return report.getColumnWidth(index);
			}
		};
	}

	/**
	 * 报表的行高, 随报表的设置变化.
	 */
	public static DynamicValueList getRowHeightList(final Report report) {
		return new DynamicValueList() {
			public double get(int index) {
				return report.getRowHeight(index);
			}
		};
	}

	public static CellElement cloneCellElementForPaint(Calculator calculator, CellElement cellElement) {
		return cloneCellElementForPaint(calculator, cellElement, false);
	}

	/**
	 * 复制单元格并计算其公式, 见applyCellElementForPaint.
	 */
	public static CellElement cloneCellElementForPaint(Calculator calculator, CellElement cellElement, boolean keepFormula) {
		try {
			// If cloning fails, the error is logged and the original cell is evaluated in place
			// and returned.
			cellElement = (CellElement) cellElement.clone();
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
		}
		applyCellElementForPaint(calculator, cellElement, keepFormula);
		return cellElement;
	}

	public static void applyCellElementForPaint(Calculator calculator, CellElement cellElement) {
		applyCellElementForPaint(calculator, cellElement, false);
	}

	/**
	 * 就地计算单元格的公式. keepFormula时公式保留并带上结果(分页时还要按公式内容替换页码),
	 * 否则值换成结果. 结果对象原样保留.
	 */
	public static void applyCellElementForPaint(Calculator calculator, CellElement cellElement, boolean keepFormula) {
		// Cells without a formula skip evaluation but still go through the dictionary.
		if (!(cellElement.getValue() instanceof Formula)) {
			applyMap(cellElement);
			return;
		}
		Formula formula = (Formula) cellElement.getValue();
		Object result = null;
		try {
			// substring(1) drops the leading character of the formula text; any evaluation error
			// is logged and leaves the result null.
			result = calculator.eval(formula.getContent().substring(1), cellElement);
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		// Primitive.NULL becomes a plain null, so callers see one kind of empty result.
		if (result == Primitive.NULL) {
			result = null;
		}
		if (keepFormula) {
			formula.setResult(result);
		} else {
			cellElement.setValue(result);
		}
		// Highlight runs before the dictionary so that its conditions test the computed result,
		// not the mapped text.
		applyHighlight(calculator, cellElement, result);
		applyMap(cellElement);
	}

	/**
	 * 数据字典: 单元格的值(公式的结果)在字典中时显示字典的文字, 不在字典中的值不变.
	 */
	public static void applyMap(CellElement cellElement) {
		Object value = cellElement.getValue();
		Object key = value instanceof Formula ? ((Formula) value).getResult() : value;
		// A missing dictionary, a null key, or a key the dictionary lacks all give null text, and
		// the cell is then left unchanged.
		Object text = cellElement.getMap() == null || key == null ? null : cellElement.getMap().get(key);
		if (text == null) {
			return;
		}
		// For a formula only its result is replaced; the formula itself is kept.
		if (value instanceof Formula) {
			((Formula) value).setResult(text);
		} else {
			cellElement.setValue(text);
		}
	}

	/**
	 * 单元格的值(条件中的$$$)满足的第一个高亮的样式给单元格.
	 */
	public static void applyHighlight(Calculator calculator, CellElement cellElement, Object value) {
		HighlightGroup highlightGroup = cellElement.getHighlightGroup();
		if (highlightGroup == null) {
			return;
		}
		// $$$ is bound to the value so that conditions can refer to it; it stays set after the
		// method returns.
		calculator.set("$$$", value);
		for (int i = 0; i < highlightGroup.getHighlightCount(); i++) {
			Highlight highlight = highlightGroup.getHighlight(i);
			// Highlights are tried in order, and the first match sets the style, so later ones are
			// never evaluated; a highlight without a condition never matches.
			if (highlight.getCondition() != null && highlight.getCondition().eval(value, calculator)) {
				cellElement.setStyle(highlight.getStyle());
				return;
			}
		}
	}

	public static CellPaintElement generateCellPaintElement(CellElement cellElement, Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
		Object value = cellElement.getValue();
		// A barcode cell is drawn from the value's text formatted with the cell's style; a null
		// value stays null and gets no barcode.
		if (cellElement.getBarcodeAttr() != null && value != null) {
			value = new BarcodePainter(cellElement.getBarcodeAttr().getType(), PaintUtil.valueToText(value, cellElement.getStyle().getFormat()));
		}
		CellPaintElement cellPaintElement = new CellPaintElement(value, cellElement.getStyle(), paintRectangle, clipRectangle);
		cellPaintElement.setColumn(cellElement.getColumn());
		cellPaintElement.setRow(cellElement.getRow());
		cellPaintElement.setColumnSpan(cellElement.getColumnSpan());
		cellPaintElement.setRowSpan(cellElement.getRowSpan());
		return cellPaintElement;
	}

	public static FloatPaintElement generateFloatPaintElement(FloatElement floatElement, Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
		return new FloatPaintElement(floatElement.getValue(), floatElement.getStyle(), paintRectangle, clipRectangle);
	}

	/**
	 * 每个浮动元素及其所占的最后列行, 没有浮动元素时为空列表.
	 */
	public static List calculateLastColRowAndFlowElementExecuteHelper(Report report) {
		List list = new ArrayList();
		for (int i = 0; i < report.getFloatElementCount(); i++) {
			FloatElement floatElement = report.getFloatElement(i);
			Point end = (Point) calculateLastColumnAndRowOfFloatElement(report, floatElement)[0];
			list.add(new FloatElementExecuteHelper(floatElement, end.x, end.y));
		}
		return list;
	}

	/**
	 * [0]是浮动元素右下角所在的列和行的下一个(x为列, y为行).
	 */
	public static Point2D[] calculateLastColumnAndRowOfFloatElement(Report report, FloatElement floatElement) {
		int column = floatElement.getColumn();
		double right = floatElement.getLeftDistance() + floatElement.getSize().getWidth();
		// Subtracts whole column widths until the remainder fits; a column of width zero or less
		// ends the walk, which keeps it from looping forever. Example: start column 2, left
		// distance 30, width 100, columns 50 wide: 130 drops to 80 in column 3, then to 30 in
		// column 4, so x comes out as 5.
		while (right > report.getColumnWidth(column) && report.getColumnWidth(column) > 0) {
			right -= report.getColumnWidth(column);
			column++;
		}
		int row = floatElement.getRow();
		double bottom = floatElement.getTopDistance() + floatElement.getSize().getHeight();
		while (bottom > report.getRowHeight(row) && report.getRowHeight(row) > 0) {
			bottom -= report.getRowHeight(row);
			row++;
		}
		return new Point2D[]{new Point(column + 1, row + 1)};
	}

	/**
	 * null, 空串, 空值以及结果为空的公式都算空.
	 */
	public static boolean isNull(Object value) {
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
		}
		// A string of spaces does not count as empty here; only length zero does.
		return value == null || value == Primitive.NULL || (value instanceof String && ((String) value).length() == 0);
	}

	/**
	 * prefix加上最小的未被报表中浮动元素用过的序号.
	 */
	public static String createNextFloatElementName(String prefix, Report report) {
		// Tries prefix1, prefix2 and so on, scanning every float element for each candidate: with
		// prefix Float and the names Float1 and Float2 taken, the result is Float3.
		int index = 1;
		while (true) {
			String name = prefix + index;
			boolean used = false;
			for (int i = 0; i < report.getFloatElementCount(); i++) {
				if (name.equals(report.getFloatElement(i).getName())) {
					used = true;
					break;
				}
			}
			if (!used) {
				return name;
			}
			index++;
		}
	}

	/**
	 * 报表路径转成相对reportlets或classes目录的文件路径: 类名转成.class文件, 模板路径统一分隔符.
	 */
	public static String converNewReportletPath(String reportletPath) {
		if (reportletPath == null) {
			return "";
		}
		String lower = reportletPath.toLowerCase();
		// A path with no separator that doesn't end in .cpt or .fwb is taken as a class name:
		// com.a.B becomes com/a/B.class where the separator is a slash.
		if (reportletPath.indexOf('/') < 0 && reportletPath.indexOf('\\') < 0
				&& !lower.endsWith(".cpt") && !lower.endsWith(".fwb")) {
			return reportletPath.replace('.', java.io.File.separatorChar) + ".class";
		}
		// Otherwise slashes and backslashes all become the platform separator; a bare name such as
		// a.cpt comes back unchanged.
		return reportletPath.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
	}
}
