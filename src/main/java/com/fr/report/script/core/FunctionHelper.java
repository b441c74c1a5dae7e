package com.fr.report.script.core;

import antlr.Token;
import antlr.TokenStreamException;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.util.Utils;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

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
				}
				line = t.getLine();
				for (int c = col; c < t.getColumn(); c++) {
					sb.append(" ");
				}
				col = t.getColumn() + t.getText().length();

				// 4:单元格引用, 5:以&开头的单元格引用, 6:后接左括号的记号
				if (t.getType() == 4) {
					sb.append(convertAmbigousText(t.getText(), rowIndex, rowChanged, columnIndex, colChanged));
				} else if (t.getType() == 5) {
					// The leading "&" is removed before converting and put back afterwards.
					sb.append("&").append(convertAmbigousText(t.getText().substring(1), rowIndex, rowChanged, columnIndex, colChanged));
				} else if (t.getType() == 6) {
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
		// Works on the string form. 3.0 gives Integer 3. 2.5 and 1.0E10 (prefix "1") give a
		// Double. NaN has no "." and falls into the catch.
		int point = new StringBuffer().append("").append(d).toString().indexOf(".");
		try {
			i = Integer.parseInt(new StringBuffer().append("").append(d).toString().substring(0, point));
		} catch (Exception e) {
			return new Double(d);
		}
		if (i == d) {
			return new Integer(i);
		} else {
			return new Double(d);
		}
	}

}
