/*
 * Contract for a predefined formula function: it carries the report and workbook it runs against,
 * and run computes a result from a Stack.
 */
package com.fr.report.script;

import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.io.Serializable;
import java.util.Stack;

/**
 * 预定义的函数接口
 */
public interface Function extends Serializable{

	public Report getReport();

	public void setReport(Report report);

	public WorkBook getWorkBook();

	public void setWorkBook(WorkBook workBook);

	public Object run(Stack stack);
}
