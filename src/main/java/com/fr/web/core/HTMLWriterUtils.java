/*
 * Turns report pages and grids into HTML, CSS and client script for the web viewer. writePage
 * splits a page's paint elements into table cells and floating images, and writeTable lays the
 * cells out on a grid of covered positions. writeTable also gathers distinct styles into numbered
 * classes whose CSS styleToCSS builds. Images and painted values are rasterised and referenced
 * through imageSource, either in the session image store or as inline data URLs. writeToolBar
 * builds navigation and export links from the attributes getReportWebAttr selects, and htmlEncode
 * and escapeJS quote the text put into markup and script.
 */
package com.fr.web.core;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.util.ListMap;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportWebAttr;
import com.fr.report.SubmitForm;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ToolbarIconNameImage;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.core.IOHelper;
import com.fr.report.painter.form.AbstractFormObject;
import com.fr.report.painter.form.ButtonFormObject;
import com.fr.report.painter.form.CheckBoxFormObject;
import com.fr.report.painter.form.FormDefinition;
import com.fr.report.painter.form.RadioButtonFormObject;
import com.fr.report.painter.form.TextFormObject;
import com.fr.util.Utils;
import com.fr.web.config.ServerConfigManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.servlet.http.HttpServletRequest;

/**
 * Writes report pages, grids and toolbars as HTML for the web viewer.
 */
public class HTMLWriterUtils {

	private HTMLWriterUtils() {
	}

