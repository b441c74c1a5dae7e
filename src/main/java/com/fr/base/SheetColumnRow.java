package com.fr.base;

/**
 * A cell position inside one sheet of a workbook.
 */
public class SheetColumnRow extends ColumnRow {
}
