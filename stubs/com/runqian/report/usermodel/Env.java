/*
 * Stand-in for the other report product's model API (com.runqian.*), which no registry serves:
 * the environment of a report definition (see ReportDefine for the file it reads).
 */
package com.runqian.report.usermodel;

import java.util.Map;

public class Env {
	private ReportDefine reportDefine;

	public Env(ReportDefine reportDefine) {
		this.reportDefine = reportDefine;
	}

	public String getDBType() {
		return reportDefine.getDBType();
	}

	public Map getConnections() {
		return reportDefine.getEntries("connection.");
	}

	public Map getMacrosMap() {
		return reportDefine.getEntries("macro.");
	}

	public Map getParamsMap() {
		return reportDefine.getEntries("param.");
	}
}
