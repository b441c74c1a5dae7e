/*
 * Filters a list by position according to type and count, and reads or writes these two settings
 * as a SelectCount element; the defaults are TOP with a count of 1.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 数据列只取部分结果: 前count个(TOP), 后count个(BOTTOM), 奇数个(ODD)或偶数个(EVEN).
 */
public class SelectCount {
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int ODD = 2;
	public static final int EVEN = 3;

	private int type = TOP;
	private int count = 1;

	public SelectCount() {
	}

	/**
	 * 按设置从list中取出部分.
	 */
	public List select(List list) {
		List result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			boolean keep;
			// Example with 5 items and a count of 2: TOP keeps indexes 0 and 1, BOTTOM keeps 3 and
			// 4, ODD keeps 0, 2 and 4 (the 1st, 3rd and 5th), and EVEN keeps 1 and 3. ODD and EVEN
			// ignore the count.
			switch (type) {
				case BOTTOM:
					keep = i >= list.size() - count;
					break;
				case ODD:
					keep = i % 2 == 0;
					break;
				case EVEN:
					keep = i % 2 == 1;
					break;
				// Unknown type values land here and act as TOP. A count of 0 or less keeps
				// nothing, and a count above the list size keeps everything.
				default:
					keep = i < count;
			}
			if (keep) {
				result.add(list.get(i));
			}
		}
		return result;
	}

	public void readXML(Element element) {
		String tmpVal;
		// Missing attributes keep the current values; non-numeric text throws
		// NumberFormatException.
		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			type = Integer.parseInt(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "count")) != null) {
			count = Integer.parseInt(tmpVal);
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<SelectCount type=\"" + type + "\" count=\"" + count + "\" />");
	}
}
