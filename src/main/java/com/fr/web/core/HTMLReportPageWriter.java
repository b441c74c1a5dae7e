/*
 * Builds the complete HTML document for one page of a report session. The constructor only stores
 * the request, response, page, session ID, page index and session info. writePage picks the web
 * attributes (the report's own or the server's) and opens a writer in the server charset. It then
 * writes the head, toolbar and page, leaving the toolbar and page markup to HTMLWriterUtils.
 */
package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.report.ReportPage;
import com.fr.report.ReportWebAttr;
import com.fr.web.config.ServerConfigManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes one report page of a session as a whole HTML document with its toolbar.
 */
public class HTMLReportPageWriter {

	private HttpServletRequest req;
	private HttpServletResponse res;
	private ReportPage reportPage;
	private String sessionID;
	private int pageIndex;
	private SessionIDInfor sessionIDInfor;

	public HTMLReportPageWriter(HttpServletRequest req, HttpServletResponse res, ReportPage reportPage, String sessionID,
			int pageIndex, int accessedPageCount, SessionIDInfor sessionIDInfor) {
		this.req = req;
		this.res = res;
		this.reportPage = reportPage;
		this.sessionID = sessionID;
		this.pageIndex = pageIndex;
		this.sessionIDInfor = sessionIDInfor;
	}

	/**
	 * Writes the page to the response.
	 */
	public void writePage() {
		ServerConfigManager serverConfigManager = FRContext.getFRContext().getServerConfigManager();
		String charset = serverConfigManager.getBasicManager().getServerCharset();
		String httpURL = WebUtils.createHttpURL(req);
		ReportWebAttr reportWebAttr = HTMLWriterUtils.getReportWebAttr(sessionIDInfor.getReport(), serverConfigManager);
		// When the attributes give no title, the localized "Reportlet" text is used.
		String title = reportWebAttr.getTitle() != null ? reportWebAttr.getTitle() : Inter.getLocText("Reportlet");
		try {
			// The content type is set before the writer is created, so the header and writer both
			// use the server charset, which the meta tag below repeats.
			res.setContentType("text/html;charset=" + charset);
			PrintWriter writer = WebUtils.createPrintWriter(res, charset);
			writer.println("<html><head>");
			writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html;charset=" + charset + "\">");
			writer.println("<title>" + HTMLWriterUtils.htmlEncode(title) + "</title>");
			writer.println("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + WebUtils.createResourceURL(httpURL, "/com/fr/web/core/reportPage.css") + "\">");
			writer.println("<script type=\"text/javascript\" src=\"" + WebUtils.createResourceURL(httpURL, "/com/fr/web/core/js/common.js") + "\"></script>");
			writer.println("</head><body>");
			// With toolbar position 3 the toolbar is written after the page, and with any other
			// value before it, so exactly one toolbar is written.
			if (reportWebAttr.getToolbarPosition() != 3) {
				writer.println(HTMLWriterUtils.writeToolBar(httpURL, reportPage, sessionIDInfor, serverConfigManager, pageIndex, sessionID, false, req.getHeader("user-agent")));
			}
			// A null page still yields a document holding only the toolbar.
			if (reportPage != null) {
				writer.println(HTMLWriterUtils.writePage(reportPage, sessionIDInfor, req, sessionID, pageIndex, httpURL));
			}
			if (reportWebAttr.getToolbarPosition() == 3) {
				writer.println(HTMLWriterUtils.writeToolBar(httpURL, reportPage, sessionIDInfor, serverConfigManager, pageIndex, sessionID, false, req.getHeader("user-agent")));
			}
			writer.println("</body></html>");
			writer.flush();
			writer.close();
		} catch (IOException exp) {
			FRContext.getFRContext().getLogger().log(Level.SEVERE, exp.getMessage(), exp);
		}
	}
}
