package com.fr.report.script.core;

import antlr.Token;
import antlr.TokenStreamException;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class FunctionHelper {

	public static DateFormat Date_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
	public static DateFormat Time_FORMAT = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Rebuilds the text token by token, shifting cell references and restoring line breaks and
	 * spaces from each token's position.
	 */
	public static String convertHiberarchyText(String oldAmbigousText, int rowIndex, int rowChanged, int columnIndex, int colChanged) {
		StringReader in = new StringReader(oldAmbigousText);
		HILexer lexer = new HILexer(in);
		StringBuffer sb = new StringBuffer();
		Token t;
		int line = 1, col = 1;
		try{
			// The lexer signals end of input with a token whose text is null.
			while ((t = lexer.nextToken()).getText() != null) {
				for (int l = line; l < t.getLine(); l++) {
					sb.append("\n");
					col = 1;
				}
				line = t.getLine();
				for (int c = col; c < t.getColumn(); c++) {
					sb.append(" ");
				}
				col = t.getColumn() + t.getText().length();

				if (t.getType() == HILexer.CELL) {
					sb.append(convertAmbigousText(t.getText(), rowIndex, rowChanged, columnIndex, colChanged));
				} else if (t.getType() == HILexer.INDEX_CELL) {
					// The leading "&" is removed before converting and put back afterwards.
					sb.append("&").append(convertAmbigousText(t.getText().substring(1), rowIndex, rowChanged, columnIndex, colChanged));
				} else if (t.getType() == HILexer.FUNCTION_NAME) {
					sb.append(t.getText()).append("(");
					// The "(" is written here, so the column moves one past the token text.
					col++;
				} else {
					sb.append(t.getText());
				}
			}
		}catch(TokenStreamException e){
			throw new RuntimeException(e.getMessage(), e);
		}
		return sb.toString();
	}
	/**
	 * 得到转换过的字符串。转换过的意思是，所有引用的单元格地址中，
	 * 不小于rowIndex/columnIndex的行列都按rowChanged/colChanged进行了增减
	 */
	public static String convertAmbigousText(String oldAmbigousText, int rowIndex, int rowChanged, int columnIndex, int colChanged) {

		if (oldAmbigousText == null) {
			return oldAmbigousText;
		}
		// Text with no run of letters followed by digits holds no cell reference and is returned
		// untouched.
		if (!oldAmbigousText.matches(".*[\\w&&\\D]+\\d+.*")) {
			return oldAmbigousText;
		}
		String ambigousText = oldAmbigousText.trim();
		String cellText, reportletPath = null, sheetName = null;
		// "!!" is looked for before "!", so a reportlet path is not mistaken for a sheet name.
		int reportletIdx = ambigousText.indexOf("!!");
		String allSheetText;
		if (reportletIdx != -1) {
			reportletPath = ambigousText.substring(0, reportletIdx);
			allSheetText = ambigousText.substring(reportletIdx + 2);
		} else {
			allSheetText = ambigousText;
		}
		int sheetIdx = allSheetText.indexOf("!");
		if (sheetIdx != -1) {
			sheetName = allSheetText.substring(0, sheetIdx);
			cellText = allSheetText.substring(sheetIdx + 1);
		} else {
			cellText = allSheetText;
		}

		if (cellText == null) {
			return ambigousText;
		}

		StringBuffer newCellTextBuf = new StringBuffer();
		String[] argTextArray = Utils.splitString(cellText, ':');
		for (int i = 0; i < argTextArray.length; i++) {
			ColumnRow columnRow = BaseUtils.convertCellStringToColumnRow(argTextArray[i]);

			// If any part is not a cell, the trimmed text is returned unshifted.
			if (columnRow.getColumn() <= -1 || columnRow.getRow() <= -1) {
				return ambigousText;
			}
			if (i != 0) {
				newCellTextBuf.append(":");
			}

			//模板变形的时候才考虑列
			if (columnIndex != -1 && columnRow.getColumn() >= columnIndex) {
				newCellTextBuf.append(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1 + colChanged));
			} else {
				newCellTextBuf.append(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1));
			}
			if (rowIndex != -1 && columnRow.getRow() >= rowIndex) {
				newCellTextBuf.append(columnRow.getRow() + 1 + rowChanged);
			} else {
				newCellTextBuf.append(columnRow.getRow() + 1);
			}
		}

		StringBuffer newAmbigousTextBuf = new StringBuffer();
		if (reportletPath != null) {
			newAmbigousTextBuf.append(reportletPath);
			newAmbigousTextBuf.append("!!");
		}
		if (sheetName != null) {
			newAmbigousTextBuf.append(sheetName);
			newAmbigousTextBuf.append("!");
		}
		newAmbigousTextBuf.append(newCellTextBuf);

		return newAmbigousTextBuf.toString();
	}

	/**
	 * 根据一个double,转换成一个基本数据类型。先转为String再截取整数部分转int
	 */
	public static Object parsePrimitiveDouble(double d) {
		int i = 0;
		// Works on the string form. 3.0 gives Integer 3. 2.5 and 1.0E10 (beyond int) give a
		// Double. NaN falls into the catch.
		try {
			i = Integer.parseInt(new BigDecimal(Double.toString(d)).toBigInteger().toString());
		} catch (Exception e) {
			return new Double(d);
		}
		if (i == d) {
			return new Integer(i);
		} else {
			return new Double(d);
		}
	}

	/**
	 * The numeric arguments of a function call (numbers, booleans, texts reading as numbers);
	 * other values, such as empty cells, are left out.
	 */
	public static double[] numbers(Stack stack) {
		List list = new ArrayList();
		while (!stack.isEmpty()) {
			Object obj = stack.pop();
			try {
				if (obj instanceof Number || obj instanceof Boolean || obj instanceof String) {
					list.add(new Double(toDouble(obj)));
				}
			} catch (NumberFormatException e) {
				// text that is no number does not count
			}
		}
		double[] numbers = new double[list.size()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = ((Double) list.get(i)).doubleValue();
		}
		return numbers;
	}

	/**
	 * A value as a number: booleans count 1/0, empty values 0, texts are parsed.
	 */
	public static double toDouble(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		if (obj instanceof Boolean) {
			return ((Boolean) obj).booleanValue() ? 1 : 0;
		}
		if (obj == null || obj == Primitive.NULL || "".equals(obj)) {
			return 0;
		}
		return Double.parseDouble(obj.toString().trim());
	}

	/**
	 * A value as a condition: booleans, numbers other than 0, the text "true".
	 */
	public static boolean toBoolean(Object obj) {
		if (obj instanceof Boolean) {
			return ((Boolean) obj).booleanValue();
		}
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue() != 0;
		}
		return obj instanceof String && Boolean.valueOf((String) obj).booleanValue();
	}

	/**
	 * A value as text: empty values give "", dates the date (and time when not midnight).
	 */
	public static String toText(Object obj) {
		if (obj == null) {
			return "";
		}
		if (obj instanceof java.sql.Time) {
			synchronized (FunctionHelper.class) {
				return Time_FORMAT.format((Date) obj);
			}
		}
		if (obj instanceof Date) {
			String date, time;
			synchronized (FunctionHelper.class) {
				date = Date_FORMAT.format((Date) obj);
				time = Time_FORMAT.format((Date) obj);
			}
			return time.equals("00:00:00") ? date : date + " " + time;
		}
		return obj.toString();
	}

	/**
	 * A value as a date: dates, texts as yyyy/MM/dd or yyyy-MM-dd (optionally followed by
	 * HH:mm:ss).
	 */
	public static Date toDate(Object obj) {
		if (obj instanceof Date) {
			return (Date) obj;
		}
		String text = toText(obj).trim().replace('-', '/');
		try {
			return new SimpleDateFormat(text.indexOf(':') < 0 ? "yyyy/MM/dd" : "yyyy/MM/dd HH:mm:ss").parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date: " + obj);
		}
	}

	/**
	 * A calendar set to the date of the value.
	 */
	public static Calendar toCalendar(Object obj) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(toDate(obj));
		return calendar;
	}

	/**
	 * Orders two values as ComparatorUtils does; Primitive.NULL counts as null.
	 */
	public static int compare(Object obj1, Object obj2) {
		return ComparatorUtils.compare(obj1 == Primitive.NULL ? null : obj1, obj2 == Primitive.NULL ? null : obj2);
	}

	/**
	 * a op b for op + - * / % ^; + - * are exact in decimal (0.1+0.2 gives 0.3). Whole results
	 * become Integer.
	 */
	public static Object calculate(char op, double a, double b) {
		double result;
		if (op == '/') {
			result = a / b;
		} else if (op == '%') {
			result = a % b;
		} else if (op == '^') {
			result = Math.pow(a, b);
		} else if (Double.isNaN(a + b) || Double.isInfinite(a + b)) {
			result = op == '+' ? a + b : (op == '-' ? a - b : a * b);
		} else {
			BigDecimal x = new BigDecimal(Double.toString(a));
			BigDecimal y = new BigDecimal(Double.toString(b));
			result = (op == '+' ? x.add(y) : (op == '-' ? x.subtract(y) : x.multiply(y))).doubleValue();
		}
		return parsePrimitiveDouble(result);
	}


	/**
	 * The value rounded to scale decimals (negative: to tens, hundreds...) in the given mode.
	 */
	public static Object round(double value, int scale, RoundingMode mode) {
		return parsePrimitiveDouble(new BigDecimal(Double.toString(value)).setScale(scale, mode).doubleValue());
	}

	/**
	 * The value rounded to a multiple of significance in the given mode.
	 */
	public static Object roundTo(double value, double significance, RoundingMode mode) {
		if (significance == 0) {
			return new Integer(0);
		}
		BigDecimal step = new BigDecimal(Double.toString(significance));
		return parsePrimitiveDouble(new BigDecimal(Double.toString(value)).divide(step, 0, mode).multiply(step).doubleValue());
	}

	/**
	 * The number of the local calendar day of the date, counted from 1970/01/01.
	 */
	public static long dayNumber(Date date) {
		long time = date.getTime();
		return (long) Math.floor((time + java.util.TimeZone.getDefault().getOffset(time)) / 86400000.0);
	}

}
