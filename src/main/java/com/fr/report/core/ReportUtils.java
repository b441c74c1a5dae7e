/*
 * Provides static report utilities: picking the header or footer for a page using the HF_ kind
 * constants, testing whether a point lies in a rectangle without int overflow, listing a report's
 * private data sets and their columns, and filling ${name} placeholders in a UTF-8 text resource
 * line by line. No state is kept apart from the compiled placeholder pattern, which every call
 * shares.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.report.Report;
import com.fr.report.ReportHF;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 报表的通用工具方法.
 */
public class ReportUtils {
	/** 页眉页脚的种类: 缺省, 首页, 末页, 奇数页, 偶数页 */
	public static final int HF_DEFAULT = 0;
	public static final int HF_FIRST = 1;
	public static final int HF_LAST = 2;
	public static final int HF_ODD = 3;
	public static final int HF_EVEN = 4;

	private static final Pattern TEMPLATE_VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

	private ReportUtils() {
	}

	/**
	 * 该页用的页眉(或页脚): 首页, 末页, 奇偶页的设置优先, 没有时用缺省的.
	 */
	public static ReportHF getReportHF(Report report, int pageNumber, boolean isLastPage, boolean isHeader) {
		ReportHF hf = null;
		// Checks in priority order: first page, then last page, then odd or even, then default;
		// each step runs only while nothing has been found yet. For a one-page report the order is
		// first, then last, then odd, since 1 is odd.
		if (pageNumber == 1) {
			hf = getHF(report, HF_FIRST, isHeader);
		}
		if (hf == null && isLastPage) {
			hf = getHF(report, HF_LAST, isHeader);
		}
		if (hf == null) {
			hf = getHF(report, pageNumber % 2 == 1 ? HF_ODD : HF_EVEN, isHeader);
		}
		if (hf == null) {
			hf = getHF(report, HF_DEFAULT, isHeader);
		}
		return hf;
	}

	private static ReportHF getHF(Report report, int type, boolean isHeader) {
		return isHeader ? report.getHeader(type) : report.getFooter(type);
	}

	/**
	 * 点(px, py)是否在矩形(x, y, w, h)内, 宽高可以是Integer.MAX_VALUE.
	 */
	public static boolean contains(int x, int y, int w, int h, int px, int py) {
		// Widening to long keeps x + w from overflowing: with x = 10 and w = Integer.MAX_VALUE the
		// int sum would turn negative and reject every point.
		return px >= x && py >= y && (long) px < (long) x + w && (long) py < (long) y + h;
	}

	/**
	 * 报表的私有数据集, 每个是NameObject(名字, TableData).
	 */
	public static List collectionReportTableDataNameObjectList(Report report) {
		List list = new ArrayList();
		for (Iterator it = report.getTableDataNameIterator(); it.hasNext();) {
			String name = (String) it.next();
			list.add(new NameObject(name, report.getTableData(name)));
		}
		return list;
	}

	/**
	 * 报表的私有数据集的所有列, 类型取首行值的类型, 没有数据时为Object.
	 */
	public static List getColumnNameClassList(Report report) {
		List list = new ArrayList();
		for (Iterator it = report.getTableDataNameIterator(); it.hasNext();) {
			TableData tableData = report.getTableData((String) it.next());
			for (int c = 0; tableData != null && c < tableData.getColumnCount(); c++) {
				// A column's type comes from row 0 only; a null or absent first value gives
				// Object. A data set name that maps to null adds no columns.
				Object value = tableData.hasRow(0) ? tableData.getValueAt(0, c) : null;
				list.add(new ColumnNameClass(tableData.getColumnName(c), value == null ? Object.class : value.getClass()));
			}
		}
		return list;
	}

	/**
	 * 读出类路径上的文本模板, 把其中的${name}换成map中的值后写出. map中没有的保留原样.
	 */
	public static void dealWithTemplate(String resource, PrintWriter writer, Map map) {
		InputStream in = BaseUtils.readResource(resource);
		// A missing resource writes nothing.
		if (in == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher matcher = TEMPLATE_VARIABLE.matcher(line);
				StringBuffer sb = new StringBuffer();
				while (matcher.find()) {
					// A name that is in the map with a null value is replaced by an empty string.
					// A name the map lacks, or any name when the map is null, keeps its ${...}
					// text. For example, with map {a=1} the line x${a}y${b} becomes x1y${b}.
					Object value = map == null ? null : map.get(matcher.group(1));
					// quoteReplacement keeps any $ or backslash in a value literal instead of
					// reading it as a group reference.
					matcher.appendReplacement(sb, Matcher.quoteReplacement(
							value == null && (map == null || !map.containsKey(matcher.group(1))) ? matcher.group() : String.valueOf(value == null ? "" : value)));
				}
				matcher.appendTail(sb);
				writer.println(sb.toString());
			}
			reader.close();
		} catch (IOException e) {
			FRCoreContext.log(e);
		}
	}
}
