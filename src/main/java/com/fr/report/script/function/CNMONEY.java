/*
 * Rounds the absolute amount to whole fen, writes the yuan digits with position units and group
 * markers, then jiao and fen, prefixing a sign for negatives.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Stack;

/**
 * CNMONEY(number): the amount in Chinese capital money characters, e.g. 1234.5 gives \u58f9\u4edf\u8d30\u4f70\u53c1\u62fe\u8086\u5143\u4f0d\u89d2.
 */
public class CNMONEY extends AbstractFunction {

	private static final String DIGITS = "\u96f6\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396";
	private static final String[] UNITS = {"", "\u62fe", "\u4f70", "\u4edf"};
	private static final String[] SECTIONS = {"", "\u4e07", "\u4ebf", "\u4e07\u4ebf"};

	public Object run(Stack stack) {
		double amount = FunctionHelper.toDouble(stack.pop());
		// The decimal string is rounded half up to two places and shifted, so 1234.5 becomes
		// 123450 fen.
		long fen = new BigDecimal(Double.toString(Math.abs(amount))).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		StringBuffer sb = new StringBuffer(amount < 0 ? "\u8d1f" : "");
		String digits = String.valueOf(yuan);
		boolean zero = false;
		// Zeros only set a flag, so a run of zeros yields one zero character before the next
		// nonzero digit.
		for (int i = 0; yuan > 0 && i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			int p = digits.length() - 1 - i;
			if (d == 0) {
				zero = true;
			} else {
				sb.append(zero ? "\u96f6" : "").append(DIGITS.charAt(d)).append(UNITS[p % 4]);
				zero = false;
			}
			// Each higher group gets its marker SECTIONS[p / 4] after its last digit, unless all
			// its digits are zero.
			if (p % 4 == 0 && p > 0 && Long.parseLong(digits.substring(Math.max(0, i - 3), i + 1)) > 0) {
				sb.append(SECTIONS[p / 4]);
			}
		}
		if (yuan > 0) {
			sb.append("\u5143");
		}
		if (fen % 100 == 0) {
			return sb.append(yuan > 0 ? "\u6574" : "\u96f6\u5143\u6574").toString();
		}
		if (jiao > 0) {
			sb.append(DIGITS.charAt(jiao)).append("\u89d2");
		} else if (yuan > 0) {
			sb.append("\u96f6");
		}
		if (fen % 10 > 0) {
			sb.append(DIGITS.charAt((int) (fen % 10))).append("\u5206");
		}
		return sb.toString();
	}
}
