package com.fr.report.cellElement;

import com.fr.base.core.ComparatorUtils;

import java.io.Serializable;

/**
 * A formula cell value: its content always starts with "=", and it keeps the last calculated result.
 */
public class Formula implements Cloneable, Serializable {
	private String content = "=";
	private Object result = null;
	private boolean reserveExecute = true;

	public Formula() {
	}

	public Formula(String content) {
		this.setContent(content);
	}

	public String getContent() {
		return content;
	}

	/**
	 * Sets the content, adding the leading "=" when it is missing.
	 */
	public void setContent(String content) {
		if (content == null) {
			content = "";
		}
		this.content = content.startsWith("=") ? content : "=" + content;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * Whether the formula is run again when the report is executed.
	 */
	public boolean isReserveExecute() {
		return reserveExecute;
	}

	public void setReserveExecute(boolean reserveExecute) {
		this.reserveExecute = reserveExecute;
	}

	public boolean equals(Object obj) {
		return obj instanceof Formula && ComparatorUtils.equals(content, ((Formula) obj).content)
				&& reserveExecute == ((Formula) obj).reserveExecute;
	}

	public int hashCode() {
		return content.hashCode();
	}

	/**
	 * The result once calculated, else the content.
	 */
	public String toString() {
		return result == null ? content : String.valueOf(result);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
