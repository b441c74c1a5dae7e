/*
 * Pairs one reportlet path with an ordered list of parameter values, as read from and written to
 * the schedule file.
 */
package com.fr.web.schedule;

import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A reportlet path with the parameter values to run it with.
 */
public class ReportletInfo {

	private String reporletPath;
	/**
	 * Kept in insertion order; ScheduleTask sets them into the request in this order, so a later
	 * duplicate name wins.
	 */
	private List parameterList = new ArrayList();

	public String getReporletPath() {
		return reporletPath;
	}

	public void setReporletPath(String reporletPath) {
		this.reporletPath = reporletPath;
	}

	public int getParameterCount() {
		return parameterList.size();
	}

	public Parameter getParameter(int index) {
		return (Parameter) parameterList.get(index);
	}

	public void addParameter(Parameter parameter) {
		parameterList.add(parameter);
	}
}
