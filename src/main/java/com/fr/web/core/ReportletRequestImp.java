/*
 * Holds a reportlet request in two in-memory maps, one for parameters and one for attributes, with
 * an optional HTTP request beside them; ScheduleTask fills one with a path and parameter values
 * and never sets the HTTP request.
 */
package com.fr.web.core;

import com.fr.web.ReportletRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A reportlet request backed by its own parameter and attribute maps.
 */
public class ReportletRequestImp implements ReportletRequest {

	private HttpServletRequest httpServletRequest;
	/**
	 * Keyed by name; setting an existing name replaces its value, and an unknown name reads back
	 * as null.
	 */
	private Map parameterMap = new HashMap();
	private Map attributeMap = new HashMap();

	public ReportletRequestImp() {
	}

	public Object getParameter(String name) {
		return parameterMap.get(name);
	}

	public void setParameter(String name, Object value) {
		parameterMap.put(name, value);
	}

	public void removeParameter(String name) {
		parameterMap.remove(name);
	}

	/**
	 * The iterator walks the live key set, so its remove also drops that parameter.
	 */
	public Iterator getParameterNames() {
		return parameterMap.keySet().iterator();
	}

	public Object getAttribute(String name) {
		return attributeMap.get(name);
	}

	public Iterator getAttributeNames() {
		return attributeMap.keySet().iterator();
	}

	public void setAttribute(String name, Object value) {
		attributeMap.put(name, value);
	}

	public void removeAttribute(String name) {
		attributeMap.remove(name);
	}

	public HttpServletRequest getHttpServletRequest() {
		return httpServletRequest;
	}

	public void setHttpServletRequest(HttpServletRequest httpServletRequest) {
		this.httpServletRequest = httpServletRequest;
	}
}
