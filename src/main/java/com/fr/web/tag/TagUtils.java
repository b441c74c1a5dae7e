/*
 * Static helpers that hold the state the report tags share, plus URL building. The state is a
 * ReportInfor kept in page scope under the tag id, and a map from tag id to session ID kept in
 * session scope. A map in application scope is also read here. getFRServletPath builds the
 * absolute base URL of the report servlet for the current request.
 */
package com.fr.web.tag;

import com.fr.base.core.util.ListMap;

import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class TagUtils {
    /**
     * Body type names. ToolbarTag matches the upper-cased body type against edit.
     */
    public static String edit = "EDIT";
    public static String report = "REPORT";
    public static String page = "PAGE";

    public static ReportInfor getReportInfo(PageContext context, String id){
        // Returns null when no InitTag with this id has run on the current page.
        return (ReportInfor)context.getAttribute(id);
    }

    public static Map getReportIdMap(PageContext context) {
        // Created lazily on first use, so every caller in the same HTTP session gets the same map.
        Map rsMap = (Map)context.getAttribute("fr_report_session_map", PageContext.SESSION_SCOPE);
        if(rsMap == null) {
            rsMap = new ListMap();
            context.setAttribute("fr_report_session_map", rsMap, PageContext.SESSION_SCOPE);
        }
        return rsMap;
    }

    public static Map getInitedReportletMap(PageContext context){
        return (Map)context.getAttribute("fr_initedReportletMap", PageContext.APPLICATION_SCOPE);
    }

    public static String getFRServletPath(PageContext context){
        ServletRequest req = context.getRequest();
        StringBuffer serverURIBuf = new StringBuffer();
        serverURIBuf.append(req.getScheme());
        serverURIBuf.append("://");
        serverURIBuf.append(req.getServerName());
        serverURIBuf.append(":");
        serverURIBuf.append(req.getServerPort());
        String serverURL = serverURIBuf.toString();
        try {
            // Example: port 8080 and context path "/app" give scheme, "://", server name,
            // ":8080/app/ReportServer". A request that is not an HttpServletRequest fails the cast
            // and falls back to the "fr_home" init parameter, which is null when it is not set.
            return new StringBuffer().append(serverURL).append(((HttpServletRequest) req).getContextPath()).append("/ReportServer").toString();
        } catch (Exception e) {
            return context.getServletContext().getInitParameter("fr_home");
        }
    }
}
