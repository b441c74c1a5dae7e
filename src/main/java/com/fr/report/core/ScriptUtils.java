/*
 * Resolves a formula's cell reference to values. parseCellElementList splits the reference at ':'.
 * When a part carries a '!' prefix, it switches to that sheet of the current workbook. Each part
 * is converted to a ColumnRow, and the cells of the chosen report are read through getCellValue. A
 * missing sheet, a missing report or a malformed cell raises ErrorValueException.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.report.script.core.ErrorValueException;
import com.fr.report.script.core.ObjectArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Formula helpers of the report engine.
 */
public class ScriptUtils {
	private ScriptUtils() {
	}

	/**
	 * The value of the cell a reference names in the calculator's current report: "A1",
	 * "Sheet1!A1" or "'My Sheet'!A1" (a sheet of the current workbook); a range "A1:B3" gives an
	 * ObjectArray of its values, row by row. Formula cells give their results, empty cells
	 * Primitive.NULL.
	 */
	public static Object parseCellElementList(Calculator calculator, String refText) throws ErrorValueException {
		Report report = calculator.getCurrentReport();
		String[] parts = refText.split(":");
		ColumnRow[] columnRows = new ColumnRow[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// The last '!' separates sheet from cell, and single quotes at either end of the sheet
			// name are stripped. A sheet prefix on any part changes the report for the whole
			// reference, and the last one wins.
			int sheetIdx = parts[i].lastIndexOf('!');
			if (sheetIdx != -1) {
				report = getReport(calculator.getCurrentWorkBook(), parts[i].substring(0, sheetIdx).replaceAll("^'|'$", ""));
			}
			columnRows[i] = BaseUtils.convertCellStringToColumnRow(parts[i].substring(sheetIdx + 1));
			// A negative column or row from the conversion is taken as not a cell.
			if (columnRows[i].getColumn() < 0 || columnRows[i].getRow() < 0) {
				throw new ErrorValueException("not a cell: " + refText);
			}
		}
		if (report == null) {
			throw new ErrorValueException("no report for " + refText);
		}
		if (parts.length == 1) {
			return getCellValue(report, columnRows[0].getColumn(), columnRows[0].getRow());
		}
		ColumnRow first = columnRows[0];
		ColumnRow last = columnRows[parts.length - 1];
		List valueList = new ArrayList();
		// Bounds are normalised with min and max, so B2:A1 reads the same cells as A1:B2, row by
		// row: A1, B1, A2, B2. With three or more parts, only the first and last set the range.
		for (int row = Math.min(first.getRow(), last.getRow()); row <= Math.max(first.getRow(), last.getRow()); row++) {
			for (int col = Math.min(first.getColumn(), last.getColumn()); col <= Math.max(first.getColumn(), last.getColumn()); col++) {
				valueList.add(getCellValue(report, col, row));
			}
		}
		return new ObjectArray(valueList);
	}

	private static Report getReport(WorkBook workBook, String name) throws ErrorValueException {
		// A null workbook or no matching name ends in the exception; otherwise the first report
		// with that name is used.
		for (int i = 0; workBook != null && i < workBook.getReportCount(); i++) {
			if (name.equals(workBook.getReportName(i))) {
				return workBook.getReport(i);
			}
		}
		throw new ErrorValueException("no sheet named " + name);
	}

	private static Object getCellValue(Report report, int column, int row) {
		CellElement cellElement = report.getCellElement(column, row);
		Object value = cellElement == null ? null : cellElement.getValue();
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
		}
		// Missing cells and null values, including a formula that has no result yet, become
		// Primitive.NULL.
		return value == null ? Primitive.NULL : value;
	}
}
