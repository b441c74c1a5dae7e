/*
 * Renders one of three dialog pages for a report session. It checks the dialog name and looks the
 * session up in the core context's session map. It then collects template values (charset,
 * sessionID, page number and, for print, the server printer options) and fills the matching HTML
 * template into the response. Unknown names and expired sessions get an error page instead.
 */
package com.fr.web.core.dialog;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.report.core.ReportUtils;
import com.fr.web.config.ServerConfigManager;
import com.fr.web.core.HTMLWriterUtils;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the dialog_* operations: op "dialog_export", "dialog_email" or "dialog_print" fills the
 * template /com/fr/web/core/dialog/&lt;name&gt;.html for the session.
 */
public class DialogProcessor {

	private DialogProcessor() {
	}

	public static void dealWithRequest(String op, String sessionID, HttpServletRequest req, HttpServletResponse res) throws Exception {
		// op must start with "dialog_"; the prefix is cut by length only, so "dialog_print" gives
		// "print".
		String name = op.substring("dialog_".length());
		if (!("export".equals(name) || "email".equals(name) || "print".equals(name))) {
			// The rejected name is HTML-encoded before it is echoed into the error page.
			WebUtils.error(req, res, "Unknown dialog: " + HTMLWriterUtils.htmlEncode(name));
			return;
		}
		SessionIDInfor sessionIDInfor = (SessionIDInfor) FRCoreContext.getFRCoreContext().getSessionIDMap().get(sessionID);
		if (sessionIDInfor == null) {
			WebUtils.error(req, res, "SessionID: \"" + HTMLWriterUtils.htmlEncode(String.valueOf(sessionID)) + "\" time out.");
			return;
		}
		ServerConfigManager serverConfigManager = FRContext.getFRContext().getServerConfigManager();
		String charset = serverConfigManager.getBasicManager().getServerCharset();
		Map map = WebUtils.createTemplateMap(req);
		map.put("charset", charset);
		map.put("sessionID", sessionID);
		String pn = WebUtils.getHTTPParameter(req, "pn");
		// A missing pn becomes "0"; a given one is HTML-encoded because it is written into the
		// page.
		map.put("pn", pn == null ? "0" : HTMLWriterUtils.htmlEncode(pn));
		if ("print".equals(name)) {
			StringBuffer options = new StringBuffer();
			List printerNameList = HTMLWriterUtils.createServerPrintNameList(sessionIDInfor.getReport(), serverConfigManager);
			for (int i = 0; i < printerNameList.size(); i++) {
				// Each printer name is encoded once and used as both the option value and its
				// label.
				String printerName = HTMLWriterUtils.htmlEncode((String) printerNameList.get(i));
				options.append("<option value=\"").append(printerName).append("\">").append(printerName).append("</option>");
			}
			map.put("PrinterServerNameList", options);
		}
		// The content type names the same charset as the writer, so the browser decodes the page
		// as it was written.
		res.setContentType("text/html;charset=" + charset);
		PrintWriter writer = WebUtils.createPrintWriter(res, charset);
		ReportUtils.dealWithTemplate("/com/fr/web/core/dialog/" + name + ".html", writer, map);
		writer.flush();
		writer.close();
	}
}