	/**
	 * Escapes the HTML special characters of the text.
	 */
	public static String htmlEncode(String text) {
		// A null text gives an empty string, so absent names, titles or values need no check; for
		// example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
		if (text == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the report's own web attributes when it asks for its own toolbar, else the server's.
	 */
	public static ReportWebAttr getReportWebAttr(Report report, ServerConfigManager serverConfigManager) {
		// A null report, or one whose attributes are missing or do not specify a toolbar, falls
		// back to the server-wide attributes.
		ReportWebAttr reportWebAttr = report == null ? null : report.getReportWebAttr();
		if (reportWebAttr == null || !reportWebAttr.isSpecifiedToolbar()) {
			reportWebAttr = serverConfigManager.getReportWebAttr();
		}
		return reportWebAttr;
	}

	/**
	 * Returns the URL of a toolbar icon: a classpath path, or a named image of the server config.
	 */
	private static String createIconURL(String httpURL, Object iconObject, String defaultPath, boolean disabled) {
		// A named image maps to its name plus "_toolbaricon". Any other object's text is used as
		// the path, and a null object uses the default path. The disabled flag is passed on to
		// WebUtils.createResourceURL.
		if (iconObject instanceof ToolbarIconNameImage) {
			return WebUtils.createResourceURL(httpURL, ((ToolbarIconNameImage) iconObject).getName() + "_toolbaricon", disabled);
		}
		return WebUtils.createResourceURL(httpURL, iconObject == null ? defaultPath : iconObject.toString(), disabled);
	}

	/**
	 * Writes the script adding one button to the client toolbar; the button is kept in the
	 * variable jsMethod + "Button".
	 */
	public static StringBuffer writeExtToolbarButton(ReportWebAttr reportWebAttr, String httpURL, Object iconObject, String text, String jsMethod, boolean disabled) {
		StringBuffer sb = new StringBuffer();
		// For example, jsMethod "exportPDF" with icon and text shown gives var exportPDFButton =
		// toolbar.addButton({icon:'…pdf.png',text:'…',tooltip:'…',disabled:false,handler:exportPDF});
		// because the handler comes last, no trailing comma is left.
		sb.append("var ").append(jsMethod).append("Button = toolbar.addButton({");
		if (reportWebAttr.isIconVisible()) {
			sb.append("icon:'").append(createIconURL(httpURL, iconObject, "/com/fr/web/images/" + defaultIconName(jsMethod) + ".png", false)).append("',");
		}
		if (reportWebAttr.isTextVisible()) {
			sb.append("text:'").append(escapeJS(text)).append("',");
		}
		// The tooltip is written even when the text is hidden, so an icon-only button still has a
		// label.
		sb.append("tooltip:'").append(escapeJS(text)).append("',");
		sb.append("disabled:").append(disabled).append(",");
		sb.append("handler:").append(jsMethod).append("});");
		return sb;
	}

	/**
	 * The default icon of a client toolbar button, by its handler.
	 */
	private static String defaultIconName(String jsMethod) {
		// Only these four handlers have an icon with a different name; any other handler name is
		// its own icon name, so "email" gives email.png.
		if ("printPDF".equals(jsMethod)) {
			return "pdfPrint";
		} else if ("exportPDF".equals(jsMethod)) {
			return "pdf";
		} else if ("exportExcel".equals(jsMethod)) {
			return "excel";
		} else if ("printServer".equals(jsMethod)) {
			return "serverPrint";
		}
		return jsMethod;
	}

	private static String escapeJS(String text) {
		// Backslashes are doubled before quotes are escaped, because the reverse order would
		// double the backslash just added. For example, a\b'c becomes a\\b\'c, and a null text
		// becomes "null".
		return Utils.replaceAllString(Utils.replaceAllString(String.valueOf(text), "\\", "\\\\"), "'", "\\'");
	}

	/**
	 * Returns the names of the printers offered for server print: those chosen in the web
	 * attributes, else the defined aliases and the printers installed on the server.
	 */
	public static List createServerPrintNameList(Report report, ServerConfigManager serverConfigManager) {
		// The configured printer list is copied, so adding names never changes the attributes' own
		// list. When the list has entries, they are the whole answer.
		List nameList = new ArrayList(getReportWebAttr(report, serverConfigManager).getPrinterList());
		if (!nameList.isEmpty()) {
			return nameList;
		}
		ListMap printerAliasListMap = serverConfigManager.getPrinterAliasListMap();
		Iterator aliasIterator = printerAliasListMap.keySet().iterator();
		while (aliasIterator.hasNext()) {
			nameList.add(String.valueOf(aliasIterator.next()));
		}
		// Installed print services follow the aliases, and any name already listed is skipped, so
		// an alias equal to a printer name appears once.
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < printServices.length; i++) {
			if (!nameList.contains(printServices[i].getName())) {
				nameList.add(printServices[i].getName());
			}
		}
		return nameList;
	}

	/**
	 * Returns the javascript action that opens the server print dialog for the page.
	 */
	public static String createServerPrintAction(Report report, ServerConfigManager serverConfigManager, String sessionID, int pn) {
		// For example, session "s1" and page 2 give javascript:printServer('s1',2);.
		return "javascript:printServer('" + sessionID + "'," + pn + ");";
	}

	/**
	 * Returns the javascript action that opens the mail dialog for the session.
	 */
	public static String createMailAction(Report report, ServerConfigManager serverConfigManager, String sessionID) {
		return "javascript:email('" + sessionID + "');";
	}

	/**
	 * Writes the toolbar of a report page: page navigation, then the buttons the web
	 * attributes show. In a JSP tag (isTag) pages are changed by showPage(n) of common.js.
	 */
	public static StringBuffer writeToolBar(String httpURL, ReportPage reportPage, SessionIDInfor sessionIDInfor,
			ServerConfigManager serverConfigManager, int pn, String sessionID, boolean isTag, String userAgent) {
		ReportWebAttr attr = getReportWebAttr(sessionIDInfor.getReport(), serverConfigManager);
		StringBuffer sb = new StringBuffer();
		sb.append("<div class=\"toolbar\">");
		// Previous is possible on any page after the first, while the existence of a next page is
		// asked of the session.
		boolean hasPrevious = pn > 0;
		boolean hasNext = sessionIDInfor.hasNextReportPage(pn);
		// A null action makes appendButton draw a disabled button, so First and Previous are
		// disabled on page 0, and Next and Last are disabled when the session has no next page.
		appendButton(sb, attr, httpURL, attr.getFirstIconObject(), "/com/fr/web/images/first.png", Inter.getLocText("ReportServerP-First"),
				hasPrevious ? pageAction(httpURL, sessionID, 0, isTag) : null);
		appendButton(sb, attr, httpURL, attr.getPreviousIconObject(), "/com/fr/web/images/previous.png", Inter.getLocText("ReportServerP-Previous"),
				hasPrevious ? pageAction(httpURL, sessionID, pn - 1, isTag) : null);
		// Shows the one-based page number over the accessed page count, plus "+" when a page
		// exists after the last accessed one; for example, pn 2 with 5 accessed pages and a
		// further page gives "3 / 5+".
		sb.append("<span class=\"pageNumber\">").append(pn + 1).append(" / ")
				.append(sessionIDInfor.getAccessedReportPageSize())
				.append(sessionIDInfor.hasNextReportPage(sessionIDInfor.getAccessedReportPageSize() - 1) ? "+" : "").append("</span>");
		appendButton(sb, attr, httpURL, attr.getNextIconObject(), "/com/fr/web/images/next.png", Inter.getLocText("ReportServerP-Next"),
				hasNext ? pageAction(httpURL, sessionID, pn + 1, isTag) : null);
		// The Last button asks for page Integer.MAX_VALUE rather than a computed index.
		appendButton(sb, attr, httpURL, attr.getLastIconObject(), "/com/fr/web/images/last.png", Inter.getLocText("Utils-Last_Page"),
				hasNext ? pageAction(httpURL, sessionID, Integer.MAX_VALUE, isTag) : null);
		// Each export button appends its format to this URL, for example
		// …?op=export&sessionID=s1&format=pdf.
		String exportURL = httpURL + "?op=export&sessionID=" + sessionID + "&format=";
		if (attr.isShowPDFPrint()) {
			// Internet Explorer gets the printPDF script, and any other browser opens the PDF
			// export URL with fr_embedded=true.
			String action = WebUtils.getClientBrowser(userAgent) == WebUtils.BROWSER_IE
					? "javascript:printPDF('" + sessionID + "');" : exportURL + "pdf&fr_embedded=true";
			appendButton(sb, attr, httpURL, attr.getPdfPrintIconObject(), "/com/fr/web/images/pdfPrint.png", Inter.getLocText("Utils-Print[Client]"), action);
		}
		if (attr.isShowPDF()) {
			appendButton(sb, attr, httpURL, attr.getPdfIconObject(), "/com/fr/web/images/pdf.png", Inter.getLocText("ReportServerP-PDF"), exportURL + "pdf");
		}
		if (attr.isShowExcel()) {
			appendButton(sb, attr, httpURL, attr.getExcelIconObject(), "/com/fr/web/images/excel.png", Inter.getLocText("Excel"), exportURL + "excel");
		}
		if (attr.isShowPrint()) {
			appendButton(sb, attr, httpURL, attr.getServerPrintIconObject(), "/com/fr/web/images/serverPrint.png", Inter.getLocText("ReportServerP-Print[Server]"),
					createServerPrintAction(sessionIDInfor.getReport(), serverConfigManager, sessionID, pn));
		}
		if (attr.isShowExport()) {
			appendButton(sb, attr, httpURL, attr.getExportIconObject(), "/com/fr/web/images/export.png", Inter.getLocText("Export"),
					"javascript:exportReport('" + sessionID + "');");
		}
		if (attr.isShowEmail()) {
			appendButton(sb, attr, httpURL, attr.getEmailIconObject(), "/com/fr/web/images/email.png", Inter.getLocText("Email"),
					createMailAction(sessionIDInfor.getReport(), serverConfigManager, sessionID));
		}
		sb.append("</div>");
		return sb;
	}

	private static String pageAction(String httpURL, String sessionID, int pn, boolean isTag) {
		if (isTag) {
			// Inside a tag the link runs showPage(n) from common.js; otherwise it is a plain
			// op=reportpage URL carrying the session and page.
			return "javascript:window.location=showPage(" + pn + ");";
		}
		return httpURL + "?op=reportpage&sessionID=" + sessionID + "&pn=" + pn;
	}

	/**
	 * Appends one toolbar button; a null action gives a disabled button.
	 */
	private static void appendButton(StringBuffer sb, ReportWebAttr attr, String httpURL, Object iconObject, String defaultIcon, String text, String action) {
		// A disabled button is a span, so it has no href to follow, while an enabled one is a
		// link.
		boolean disabled = action == null;
		if (disabled) {
			sb.append("<span class=\"button disabled\" title=\"").append(htmlEncode(text)).append("\">");
		} else {
			// The action is HTML-encoded for the attribute, so each & of a query string becomes
			// &amp;, which the browser reads back as &.
			sb.append("<a class=\"button\" href=\"").append(htmlEncode(action)).append("\" title=\"").append(htmlEncode(text)).append("\">");
		}
		if (attr.isIconVisible()) {
			sb.append("<img src=\"").append(createIconURL(httpURL, iconObject, defaultIcon, disabled)).append("\" alt=\"\">");
		}
		if (attr.isTextVisible()) {
			sb.append(htmlEncode(text));
		}
		sb.append(disabled ? "</span>" : "</a>");
	}

	/**
	 * Writes one report page as an HTML table with its style sheet. Images and painted values are
	 * registered with the session and served by op=image.
	 */
	public static StringBuffer writePage(ReportPage reportPage, SessionIDInfor sessionIDInfor, HttpServletRequest req,
			String sessionID, int pn, String servletURL) {
		// Each image index the session returns is appended to this URL, for example
		// …&pn=0&imageIndex=3.
		String imageURL = servletURL + "?op=image&sessionID=" + sessionID + "&pn=" + pn + "&imageIndex=";
		List cellList = new ArrayList();
		StringBuffer floatBuf = new StringBuffer();
		for (int i = 0; i < reportPage.getPaintElementCount(); i++) {
			PaintElement paintElement = reportPage.getPaintElement(i);
			// Cell paint elements go into the table, and every other paint element becomes a
			// floating image. The floats are buffered so they can be appended after the table and
			// footer.
			if (paintElement instanceof CellPaintElement) {
				CellPaintElement cell = (CellPaintElement) paintElement;
				cellList.add(new HTMLCell(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan(), cell.getValue(), cell.getStyle()));
			} else {
				writeFloatElement(floatBuf, paintElement, reportPage, sessionIDInfor, imageURL);
			}
		}
		StringBuffer sb = new StringBuffer();
		// Page margins become the div padding, truncated to whole pixels, and the relative
		// position lets floats be placed against this div.
		sb.append("<div class=\"page\" style=\"position:relative;padding:").append((int) reportPage.getMarginTop()).append("px ")
				.append((int) reportPage.getMarginRight()).append("px ").append((int) reportPage.getMarginBottom()).append("px ")
				.append((int) reportPage.getMarginLeft()).append("px;\">");
		writeHeaderFooter(sb, reportPage.getHeaderPaintable(), reportPage, reportPage.getHeaderHeight(), sessionIDInfor, imageURL);
		// When the report has a submit form sheet, the table is wrapped in that form so the inputs
		// written for form objects are submitted together.
		FormDefinition formDefinition = getFormDefinition(sessionIDInfor.getReport());
		if (formDefinition != null) {
			writeFormStart(sb, formDefinition);
		}
		// Page cells use the class prefix "p", and the style sheet is appended after the page div,
		// once the table has gathered all its styles.
		StringBuffer css = writeTable(sb, reportPage.getColumnWidthArray(), reportPage.getRowHeightArray(), cellList, "p", sessionIDInfor, imageURL);
		if (formDefinition != null) {
			sb.append("</form>");
		}
		writeHeaderFooter(sb, reportPage.getFooterPaintable(), reportPage, reportPage.getFooterHeight(), sessionIDInfor, imageURL);
		sb.append(floatBuf).append("</div>");
		sb.append("<style type=\"text/css\">").append(css).append("</style>");
		return sb;
	}

	/**
	 * Returns the form definition of the report's submit form sheet, or null when it has none.
	 */
	private static FormDefinition getFormDefinition(Report report) {
		// In a workbook only the first submit form sheet counts. A workbook with none falls
		// through to the last line and gets null unless it is itself a SubmitForm.
		if (report instanceof WorkBook) {
			WorkBook workBook = (WorkBook) report;
			for (int i = 0; i < workBook.getReportCount(); i++) {
				if (workBook.getReport(i) instanceof SubmitForm) {
					return ((SubmitForm) workBook.getReport(i)).getFormDefinition();
				}
			}
		}
		return report instanceof SubmitForm ? ((SubmitForm) report).getFormDefinition() : null;
	}

	/**
	 * Opens the HTML form: with no action (Default) the form is sent back to the page itself.
	 */
	private static void writeFormStart(StringBuffer sb, FormDefinition formDefinition) {
		sb.append("<form name=\"").append(htmlEncode(formDefinition.getName())).append("\"");
		// A null or empty action leaves the attribute out. Method and target are always written, a
		// null one as an empty value.
		if (formDefinition.getAction() != null && formDefinition.getAction().length() > 0) {
			sb.append(" action=\"").append(htmlEncode(formDefinition.getAction())).append("\"");
		}
		sb.append(" method=\"").append(htmlEncode(formDefinition.getMethod())).append("\" target=\"")
				.append(htmlEncode(formDefinition.getTarget())).append("\">");
	}

	/**
	 * Writes a form object as its HTML input with the object's name and value; a check box or
	 * radio button is followed by its value as its label.
	 */
	public static String writeFormObject(AbstractFormObject formObject) {
		String type;
		String value;
		boolean checked = false;
		if (formObject instanceof TextFormObject) {
			// Text type 1 gives a password field, and for buttons type 1 gives submit, type 2
			// reset and any other value a plain button.
			type = ((TextFormObject) formObject).getType() == 1 ? "password" : "text";
			value = ((TextFormObject) formObject).getText();
		} else if (formObject instanceof ButtonFormObject) {
			int buttonType = ((ButtonFormObject) formObject).getType();
			type = buttonType == 1 ? "submit" : (buttonType == 2 ? "reset" : "button");
			value = ((ButtonFormObject) formObject).getLabel();
		} else if (formObject instanceof CheckBoxFormObject) {
			type = "checkbox";
			value = ((CheckBoxFormObject) formObject).getLabel();
			checked = ((CheckBoxFormObject) formObject).isChecked();
		} else {
			// Any object that is not a text, button or check box object must be a
			// RadioButtonFormObject, otherwise this cast throws ClassCastException.
			type = "radio";
			value = ((RadioButtonFormObject) formObject).getLabel();
			checked = ((RadioButtonFormObject) formObject).isChecked();
		}
		StringBuffer sb = new StringBuffer();
		// Name and value are HTML-encoded, and a checked object gets the bare checked attribute.
		sb.append("<input type=\"").append(type).append("\" name=\"").append(htmlEncode(formObject.getName()))
				.append("\" value=\"").append(htmlEncode(value)).append("\"").append(checked ? " checked>" : ">");
		if ("checkbox".equals(type) || "radio".equals(type)) {
			sb.append(htmlEncode(value));
		}
		return sb.toString();
	}

	/**
	 * Writes a float element as an image placed over the page's table.
	 */
	private static void writeFloatElement(StringBuffer sb, PaintElement paintElement, ReportPage reportPage, SessionIDInfor sessionIDInfor, String imageURL) {
		Rectangle2D rect = paintElement.getPaintRectangle();
		// Sizes are rounded up so a fractional rectangle is not clipped: 40.2 by 10.0 gives a 41
		// by 10 image. An empty rectangle writes nothing.
		int width = (int) Math.ceil(rect.getWidth());
		int height = (int) Math.ceil(rect.getHeight());
		if (width <= 0 || height <= 0) {
			return;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		// Shifting by the rectangle's origin draws the element at the image's top-left corner, so
		// an element at x 12.3 is painted at 0.
		g2d.translate(-rect.getX(), -rect.getY());
		paintElement.paint(g2d);
		g2d.dispose();
		// The position is relative to the page div: left margin plus x, and top margin plus header
		// height plus y, each truncated. For example, a top margin of 20, a header of 30 and y 15
		// give top 65.
		sb.append("<img style=\"position:absolute;left:").append((int) (reportPage.getMarginLeft() + rect.getX()))
				.append("px;top:").append((int) (reportPage.getMarginTop() + reportPage.getHeaderHeight() + rect.getY())).append("px;\" src=\"")
				.append(imageSource(image, sessionIDInfor, imageURL)).append("\" alt=\"\">");
	}

	/**
	 * Writes the page header or footer as an image across the page.
	 */
	private static void writeHeaderFooter(StringBuffer sb, ReportHFPaintable paintable, ReportPage reportPage, double height,
			SessionIDInfor sessionIDInfor, String imageURL) {
		// The width is the page width minus both margins, truncated, so 600 with margins of 50 and
		// 50 gives 500. A null paintable, or a height or width under one pixel, writes nothing.
		int width = (int) (reportPage.getWidth() - reportPage.getMarginLeft() - reportPage.getMarginRight());
		if (paintable == null || height < 1 || width < 1) {
			return;
		}
		BufferedImage image = new BufferedImage(width, (int) height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = image.createGraphics();
		paintable.paint(g2d);
		g2d.dispose();
		sb.append("<div><img src=\"").append(imageSource(image, sessionIDInfor, imageURL)).append("\" alt=\"\"></div>");
	}

	/**
	 * Writes cells as a fixed-layout table into html and returns the CSS of the styles used
	 * (classes classPrefix + n). Cells outside the given columns and rows are left out.
	 */
	static StringBuffer writeTable(StringBuffer html, double[] columnWidths, double[] rowHeights, List cellList,
			String classPrefix, SessionIDInfor sessionIDInfor, String imageURL) {
		// Cells are sorted by row, then column, so one forward index can walk them in the same
		// order the grid loop visits positions.
		HTMLCell[] cells = (HTMLCell[]) cellList.toArray(new HTMLCell[cellList.size()]);
		Arrays.sort(cells, new Comparator() {
			public int compare(Object o1, Object o2) {
				HTMLCell c1 = (HTMLCell) o1;
				HTMLCell c2 = (HTMLCell) o2;
				return c1.row != c2.row ? c1.row - c2.row : c1.column - c2.column;
			}
		});
		int columnCount = columnWidths.length;
		int rowCount = rowHeights.length;
		// covered marks grid positions already taken by a written cell or its span. No td is
		// written for those positions, because the spanning td fills that space.
		boolean[][] covered = new boolean[rowCount][columnCount];
		List styleList = new ArrayList();
		int tableWidth = 0;
		for (int c = 0; c < columnCount; c++) {
			// Each width is truncated before summing, which matches the col widths: 10.7 and 20.6
			// give 30.
			tableWidth += (int) columnWidths[c];
		}
		html.append("<table class=\"report\" cellspacing=\"0\" cellpadding=\"0\" style=\"width:").append(tableWidth).append("px\"><colgroup>");
		for (int c = 0; c < columnCount; c++) {
			html.append("<col style=\"width:").append((int) columnWidths[c]).append("px\">");
		}
		html.append("</colgroup><tbody>");
		int cellIndex = 0;
		for (int r = 0; r < rowCount; r++) {
			html.append("<tr style=\"height:").append((int) rowHeights[r]).append("px;");
			// Rows of zero or negative height stay in the table but are hidden, so row indices
			// still line up.
			if (rowHeights[r] <= 0) {
				html.append("display:none;");
			}
			html.append("\">");
			for (int c = 0; c < columnCount; c++) {
				// Skips cells whose origin lies before the current position. This includes a
				// second cell at an already used position and a cell whose origin falls inside
				// another cell's span.
				while (cellIndex < cells.length && (cells[cellIndex].row < r || (cells[cellIndex].row == r && cells[cellIndex].column < c))) {
					cellIndex++;
				}
				if (covered[r][c]) {
					continue;
				}
				if (cellIndex < cells.length && cells[cellIndex].row == r && cells[cellIndex].column == c) {
					HTMLCell cell = cells[cellIndex++];
					// Spans are clipped to the grid and raised to at least one: a row span of 3
					// starting at row 8 of 10 becomes 2, and a span of 0 becomes 1.
					int rowSpan = Math.max(1, Math.min(cell.rowSpan, rowCount - r));
					int columnSpan = Math.max(1, Math.min(cell.columnSpan, columnCount - c));
					for (int sr = r; sr < r + rowSpan; sr++) {
						for (int sc = c; sc < c + columnSpan; sc++) {
							covered[sr][sc] = true;
						}
					}
					writeCell(html, cell, rowSpan, columnSpan, columnWidths, rowHeights, styleList, classPrefix, sessionIDInfor, imageURL);
				} else {
					// A position with no cell still gets an empty td so later columns keep their
					// place.
					html.append("<td></td>");
				}
			}
			html.append("</tr>");
		}
		html.append("</tbody></table>");
		StringBuffer css = new StringBuffer();
		// Class n holds the n-th distinct style (p0, p1 and so on), so the CSS uses the same
		// prefix as the table.
		for (int i = 0; i < styleList.size(); i++) {
			css.append('.').append(classPrefix).append(i).append('{').append(styleToCSS((Style) styleList.get(i))).append("}\n");
		}
		return css;
	}

	private static void writeCell(StringBuffer html, HTMLCell cell, int rowSpan, int columnSpan, double[] columnWidths, double[] rowHeights,
			List styleList, String classPrefix, SessionIDInfor sessionIDInfor, String imageURL) {
		// A cell with no style uses the default style, so it still gets a class.
		Style style = cell.style == null ? Style.DEFAULT_STYLE : cell.style;
		// indexOf compares with equals, so styles that are equal share one class.
		int styleIndex = styleList.indexOf(style);
		if (styleIndex < 0) {
			styleList.add(style);
			styleIndex = styleList.size() - 1;
		}
		html.append("<td class=\"").append(classPrefix).append(styleIndex).append("\"");
		if (columnSpan > 1) {
			html.append(" colspan=\"").append(columnSpan).append("\"");
		}
		if (rowSpan > 1) {
			html.append(" rowspan=\"").append(rowSpan).append("\"");
		}
		html.append(">");
		Object value = cell.value;
		// A formula is shown by its computed result, which then takes the same paths as a plain
		// value.
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
		}
		if (value instanceof AbstractFormObject) {
			html.append(writeFormObject((AbstractFormObject) value));
		} else if (value instanceof Image || value instanceof Painter) {
			// The image size is the sum of the truncated widths and heights of the spanned columns
			// and rows. The clipped spans keep these indices inside the arrays.
			int width = 0;
			for (int c = cell.column; c < cell.column + columnSpan; c++) {
				width += (int) columnWidths[c];
			}
			int height = 0;
			for (int r = cell.row; r < cell.row + rowSpan; r++) {
				height += (int) rowHeights[r];
			}
			BufferedImage image = toImage(value, width, height, style);
			if (image != null) {
				html.append("<img src=\"").append(imageSource(image, sessionIDInfor, imageURL)).append("\" alt=\"\">");
			}
		} else if (value != null) {
			// Text is encoded before line breaks become <br>, so the inserted tags are not
			// escaped; "a\nb" gives a<br>b.
			html.append(Utils.replaceAllString(htmlEncode(PaintUtil.valueToText(value, style.getFormat())), "\n", "<br>"));
		}
		html.append("</td>");
	}

	/**
	 * Returns an image of the value: the image itself, or the painter painted at the cell size.
	 */
	private static BufferedImage toImage(Object value, int width, int height, Style style) {
		// A BufferedImage is returned unchanged and any other Image is redrawn at its own size, so
		// the cell size applies only to painters.
		if (value instanceof BufferedImage) {
			return (BufferedImage) value;
		}
		if (value instanceof Image) {
			Image image = (Image) value;
			width = image.getWidth(null);
			height = image.getHeight(null);
		}
		// An image whose size is not yet known reports a negative width or height, and a painter
		// in a zero-size cell has no area. Both give null, and no img is written.
		if (width <= 0 || height <= 0) {
			return null;
		}
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();
		if (value instanceof Image) {
			g2d.drawImage((Image) value, 0, 0, null);
		} else {
			((Painter) value).paint(g2d, width, height, style);
		}
		g2d.dispose();
		return bufferedImage;
	}

	/**
	 * Registers the image with the session for op=image, or without a session inlines it as a
	 * data URL.
	 */
	private static String imageSource(BufferedImage image, SessionIDInfor sessionIDInfor, String imageURL) {
		// With a session, the image is stored there and referenced by the index it returns.
		// Without one, as from the grid writer, it is encoded as a PNG data URL.
		if (sessionIDInfor != null) {
			return imageURL + sessionIDInfor.addReportPageImage(image);
		}
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			ImageIO.write(image, "png", output);
			return "data:image/png;base64," + Base64.getEncoder().encodeToString(output.toByteArray());
		} catch (java.io.IOException exp) {
			return "";
		}
	}

	/**
	 * Returns the CSS of a cell style.
	 */
	static StringBuffer styleToCSS(Style style) {
		StringBuffer sb = new StringBuffer();
		// Cells clip overflowing content. Alignment is always written, and an unknown code gives
		// center or middle.
		sb.append("overflow:hidden;");
		sb.append("text-align:").append(alignToCSS(style.getHorizontalAlignment(), false)).append(";");
		sb.append("vertical-align:").append(alignToCSS(style.getVerticalAlignment(), true)).append(";");
		// Only sides with a non-zero border get a rule, written in the order top, left, bottom,
		// right.
		if (style.getBorderTop() != 0) {
			sb.append(IOHelper.createCSSBorder(1, style.getBorderTop(), style.getBorderTopColor()));
		}
		if (style.getBorderLeft() != 0) {
			sb.append(IOHelper.createCSSBorder(2, style.getBorderLeft(), style.getBorderLeftColor()));
		}
		if (style.getBorderBottom() != 0) {
			sb.append(IOHelper.createCSSBorder(3, style.getBorderBottom(), style.getBorderBottomColor()));
		}
		if (style.getBorderRight() != 0) {
			sb.append(IOHelper.createCSSBorder(4, style.getBorderRight(), style.getBorderRightColor()));
		}
		// Text style 0 lets long words break, and any other value keeps the text on one line.
		sb.append(style.getTextStyle() == 0 ? "word-wrap:break-word;" : "white-space:nowrap;");
		FRFont frFont = style.getFRFont();
		if (frFont != null) {
			sb.append(IOHelper.createCSSFont(frFont));
		}
		Background background = style.getBackground();
		// Only a plain colour background becomes CSS; other background kinds add nothing.
		if (background instanceof ColorBackground) {
			Color color = ((ColorBackground) background).getColor();
			if (color != null) {
				sb.append("background:").append(Utils.javaColorToCSSColor(color)).append(";");
			}
		}
		// A positive indent becomes padding in pixels, while zero or negative indents add nothing.
		if (style.getLeftIndent() > 0) {
			sb.append("padding-left:").append(style.getLeftIndent()).append("px;");
		}
		if (style.getRightIndent() > 0) {
			sb.append("padding-right:").append(style.getRightIndent()).append("px;");
		}
		return sb;
	}

	private static String alignToCSS(int align, boolean vertical) {
		// Codes 1 to 4 map to top, left, bottom and right whatever the axis, and any other code
		// centres.
		switch (align) {
			case 1: return "top";
			case 2: return "left";
			case 3: return "bottom";
			case 4: return "right";
			default: return vertical ? "middle" : "center";
		}
	}

	/**
	 * One cell to write: grid position, span, value and style.
	 */
	static class HTMLCell {
		/**
		 * The fields are package-visible and are read directly by writeTable's sorter and grid
		 * loop and by writeCell.
		 */
		int column;
		int row;
		int columnSpan;
		int rowSpan;
		Object value;
		Style style;

		HTMLCell(int column, int row, int columnSpan, int rowSpan, Object value, Style style) {
			this.column = column;
			this.row = row;
			this.columnSpan = columnSpan;
			this.rowSpan = rowSpan;
			this.value = value;
			this.style = style;
		}
	}
}
