/*
 * A JSP tag that, after running its body, turns a reportlet path plus parameters into a report and
 * records it for the current HTTP session. It stores a ReportInfor under the tag id in page scope
 * and keeps, in a session-scoped map, the session ID of that report's SessionIDInfor entry in the
 * global session ID map. ToolbarTag later reads both by the same id. A second run with the same id
 * keeps the stored session ID unless the reportlet path or parameters changed.
 */
package com.fr.web.tag;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.util.ListMap;
import com.fr.report.Report;
import com.fr.web.Reportlet;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class InitTag extends SimpleTagSupport {
    // /temp/simpleReport.rpt
    private String reportlet;
    private String id;
    /**
     * Defaults to "PAGE". ToolbarTag upper-cases this value and compares it with "EDIT" to decide
     * whether to skip the toolbar.
     */
    private String body = TagUtils.page;

    /**
     * Exposed through getParameterMap and passed by reference into ReportInfor and SessionIDInfor,
     * so later changes to it also show through the stored ReportInfor.
     */
    private Map parameterMap = new ListMap();

    public void setBody(String body) {
        this.body = body;
    }

    public void setReportlet(String reportlet) {
        this.reportlet = reportlet;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map getParameterMap() {
        return parameterMap;
    }


    public void doTag() throws JspException, IOException{
        PageContext context = (PageContext)getJspContext();
        FRContext frContext = FRContext.getFRContext();
        frContext.setServletContext(context.getServletContext());
        // The body runs before the parameters are read, so anything it adds to parameterMap is
        // included in the report and the session entry.
        if (getJspBody() != null) {
            getJspBody().invoke(null);
        }
        Object pnObj = context.getRequest().getParameter("pn");
        int pageNumber = 0;
        if(pnObj != null){
            // A non-numeric "pn" leaves the page number at 0, as does a request without "pn".
            try {
                pageNumber = Integer.parseInt(pnObj.toString());
            } catch (NumberFormatException e) {
                pageNumber = 0;
            }
        }
        ReportInfor reportInfor = new ReportInfor(reportlet, body, parameterMap, pageNumber);
        // Stored in page scope because TagUtils.getReportInfo reads it with the single-argument
        // getAttribute, which only searches page scope.
        context.setAttribute(id, reportInfor, PageContext.PAGE_SCOPE);

        Map initedReportletMap = TagUtils.getInitedReportletMap(context);
        // Created only on the first run in an application; later runs reuse the same map through
        // getInitedReportletMap.
        if(initedReportletMap == null){
            initedReportletMap = new ListMap();
            context.setAttribute("fr_initedReportletMap", initedReportletMap, PageContext.APPLICATION_SCOPE);
        }

        HttpServletRequest req = (HttpServletRequest)context.getRequest();
        HttpServletResponse res = (HttpServletResponse)context.getResponse();

        Reportlet tmpReportlet = null;
        try {
            // On failure the error is reported and no session ID is recorded, so a ToolbarTag with
            // this id writes nothing.
            tmpReportlet = ReportDispatcher.initReportletFromPath(reportlet);
        } catch (Exception e) {
            WebUtils.error(req, res, e);
            return;
        }
        if(tmpReportlet == null){
            return;
        }

        Report report;
        try {
            // The tag's reportlet and nested parameters reach the reportlet with the request.
            Hashtable parameterHash = new Hashtable(parameterMap);
            parameterHash.put("reportlet", reportlet);
            report = tmpReportlet.createReport(WebUtils.createReportletRequest(req, parameterHash));
            // Turns a null report into an exception, so it takes the same error path as a failed
            // createReport.
            if (report == null) throw new NullPointerException();
        } catch (Exception exp) {
            WebUtils.error(req, res, exp);
            return;
        }

        //设置sessionIDMap
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        Map sessionIDMap = frCoreContext.getSessionIDMap();
        Map rsMap = TagUtils.getReportIdMap(context);
        String sessionID;
        // This is the first run for this id in this HTTP session.
        if(rsMap.get(id) == null){
            sessionID = putSessionIDMap(sessionIDMap, report);
            rsMap.put(id, sessionID);
        } else {
            //判断sessionID中的信息是否和现在的属性一致
            sessionID = (String)rsMap.get(id);
            SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
            String sessionReportlet = sessionIDInfor.getReportletPath();
            Map sessionParameterMap = sessionIDInfor.getParameterMap();
            // Example: stored path "/A.rpt" and tag path "/a.rpt" with equal parameter maps keep
            // the old session ID and the report built above is not stored. A changed parameter
            // value gives a new session ID instead.
            if(!sessionReportlet.equalsIgnoreCase(reportlet) || !sessionParameterMap.equals(parameterMap)) {
                sessionID = putSessionIDMap(sessionIDMap, report);
                rsMap.put(id, sessionID);
            }
        }
    }

    private String putSessionIDMap(Map sessionIDMap, Report report){
        long lastTime = System.currentTimeMillis();
        // The new session ID is made with the current map passed in, and the SessionIDInfor
        // records the creation time, the path, the parameters and the report.
        String sessionID = WebUtils.createSessionID(sessionIDMap);
        SessionIDInfor sessionIDInfor = new SessionIDInfor(lastTime, reportlet, parameterMap, report);
        sessionIDMap.put(sessionID, sessionIDInfor);
        return sessionID;
    }
}
