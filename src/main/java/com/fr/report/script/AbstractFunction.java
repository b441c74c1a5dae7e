/*
 * Stores the report and workbook that a function runs against as plain settable fields, which stay
 * null until set. Subclasses supply run, which receives a Stack.
 */
package com.fr.report.script;

import com.fr.report.Report;
import com.fr.report.WorkBook;

/**
 * 抽象的函数基类,预定义的函数必须实现该类
*/ 
public abstract class AbstractFunction implements Function{
       
	private Report report     = null;
	private WorkBook workBook = null;

	public Report getReport(){
	   return this.report;
	}

	public void setReport(Report report){
		this.report = report;
	}
    
	public WorkBook getWorkBook(){
		return this.workBook;
	}
    
	public void setWorkBook(WorkBook workBook){
		this.workBook = workBook;
	}
}
