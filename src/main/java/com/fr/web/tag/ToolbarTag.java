/*
 * Writes the HTML toolbar for the report that an InitTag with the same id set up earlier on this
 * page. It follows the id through the session-scoped id map to a session ID, and from there to a
 * SessionIDInfor in the global session ID map. It also reads the page-scoped ReportInfor. It
 * returns silently if any of these is missing or the body type is EDIT. Otherwise it resolves the
 * requested page through the SessionIDInfor, builds the servlet URL and prints the toolbar.
 */
package com.fr.web.tag;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.ReportPage;
import com.fr.web.config.ServerConfigManager;
import com.fr.web.core.HTMLWriterUtils;
import com.fr.web.core.IndexAndReportPage;
import com.fr.web.core.SessionIDInfor;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class ToolbarTag extends SimpleTagSupport {
    private String id;

    public void doTag() throws JspException{
        PageContext context = (PageContext)getJspContext();
        // Wraps the page's JspWriter, and the flush at the end pushes the toolbar into it.
        PrintWriter writer = new PrintWriter(context.getOut());
        Map rsMap = TagUtils.getReportIdMap(context);
        String sessionID = (String)rsMap.get(id);
        if(sessionID == null) return;//没有初始化过，则直接返回

        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        Map sessionIDMap = frCoreContext.getSessionIDMap();
        SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
        // The session ID can be recorded for this id even when the global map no longer holds its
        // entry.
        if(sessionIDInfor == null) return;

        ReportInfor reportInfo = TagUtils.getReportInfo(context, id);
        if(reportInfo == null) return;
        //编辑类型不显示工具栏
        String body = reportInfo.getBodyType();
        // Upper-casing lets "edit" or "Edit" match as well.
        if(ComparatorUtils.equals(body.toUpperCase(), TagUtils.edit)) return;

        int pageNumber = reportInfo.getPageNumber();
        IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pageNumber);
        ReportPage reportPage = indexAndReportPage.getReportPage();
        // The index returned with the page replaces the requested page number, and that index is
        // what the toolbar receives.
        pageNumber = indexAndReportPage.getIndex();

        FRContext frContext = FRContext.getFRContext();
        ServerConfigManager reportServerManager = frContext.getServerConfigManager();

        String httpURL = TagUtils.getFRServletPath(context);
        StringBuffer toolbarBuf = HTMLWriterUtils.writeToolBar(httpURL, reportPage, sessionIDInfor, reportServerManager, pageNumber, sessionID, true, null);
        writer.print(toolbarBuf);
        writer.flush();

    }

    public void setId(String id) {
        this.id = id;
    }
}
