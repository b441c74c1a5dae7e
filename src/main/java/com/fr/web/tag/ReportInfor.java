/*
 * A serializable bean that holds what InitTag decided for one tag id: the reportlet path, the body
 * type, the parameter map and the requested page number. InitTag stores it in page scope and
 * ToolbarTag reads it back. The no-argument constructor and setters let it be filled field by
 * field.
 */
package com.fr.web.tag;

import java.io.Serializable;
import java.util.Map;

public class ReportInfor implements Serializable,Cloneable{
    private String reportPath;
    private String bodyType;
    private Map parameterMap;
    private int pageNumber;

    public ReportInfor() {
    }

    public ReportInfor(String reportPath, String bodyType, Map parameters, int pageNumber){
        this.reportPath = reportPath;
        this.bodyType = bodyType;
        // Keeps the given map reference as is, so the caller's map and this bean share their
        // entries.
        this.parameterMap = parameters;
        this.pageNumber = pageNumber;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public Map getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(Map parameters) {
        this.parameterMap = parameters;
    }

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
