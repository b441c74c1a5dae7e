/*
 * Writes the body of the report named by the tag's id into the JSP output. It finds the session id
 * through TagUtils' report-id map, then the session's SessionIDInfor in the shared session map,
 * and writes nothing when either is missing. By body type it writes an empty jWorkBook placeholder
 * with a hidden loading box, the whole executed report followed by its style block, or a single
 * page. Other body types write nothing, and failures while writing are wrapped in a JspException.
 */
package com.fr.web.tag;

import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.web.core.GridHTMLReportWriter;
import com.fr.web.core.HTMLWriterUtils;
import com.fr.web.core.IndexAndReportPage;
import com.fr.web.core.SessionIDInfor;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class BodyTag extends SimpleTagSupport {
	private String id;

	public void setId(String reportId) {
		this.id = reportId;
	}

	public void doTag() throws JspException {
		PageContext context = (PageContext) getJspContext();
		PrintWriter writer = new PrintWriter(context.getOut());

		ReportInfor reportInfo = TagUtils.getReportInfo(context, id);
		Map rsMap = TagUtils.getReportIdMap(context);
		String sessionID = (String) rsMap.get(id);
		if (sessionID == null) {
			return;
		}
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();

		Map sessionIDMap = frCoreContext.getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
		if (sessionIDInfor == null) {
			return;
		}
		// A missing ReportInfor writes nothing but still reaches the flush at the end.
		if (reportInfo != null) {
			try {
				String bodyType = reportInfo.getBodyType();
				if (TagUtils.edit.equalsIgnoreCase(bodyType)) {
					writeLoading(writer);
					// HeadTag's edit script builds its JWorkBook on the element with this id.
					writer.println("<div id=\"jWorkBook\"></div>");
				} else if (TagUtils.report.equalsIgnoreCase(bodyType)) {
					// execute() runs on the result of clone(), not on the report object held by
					// the session. The style text the writer returns is printed after the report
					// markup.
					StringBuffer styleBuf = GridHTMLReportWriter.writeReport(((Report) sessionIDInfor
                            .getReport().clone()).execute(),
                            (HttpServletRequest) context.getRequest(), writer);
					writer.println("<style type=\"text/css\">");
					writer.println(styleBuf);
					writer.println("</style>");
				} else if (TagUtils.page.equalsIgnoreCase(bodyType)) {
					int pageIndex = reportInfo.getPageNumber();
					// The requested number is resolved through the session, and the index that
					// comes back, which may differ, is what writePage gets; ButtonTag resolves
					// pages the same way.
					IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pageIndex);
					ReportPage reportPage = indexAndReportPage.getReportPage();
					int pn = indexAndReportPage.getIndex();
					HttpServletRequest req = (HttpServletRequest) context.getRequest();
					StringBuffer pageBuf = HTMLWriterUtils.writePage(reportPage,
							sessionIDInfor, req, sessionID, pn, TagUtils.getFRServletPath(context));
					writer.println(pageBuf);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new JspException(e);
			}
		}
		writer.flush();
	}

	/**
	 * Markup for the loading box: positioned absolutely, hidden by display:none, with a marquee of
	 * four blue squares. Only the edit body writes it.
	 */
	private void writeLoading(PrintWriter writer) {
		writer.println("<div id=\"loading\" style=\"border: 1px solid black; position: absolute; top: 60px; left: 60px; display: none;\">");
		writer.println("<table bgcolor=\"#f6f6f6\" border=\"0\" cellpadding=\"16\" cellspacing=\"0\">");
		writer.println("<tbody><tr>");
		writer.println("                <td style=\"font-size:13px;line-height:200%;text-align:center;\" align=\"center\"><b>loading</b> <br/>");
		writer.println("                    <marquee style=\"border:1px solid #000000;width:100%;\" direction=\"right\" scrollamount=\"4\"");
		writer.println("                             scrolldelay=\"80\" bgcolor=\"#ECF2FF\">");
		writer.println("                        <table cellspacing=\"1\" cellpadding=\"0\" style=\"font-size:5px\">");
		writer.println("                            <tr height=8>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("                                <td bgcolor=\"#3399FF\" width=8>&nbsp;</td>");
		writer.println("                                <td></td>");
		writer.println("</tr></table></marquee></td></tr></tbody></table></div>");
	}

}
