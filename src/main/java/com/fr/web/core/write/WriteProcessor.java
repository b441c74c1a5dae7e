/*
 * Serves the browser side of fill-in reports over HTTP, routing each request by its op parameter.
 * A "write" request builds the report from a reportlet path, keeps it as a WorkBook in a new
 * SessionIDInfor under a fresh ID in the shared session map, and renders a page template with a
 * toolbar and one tab per sheet. Later requests carry that ID: they fetch one sheet's grid as an
 * HTML table with generated CSS classes, append rows through ExWorkSheet, or ask each ExWorkSheet
 * to write its data. These later ops work only after a "write" request has stored the session
 * entry they look up.
 */
package com.fr.web.core.write;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportGUIAttr;
import com.fr.report.ReportWebAttr;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.ComboBoxCellEditorDef;
import com.fr.report.cellElement.DateCellEditorDef;
import com.fr.report.cellElement.FileCellEditorDef;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.NumberCellEditorDef;
import com.fr.report.cellElement.TextCellEditorDef;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.core.ExWorkSheet;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.io.core.IOHelper;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.form.AbstractFormObject;
import com.fr.util.Utils;
import com.fr.web.Reportlet;
import com.fr.web.config.ServerConfigManager;
import com.fr.web.core.HTMLWriterUtils;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stateless holder of static request handlers; every per-user value lives in the SessionIDInfor
 * kept in the session map.
 */
public class WriteProcessor {

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private WriteProcessor() {


	}

	/**
	 * Ops are matched case-insensitively. Only "write" runs without a session; every other op
	 * first needs a live entry for sessionID. An unknown op with a valid session writes nothing.
	 */
	public static void dealWithRequest(
		String op, 
		String sessionID,
		HttpServletRequest req, 
		HttpServletResponse res
	)
		throws Exception{
		if ("write".equalsIgnoreCase(op)){
			openWriteHTML(req, res);
		}else{
			Map sessionIDMap = 
				FRCoreContext.getFRCoreContext().getSessionIDMap();
			SessionIDInfor sessionIDInfor = 
				(SessionIDInfor)sessionIDMap.get(sessionID);
			// A missing entry means the ID expired or was never issued. String.valueOf turns a
			// null ID into the text "null" before it is HTML-encoded into the error page.
			if (sessionIDInfor == null){
				WebUtils.error(req, res, "SessionID: \""+
											HTMLWriterUtils.htmlEncode(String.valueOf(sessionID))+"\" time out.");
				return;
			}
			if ("write_readContent".equalsIgnoreCase(op)){
				readContent(sessionIDInfor, req, res);
			}else if ("write_appendRow".equalsIgnoreCase(op)){
				appendRow(sessionIDInfor, req, res);
			}else if ("write_submit".equalsIgnoreCase(op)){
				submit(sessionIDInfor);
			}
		}
	}

	/**
	 * Builds a new session and its page: it creates the report, wraps it in a WorkBook, registers
	 * the session, fills the template map with charset, session ID, title, toolbar and sheet tabs,
	 * then renders write.html.
	 */
	private static void openWriteHTML(HttpServletRequest req,
									   HttpServletResponse res)
		throws Exception{
		FRContext           frContext           = null;
		ServerConfigManager reportServerManager = null;
		Report              report              = null;
		String              httpURL             = null;
		String              reportletPath       = null;
		long                lastTime            = 0L;
		String              sessionID           = null;
		WorkBook            workBook            = null;
		SessionIDInfor      sessionIDInfor      = null;
		Map sessionIDMap    = null;
			
		frContext = FRContext.getFRContext();
		reportServerManager = frContext.getServerConfigManager();
		sessionIDMap = 
			FRCoreContext.getFRCoreContext().getSessionIDMap();
		reportletPath = WebUtils.getHTTPParameter(req, "reportlet");
		// With no reportlet parameter the request stops here, before any session ID is created or
		// stored.
		if (reportletPath == null) {
			WebUtils.error(req, res, 
				"Not found reportlet: " + reportletPath);
			return;
		}
		Reportlet reportlet = ReportDispatcher.initReportletFromPath(reportletPath);
		// A path that yields no reportlet returns without writing any response.
		if(reportlet == null) {
			return;
		}
		
		try {
			report = reportlet.createReport(WebUtils.createReportletRequest(req));
			if (report == null) {
				// A null report is turned into an exception so it reaches the same error page as a
				// failure inside createReport.
				throw new NullPointerException("Not create reportlet error.");
			}
		} catch (Exception exp) {
			WebUtils.error(req, res, exp);
			return;
		}
		lastTime = System.currentTimeMillis();
		sessionID = WebUtils.createSessionID(sessionIDMap);
		// A single Report is wrapped in a one-sheet WorkBook named by the localized "Report" text,
		// so the session always holds a WorkBook whatever the reportlet returns.
		if (report instanceof WorkBook) {
			workBook = (WorkBook)report;
		}else {
			workBook = new WorkBook();
			workBook.addReport(
				Inter.getLocText("Report"),
				report
			);
		}
		/**
		* 如果第一次打开新建的Session，那么就把所有的参数都map下来.
		*/
				
		Map parameterMap = WebUtils.createSessionIDParameterMap(req);
		sessionIDInfor = new SessionIDInfor(lastTime, reportletPath,
			parameterMap, workBook);
			
		// The flag is set before the entry is put into the map, so the session is fully set up
		// before other requests can find it.
		sessionIDInfor.setGenerateReportPageFromExecutedReport(true);
		sessionIDMap.put(sessionID, sessionIDInfor);
		Map map = WebUtils.createTemplateMap(req);

		map.put("charset", reportServerManager.getBasicManager().getServerCharset());
		map.put("sessionID", sessionID);
		
		// Default position only; writeWriteToolBar overwrites this key from the report's or the
		// server's web attributes.
		map.put("toolbarPosition", "north");

		/**
		 * 看看工具栏是什么样子的。
		 */

		ReportWebAttr reportWebAttr = report.getReportWebAttr();
		// 如果报表想要自己的ReportWebAttr, 那么就使用它的, 否则使用全局的ReportWebAttr
		if (reportWebAttr == null || !reportWebAttr.isSpecifiedToolbar()) {
			// A report without its own toolbar setting falls back to the server-wide
			// ReportWebAttr, which also supplies the page title.
			reportWebAttr = reportServerManager.getReportWebAttr();
		}

		if (reportWebAttr.getTitle() != null) {
			map.put("reportlet.title", reportWebAttr.getTitle());
		}else {
			map.put("reportlet.title", Inter.getLocText("Reportlet"));
		}		
		httpURL = WebUtils.createHttpURL(req);
		// Adds toolbarPosition, toolbarButtons and, when server printing is shown,
		// PrinterServerNameList to the template map.
		writeWriteToolBar(httpURL, sessionIDInfor, reportServerManager,
						   req.getHeader("user-agent"), map);
		//设置sessionIDInfor的最后有效时间.
		sessionIDInfor.setLastTime(System.currentTimeMillis());
		//输出report sheet.

		StringBuffer tabsScriptBuf = new StringBuffer();
		StringBuffer tabsDIVBuf = new StringBuffer();
		String tmpSheetName = null;
		int i = 0, reportCount = workBook.getReportCount();
		
		// For each sheet i this adds a script line binding an Ext ContentPanel to the div "rp-i"
		// and titling it with the sheet name, plus that empty div. With two sheets the page gets
		// rp-0 and rp-1; the grid of each is fetched later with write_readContent and reportIndex
		// i.
		for (i = 0; i < reportCount; i++) {
			tmpSheetName = workBook.getSheetName(i);
			tabsScriptBuf.append("tabPane = new Ext.ContentPanel('rp-");
			tabsScriptBuf.append(i);
			tabsScriptBuf.append("');");
			tabsScriptBuf.append("contentLayout.add('center', tabPane);");
			tabsScriptBuf.append("tabPane.setTitle('");
			tabsScriptBuf.append(tmpSheetName);
			tabsScriptBuf.append("');");
			tabsDIVBuf.append("<div id=\"rp-");
			tabsDIVBuf.append(i);
			tabsDIVBuf.append("\" style=\"width:100%;height:100%;overflow:auto;\"></div>");
		}
		
		map.put("report.tabs", tabsScriptBuf);
		map.put("report.tabs.div", tabsDIVBuf);
		
		PrintWriter writer = WebUtils.createPrintWriter(res, 
			reportServerManager.getBasicManager().getServerCharset());

		// The template is filled from the map, and the writer is flushed and closed, which ends
		// the response.
		ReportUtils.dealWithTemplate("/com/fr/web/core/write/write.html", 
									   writer, map);
		writer.flush();
		writer.close();
	}
	
	/**
	 * Sends one sheet's grid markup. reportIndex must be a decimal integer, or parseInt throws
	 * NumberFormatException to the caller; an index outside the workbook fails in getReport. The
	 * output is always UTF-8, unlike the page, which uses the server charset.
	 */
	private static void readContent(
		SessionIDInfor sessionIDInfor, 
		HttpServletRequest req, 
		HttpServletResponse res
	)
		throws Exception{
		int reportIndex = 
			Integer.parseInt(WebUtils.getHTTPParameter(req, "reportIndex"));
		WorkBook workBook = (WorkBook)sessionIDInfor.getExecutedReport();
		Report report = workBook.getReport(reportIndex);
		PrintWriter writer = WebUtils.createPrintWriter(
			res, "UTF-8");
		writeReportPane(writer, report, reportIndex);
		writer.flush();
		writer.close();
	}
	
	/**
	 * Lays out a 2x2 table: corner, column header, row header and sheet body. Every id ends in
	 * "-reportIndex" so several sheets can live in one page without id clashes.
	 */
	private static void writeReportPane(PrintWriter writer, Report report, int reportIndex) {
		String tempStr = null;
		writer.write("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" " +
				      "style=\"table-layout:fixed;height:100%;width:100%;\">");
		writer.write("<tbody>");
		
		//帆布左上角.
		writer.write("<tr style=\"height:20px;\"><td valign=\"top\" " +
				       "style=\"width:30px\" style=\"border:1px solid #FFFFFF\">");
		writer.write("<div style=\"height:100%\" id=\"corner-" +
				       reportIndex + "\">");
		writer.write("<table width=\"100%\" " +
						      "height=\"100%\" cellspacing=\"0\" cellpadding=\"0\">" +
						      "<tbody><tr><td height=\"100%\" class=\"cH\"></td></tr>" +
						      "</tbody>" +
						      "</table>");
		writer.write("</div></td>");
		
		//The header div of report.
		writer.write("<td valign=\"top\">");
		writer.write("<div id=\"cH-" +
				       reportIndex +
				       "\" style=\"height:100%;width:100%;overflow:hidden;\">");

		int width = 0;
		int _i = 0, len = 0;
		int lastColumn = report.getLastColumn();
		// Headers cover at least columns 0 to 30 even for small sheets. With lastColumn 5 there
		// are 31 headers; with lastColumn 40 there are 41. The same bound is recomputed before
		// each of the three loops.
		len = Math.max(lastColumn, 30);
		for (_i = 0; _i <= len; _i++) {
			width += report.getColumnWidth(_i);
		}
		writer.write("<table cellspacing=\"0\" cellpadding=\"0\" " +
				      "style=\"table-layout:fixed;width:" + width +
				        "px;height:100%;\">");
		writer.write("<colgroup>");
		len = Math.max(lastColumn, 30);
		for (_i = 0; _i <= len; _i++) {
			tempStr = "<col style=\"width:" +
				      		report.getColumnWidth(_i) + "px\">";
			writer.write(tempStr);
		}
		writer.write("</colgroup>");
		writer.write("<tbody><tr>");
		len = Math.max(lastColumn, 30);
		for (_i = 0; _i <= len; _i++) {
			writer.write("<td align=\"center\" id=\"cH-" +
				     _i +
				     "-" +
				     reportIndex +
				     "\" class=\"cH\" style=\"width:" +
				     report.getColumnWidth(_i) + "px\"><div>");
			// Each label comes from convertIntToABC of the 1-based column index, so column 0 is
			// passed as 1.
			writer.write(BaseCoreUtils.convertIntToABC(_i + 1));
			writer.write("</div></td>");
		}
		writer.write("</tr></tbody></table></div></td>");
		
		// row head.
		writer.write("</tr><tr>");
		writer.write("<td valign=\"top\">" +
				     "<div id=\"rH-" +
				     reportIndex +
				     "\" style=\"width:100%;height:100%;overflow:hidden\">" +
				     "<table " +
  				      "cellspacing=\"0\" cellpadding=\"0\" border=\"0\"" +
  				      " style=\"width:100%\">" +
  				      "<tbody>");
		// Row headers likewise cover at least rows 0 to 30 and show 1-based row numbers. Each
		// header cell takes the height of its report row.
		len = Math.max(report.getLastRow(), 30);
		for (_i = 0; _i <= len; _i++) {
			writer.write("<tr>" +
						     "<td id=\"rH-" + _i + '-' + reportIndex +
						     "\" height=\"" + report.getRowHeight(_i) +
  					     "\" class=\"rH\"><div>" + (_i + 1) + "</div></td></tr>");
		}
		writer.write("</tbody></table></div></td>");
		
		writer.write("<td valign=\"top\">");
		writer.write("<div id=\"sheet-" + reportIndex + 
  				      "\" class=\"sheet\"" + 
  				      " style=\"width:100%;height:100%\">");
		
		//The cell table of the report.
		writeJSReport(writer, report, reportIndex);
			
		// The blocks below are empty shells whose ids also carry the sheet index, so each sheet
		// gets its own set.
		writer.write("<div id=\"fD-" + reportIndex + "\" class=\"fD\">");
		writer.write("<span id=\"tS-" + reportIndex +
					  "\" class=\"tS\" style=\"display:none;\">" +
					    "<img width=\"1\" height=\"1\" src=\"spacer.gif\"/></span>");
		writer.write("<div id=\"fSC-" + reportIndex + 
					  "\" class=\"fSC\">" +
						    "<img width=\"1\" height=\"1\" style=\"display: none;\" " +
						    "src=\"spacer.gif\"/></div>");
		writer.write("</div>");
		
		writer.write("<div style=\"position:absolute;visibility:hidden;z-index:4\"" +
				      " id=\"editorDIV-" + reportIndex + "\"></div>");
		writer.write("</div></td>");
		writer.write("</tr>");
		writer.write("</tbody></table>");
		writer.write("<div id=\"poupMenuDIV\" style=\"z-index:3;visibility:visible\">" +
						  "</div>");

	}

	/**
	 * Writes the cell table, which spans only columns 0..lastColumn and has no 30-column minimum.
	 * Cells go out in row-first order. The planar grid records which slots already have a td or
	 * are covered by a span, so every slot gets exactly one td or is hidden under a merged cell.
	 * Styles met on the way are collected, then emitted as CSS classes named
	 * s{reportIndex}-{index}.
	 */
	private static void writeJSReport(PrintWriter writer, Report report, int reportIndex) {
		int _i = 0;

		int lastColumn = report.getLastColumn();
		writer.write("<table id=table-" + reportIndex);
		writer.write(" style=\"TABLE-LAYOUT:fixed;overflow:hidden;BORDER-COLLAPSE:collapse;");
		int width = 0;
		for (_i = 0; _i <= lastColumn; _i++) {
			width += report.getColumnWidth(_i);
		}

		writer.write("width:" + width + "px;\"");

		writer.write(" cellSpacing=\"0\" cellPadding=\"0\">");
		writer.write("<colgroup>");
		for (_i = 0; _i <= lastColumn; _i++) {
			writer.write("<col style=\"width:" + 
					       report.getColumnWidth(_i) + "px\">");
		}
					 
		writer.write("</colgroup>");
		writer.write("<tbody>");
		
		List styleList = new ArrayList();
		
		// DEFAULT_STYLE is seeded at index 0, so cells with no style get class s{reportIndex}-0
		// and that class is always emitted.
		styleList.add(Style.DEFAULT_STYLE);
		
		int count = report.getCellElementCount();
		CellElement[] cellElementArray = new CellElement[count];
		
		//取出所有单元格，按行优先排序
		for(int i = 0; i < count; i++){
			cellElementArray[i] = report.getCellElement(i);
		}
		// Row-first order is required because rows are opened, filled and closed in sequence; a
		// cell from an earlier row arriving later would land in the wrong tr.
		Arrays.sort(cellElementArray, CellElementComparator.getRowFirstComparator());

		
		int lastRow = report.getLastRow();
		// One byte per slot, sized (lastRow+1) x (lastColumn+1). New Java byte arrays already
		// start at 0, so the inner loop only restates the empty state.
		byte[][] planar = new byte[lastRow + 1][]; //0 表示未填充，1 表示已经填充

		for(int i = 0; i < planar.length; i++){
			byte[] linear = new byte[lastColumn + 1];
			for(int j = 0; j < linear.length; j++){
				linear[j] = 0;
			}
			planar[i] = linear;
		}
		
		int lastRowPainted = -1;//记录上次已经开始输出的行
		// When the sheet has no cells this loop never runs and the tbody stays empty.
		for (int i = 0; i < count; i++) {
			CellElement ce = cellElementArray[i];
			int ceRowIndex = ce.getRow();
			int ceColumnIndex = ce.getColumn();
			int ceRowSpan = ce.getRowSpan();
			int ceColumnSpan = ce.getColumnSpan();
			
			// A cell whose span would pass the last row or column is logged and skipped. For
			// example, with lastRow 9 a cell at row 8 with rowSpan 3 reaches 8+3-1=10 ≥ 10 and is
			// skipped. Its slots stay 0, so blank tds are written there instead.
			if(ceRowIndex < 0 || ceRowIndex + ceRowSpan - 1 >= lastRow + 1 
					|| ceColumnIndex < 0 || ceColumnIndex + ceColumnSpan - 1>= lastColumn + 1){
				FRCoreContext.log(ce + " out of Range!");
				continue;
			}
			
			//空格填充第一个元素到它的那一行的最头的空格
			if(lastRowPainted < ceRowIndex){
				int delta;
				// First row written: rows 0..ceRowIndex-1 are emitted complete with blank tds, and
				// the cell's own row is left open. A first cell at row 2 gives delta = 2-(-1) = 3,
				// so rows 0 and 1 are full blank rows and row 2 is opened.
				if(lastRowPainted == -1){
					//第一行加入的情况，把第一个元素和第一行之间的tr开头结尾都写上。
					delta = ceRowIndex - lastRowPainted;
					for(int di = 0; di < delta; di++){
						double rowHeight = report.getRowHeight(di);
						writer.write("<tr style=\"height:");
						writer.write(rowHeight + "px;\"");
						if(di == delta - 1){
							writer.write(" >");
						}else{
							writer.write(" >");
							fillBlankTD(writer, planar, di, lastColumn, reportIndex);
							writer.write("</tr>");
						}
					}
				}else{
					//补全上一行剩下的td
					fillBlankTD(writer, planar, lastRowPainted, lastColumn, reportIndex);
					writer.write("</tr>");
					// Later row: the previous row is finished and closed above. Rows strictly
					// between are then written as full blank rows, and the cell's row is left
					// open. With lastRowPainted 2 and the cell at row 5, delta is 3, so rows 3 and
					// 4 are blank and row 5 is opened.
					delta = ceRowIndex - lastRowPainted;
					for(int di = 1; di <= delta; di++){
						int r = lastRowPainted + di;
						double rowHeight = report.getRowHeight(r);
						writer.write("<tr style=\"height:");
						writer.write(rowHeight + "px;\"");
						if(di == delta){
							writer.write(" >");
						}else{
							writer.write(" >");
							fillBlankTD(writer, planar, r, lastColumn, reportIndex);
							writer.write("</tr>");
						}
					}
				}
				lastRowPainted = ceRowIndex;
			}
			
			
			//填充本行中两个元素之间的td
			fillBlankTD(writer, planar, ceRowIndex, ceColumnIndex - 1, reportIndex);
			// Blanks to the left of the cell are written first, then the cell's whole span is
			// marked. Later fillBlankTD calls on this row and on the rows below then skip the
			// covered slots, which keeps the tr column counts correct for rowSpan and colSpan.
			fillContentTD(planar, ceRowIndex, ceColumnIndex, ceRowSpan, ceColumnSpan);
			
			//写入本元素
			writer.print(cellElementToTDBuf(ce, report, reportIndex, styleList));
		
			//最后一个元素要补齐最后一行剩余td
			if(i == count - 1){
				// Only the last cell closes the table body. It fills the rest of its row and then
				// appends empty rows up to lastRow.
				fillBlankTD(writer, planar, ceRowIndex, lastColumn, reportIndex);
				writer.write("</tr>");
				
				//补齐剩余的空行
				int rowSpan = ce.getRowSpan();
				// Rows under the last cell's own rowSpan are written as empty tr's. Then delta =
				// lastRow+1-row-rowSpan trailing rows follow. With lastRow 9 and a last cell at
				// row 6 with rowSpan 2, this writes row 7, then delta 2 gives rows 8 and 9.
				for(int ri = 1; ri < rowSpan; ri++){
					fillBlankTR(writer, report.getRowHeight(ri + ceRowIndex));
				}

				int delta = lastRow + 1 - ce.getRow() - ce.getRowSpan();
				for(int ri = delta; ri > 0; ri--){
					fillBlankTR(writer, report.getRowHeight(lastRow + 1 - ri));
				}
			}
		}//end for(int i = 0;
		writer.write("</tbody>");
		writer.write("</table>");
		writer.write("<style type='text/css'>");
		// Class indexes match the list positions handed out by cellElementToTDBuf, which only ever
		// appends, so every class attribute written earlier has a rule here.
		int slen = styleList.size();
		for (int si = 0; si < slen; si++) {
			writer.write(".s" + reportIndex + "-");
			writer.write(String.valueOf(si));
			writer.write("{");
			writer.print(convertStyleToString((Style)styleList.get(si)));
			writer.write("}");
		}
		writer.write("</style>");
	}

	/**
	 * Writes a blank "cD" td, with the same id scheme as content cells, for each still-empty slot
	 * in columns 0..column of the row, and marks it filled. Rescanning from column 0 each time is
	 * harmless because slots already filled are skipped. A negative row or column, such as the
	 * cell before column 0, writes nothing.
	 */
	private static void fillBlankTD(PrintWriter writer, 
											byte[][] planar, int row, int column,
											int sheetIndex){
		if (column < 0 || row < 0) { 
			return;
		}
		int startColumn = 0;
		for(; startColumn <= column; startColumn++){
			if(planar[row][startColumn] == 0){
				planar[row][startColumn] = 1;
				writer.write(new StringBuffer().append("<td")
							  .append(" id=\"")
					 .append(new ColumnRow(startColumn, row))
					 .append("-")
					 .append(sheetIndex)
					 .append("\"").append(" class=\"cD\">")
					 .append("</td>").toString());
			}
		}
	}
	
	/**
	 * Marks the rectangle starting at (row, column) that is rowSpan rows by columnSpan columns.
	 * The caller's range check keeps every index inside planar.
	 */
	private static void fillContentTD(
		byte[][] planar, 
		int row,
		int column,
		int rowSpan,
		int columnSpan
	){
		int r = 0, c = 0;
		for(; r < rowSpan; r++){
			for(c = 0; c < columnSpan; c++){
				planar[r + row][c + column] = 1;
			}
		}
	}
	
	
	/**
	 * Writes a self-closing empty row. A zero height also gets display:none, so hidden rows take
	 * no space.
	 */
	private static void fillBlankTR(PrintWriter writer, double rowHeight) {
		writer.write("<tr style=\"height:");
		writer.write(rowHeight + "px;");
		if (rowHeight == 0.0D) {
			writer.write("display:none;");
		}
		writer.write("\" />");
	}
	
	/**
	* 把一个单元格的输入转换成Web端的HTML中的TD元素.
	*/
	private static StringBuffer cellElementToTDBuf(
		CellElement cellElement,
		Report report,
		int reportIndex,
		List styleList
	){
		// The attributes written here feed the page's script: id, spans, ap for appendable cells,
		// editable, title, editor settings, class, fm for formulas, cv for the raw value and fmt.
		StringBuffer sBuf = new StringBuffer();
		sBuf.append("<td");

		sBuf.append(" id=\"")
			 .append(new ColumnRow(cellElement.getColumn(), cellElement.getRow()))
			 .append('-')
			 .append(reportIndex)
			 .append("\"");

		if (cellElement.getColumnSpan() > 1) {
			sBuf.append(" colSpan=");
			sBuf.append(cellElement.getColumnSpan());
		}
		if (cellElement.getRowSpan() > 1) {
			sBuf.append(" rowSpan=");
			sBuf.append(cellElement.getRowSpan());
		}

		// ap is written only for appendable cells that have expand attributes: direction 0 gives
		// "row", 1 gives "col", and any other value gives nothing.
		if (cellElement.getCellWriteAttr() != null && 
			  cellElement.getCellWriteAttr().isAppendable() &&
			  cellElement.getCellExpandAttr() != null) {
			if (cellElement.getCellExpandAttr().getDirection()
				   == 0) {
				sBuf.append(" ap=\"row\"");
			}
			else if (cellElement.getCellExpandAttr().getDirection() 
					   == 1) {
				sBuf.append(" ap=\"col\"");
			}
		}

		CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr(); 
		if (cellGUIAttr == null) {
			cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
		}

		boolean editable;
		// Editable state 0 defers to the report's GUI attribute, or to a new ReportGUIAttr when
		// there is none, and only that path writes editable="false". Any other state is editable
		// only when it is 1, and no attribute is written for it.
		if (cellGUIAttr.getEditableState() == 0) {
			ReportGUIAttr reportGUIAttr = report.getReportGUIAttr();
			if (reportGUIAttr == null) {
				reportGUIAttr = new ReportGUIAttr();
			}
			
			editable = reportGUIAttr.isEditable();
			if (!reportGUIAttr.isEditable()) {
				sBuf.append(" editable=\"false\"");
			}
		}
		else {
			editable = (cellGUIAttr.getEditableState() == 1);
		}
		
		String tooltip = cellGUIAttr.getTooltipText();
		if (tooltip != null) {
			// The tooltip is wrapped in &#10; newline entities inside a single-quoted title
			// attribute.
			sBuf.append(" title='&#10;");
			sBuf.append(tooltip);
			sBuf.append("&#10;'");
		}

		CellEditorDef cellEditorDef = cellGUIAttr.getCellEditorDef();
		// Editor attributes are written only for editable cells; an unrecognised CellEditorDef
		// subtype writes none.
		if (cellEditorDef != null && editable) {
			if (cellEditorDef instanceof TextCellEditorDef) {
				sBuf.append(" editor=\"text\"");

			}
			else if (cellEditorDef instanceof NumberCellEditorDef) {
				sBuf.append(" editor=\"number\"");
				NumberCellEditorDef def 
					= (NumberCellEditorDef)cellEditorDef;
				
				sBuf.append(" mxv=\"").append(def.getMaxValue()).append("\"");
				sBuf.append(" mnv=\"").append(def.getMinValue()).append("\"");
				sBuf.append(" dec=\"").append(def.getMaxDecimalLength()).append("\"");

			}
			else if (cellEditorDef instanceof ComboBoxCellEditorDef) {
				// The options are packed into one attribute: keys joined by ",.;", then ",,..;;",
				// then values joined the same way. For {a=1, b=2} this gives
				// map="a,.;b,,..;;1,.;2". The order is the map's own iteration order, and a null
				// map gives just ",,..;;".
				sBuf.append(" editor=\"comboBox\"");

				StringBuffer comboKeyBuf 
						= new StringBuffer();
				StringBuffer comboValueBuf 
						= new StringBuffer();
				ComboBoxCellEditorDef comboBoxCellEditorDef 
						= (ComboBoxCellEditorDef)cellEditorDef;  
				
				Map comboMap = comboBoxCellEditorDef.getMap();
				if (comboMap != null) {
					Iterator keyIterator = comboMap.keySet().iterator();
					int iCount = 0;
					while (keyIterator.hasNext()) {
						Object key = keyIterator.next(); 
						Object value = comboMap.get(key);
						if (iCount != 0) {
							comboKeyBuf.append(",.;");
							comboValueBuf.append(",.;");
						}
						comboKeyBuf.append(key);
						comboValueBuf.append(value); 

						iCount++;
					}
				}
				sBuf.append(" map=\"").append(comboKeyBuf)
					.append(",,..;;")
					.append(comboValueBuf).append("\"");
			}
			else if (cellEditorDef instanceof DateCellEditorDef) {
				sBuf.append(" editor=\"date\"");
			} 
			else if (cellEditorDef instanceof FileCellEditorDef) {
				sBuf.append(" editor=\"file\"");
			}
		}
				
		
		//增加样式
		int styleIndex = -1;

		// Styles are found with indexOf, which uses equals, so equal styles in a sheet share one
		// class index; the list is created afresh for each sheet.
		Style style = cellElement._getStyleWithoutClone();
		if (style == null) {
			style = Style.DEFAULT_STYLE;
		}
		
		styleIndex = styleList.indexOf(style);
		if (styleIndex < 0) {
			styleList.add(style);
			styleIndex = styleList.size() - 1;
		}

		sBuf.append(" class=\"s")
			 .append(reportIndex)
			 .append('-')
			 .append(styleIndex)
			 .append("\"");

		Object value = cellElement.getValue();
		// For a formula, its content minus the first character goes into fm, and its computed
		// result takes the place of the value below.
		if (value instanceof Formula) {
			sBuf.append(" fm=\"")
				 .append(HTMLWriterUtils.htmlEncode(((Formula)value).getContent().substring(1)))
				 .append("\"");
			value = ((Formula)value).getResult();
		}
		String text = "";
		// A form object is written as its input, not as a value.
		if (value instanceof AbstractFormObject) {
			text = HTMLWriterUtils.writeFormObject((AbstractFormObject)value);
			value = null;
		}
		if (value != null) {
			// Dates are written as cv through a clone of the shared dateFmt, so formatting never
			// touches the shared Format instance.
			if(value instanceof Date){
				sBuf.append(" cv=\"")
					 .append(((Format)ReportXMLUtils.dateFmt.clone()).format(value))
					 .append("\"");
			}else{
				sBuf.append(" cv=\"").append(HTMLWriterUtils.htmlEncode(String.valueOf(value))).append("\"");
			}

			Format fmt = style.getFormat(); 
			// fmt is "D" for a date pattern, the pattern itself for a DecimalFormat, and "T" for
			// the text format or any String value; otherwise no fmt is written. A null value
			// writes no cv or fmt and leaves the text empty.
			if (fmt instanceof SimpleDateFormat) {
				sBuf.append(" fmt=\"D\"");
			} else if (fmt instanceof DecimalFormat) {
				sBuf.append(" fmt=\"")
					 .append(((DecimalFormat)fmt).toPattern())
					 .append("\"");
			} else if (fmt == TextFormat.getInstance() || value instanceof String) {
				sBuf.append(" fmt=\"T\""); 
			}

			// The shown text is formatted with the cell's format and then HTML-encoded, while cv
			// holds the raw value.
			text = PaintUtil.valueToText(value, fmt);

			text = HTMLWriterUtils.htmlEncode(text);

		}

		sBuf.append('>').append(text);
		sBuf.append("</td>");
		return sBuf; 
	}
	
	/**
	 * Builds the CSS body for one style class: alignment, four borders, wrapping, font, a
	 * non-white solid background and indents.
	 */
	private static StringBuffer convertStyleToString(Style style) {
		StringBuffer sBuf = new StringBuffer();
		sBuf.append("overflow:hidden;");
		//文本的横向对齐
		sBuf.append("text-align:");
		sBuf.append(numberAlignToCSSAlign(
				style.getHorizontalAlignment(), false));
		sBuf.append(";");

		//文本的纵向对齐
		sBuf.append("vertical-align:");
		sBuf.append(numberAlignToCSSAlign(
				style.getVerticalAlignment(), true));
		sBuf.append(";");
		//上下左右边框
		sBuf.append(createCSSBorder(1, 
									style.getBorderTop(), 
									style.getBorderTopColor()));
		// The side codes passed to createCSSBorder follow these calls: 1 top, 2 left, 3 bottom, 4
		// right.
		sBuf.append(createCSSBorder(2, 
									style.getBorderLeft(), 
									style.getBorderLeftColor()));
		sBuf.append(createCSSBorder(3, 
									style.getBorderBottom(), 
									style.getBorderBottomColor()));
		sBuf.append(createCSSBorder(4, 
									style.getBorderRight(), 
									style.getBorderRightColor()));

		//字体是否折行
		if (style.getTextStyle() == 0) {
			// Text style 0 wraps long words; any other value keeps the text on one line.
			sBuf.append("word-wrap:break-word;");
		}
		else {
			sBuf.append("white-space:nowrap;");
		}

		//字体风格
		FRFont frFont = style.getFRFont();
		sBuf.append(IOHelper.createCSSFont(frFont));

		Background bg = style.getBackground();

		if (bg instanceof ColorBackground) {
			ColorBackground cbg = (ColorBackground)bg;
			// A white solid background is left out, and non-color backgrounds add no CSS here.
			if (!cbg.getColor().equals(Color.white)) {
				
				sBuf.append("background:");
				sBuf.append(Utils.javaColorToCSSColor(cbg.getColor()));
				sBuf.append(";");
			}
		}


		//缩进
		if(style.getLeftIndent() > 0) {
			// Indents become padding only when positive.
			sBuf.append("padding-left:").append(style.getLeftIndent()).append("px;");
		}
		
		if(style.getRightIndent() > 0) {
			sBuf.append("padding-right:").append(style.getRightIndent()).append("px;");
		}

		return sBuf;
	}
	
	/**
	 * A border style of 0 is replaced by style 1 in #C0C0C0, so unbordered cells still get a light
	 * gray edge; other styles keep their own color.
	 */
	private static String createCSSBorder(int borderType, 
			int borderStyle, Color color) {
		if (borderStyle == 0) {
			return IOHelper.createCSSBorder(borderType, 1, "#C0C0C0");
		}
		else {
			return IOHelper.createCSSBorder(borderType, borderStyle, color);
		}
	}
	
	/**
	 * Maps alignment codes to CSS: 0 becomes "middle" on the vertical axis and "center" on the
	 * horizontal one; 1 to 4 become top, left, bottom, right; any other code falls back to
	 * "center".
	 */
	private static String numberAlignToCSSAlign(int number, boolean isVertical) {
		if (number == 0) {
			if (isVertical){
				return "middle";
			}
			else {
				return "center";
			}
		}
		else if (number == 1) {
			return "top"; 
		}
		else if (number == 2) {
			return "left";
		}
		else if (number == 3) {
			return "bottom";
		}
		else if (number == 4) {
			return "right";
		}
		else {
			return "center";
		}
	}
	
	/**
	* 输出填报报表的工具栏。
	*/

	private static void writeWriteToolBar(String httpURL, 
	                                      SessionIDInfor sessionIDInfor,
	                                      ServerConfigManager reportServerManager,
										  String userAgent,
										  Map map) {
		// Reads the report from sessionIDInfor, then applies the same fallback from report to
		// server web attributes as openWriteHTML. Position codes 2, 3 and 4 become west, south and
		// east; any other code becomes north.
		Report report = sessionIDInfor.getReport();
		ReportWebAttr reportWebAttr = report.getReportWebAttr(); 
		// 如果报表想要自己的ReportWebAttr, 那么就使用它的, 否则使用全局的ReportWebAttr
		if (reportWebAttr == null || !reportWebAttr.isSpecifiedToolbar()) {
			reportWebAttr = reportServerManager.getReportWebAttr();
		}
		int toolbarPosition = reportWebAttr.getToolbarPosition();
		if (toolbarPosition == 2) {
			map.put("toolbarPosition", "west");
		}
		else if (toolbarPosition == 3) {
			map.put("toolbarPosition", "south");
		}
		else if (toolbarPosition == 4) {
			map.put("toolbarPosition", "east");
		}
		else {
			map.put("toolbarPosition", "north");
		}
		StringBuffer toolBarButtonsBuf = new StringBuffer();
		toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
				reportWebAttr,
				httpURL,
				"/com/fr/web/images/file/save.png", 
				Inter.getLocText("Submit"),
				"formWriteReport",
				false));


		// Stops at the first appendable cell, so ci < clen afterwards means the sheet has at least
		// one.
		int ci = 0, clen = report.getCellElementCount();
		for (; ci < clen; ci++) {
			CellElement ce = report.getCellElement(ci);
			if (ce.getCellWriteAttr() != null && ce.getCellWriteAttr().isAppendable()) {
				break;
			}
		}
		
		//填报报表的增加行列按钮
		if (ci < clen) {
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					"/com/fr/web/images/appendRow.png", 
					Inter.getLocText("Utils-Add_Row"),
					"appendRow",
					false));
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					"/com/fr/web/images/appendColumn.png", 
					Inter.getLocText("Utils-Add_Column"),
					"appendColumn",
					false));

			// Script text appended after the two buttons starts both append buttons disabled and
			// hides the column one.
			toolBarButtonsBuf.append(" appendRowButton.disable();");
			toolBarButtonsBuf.append(" appendColumnButton.disable();");
			toolBarButtonsBuf.append(" appendColumnButton.hide();");
		}
		if (reportWebAttr.isShowPDFPrint()) {
			String pdfMethod = "exportPDF";
			int clientBrowser = WebUtils.getClientBrowser(userAgent);
			// The print button calls printPDF only when getClientBrowser returns 0; any other
			// browser code gets exportPDF.
			if (clientBrowser == 0) {
				pdfMethod = "printPDF";
			}
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					reportWebAttr.getPdfPrintIconObject(), 
					Inter.getLocText("Utils-Print[Client]"),
					pdfMethod,
					false));
		}
		
		if (reportWebAttr.isShowPDF()) {
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					reportWebAttr.getPdfIconObject(), 
					Inter.getLocText("ReportServerP-PDF"),
					"exportPDF",
					false));
		}
		if (reportWebAttr.isShowExcel()) {
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					reportWebAttr.getExcelIconObject(), 
					Inter.getLocText("Excel"),
					"exportExcel",
					false));
		}
		
		if (reportWebAttr.isShowPrint()) {
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					reportWebAttr.getServerPrintIconObject(), 
					Inter.getLocText("ReportServerP-Print[Server]"),
					"printServer",
					false));

			List printServerNameList = HTMLWriterUtils.createServerPrintNameList(report, reportServerManager);
			String tmpPrinterName = null;
			String selected = null;

			StringBuffer printServerBuf = new StringBuffer();
			printServerBuf.append("<select name='serverPrinter' style='width:360px'>");
			// Each printer name becomes an option, and the first is preselected; an empty list
			// gives an empty select.
			for (int i = 0; i < printServerNameList.size(); i++) {
				tmpPrinterName = (String)printServerNameList.get(i);
				selected = "";
				if (i == 0) selected = " selected ";
				printServerBuf.append("<option value='")
					.append(tmpPrinterName).append("'").append(selected).append(">")
						.append(tmpPrinterName)
						.append("</option>\n");
			
			}
			printServerBuf.append("</select>");
			map.put("PrinterServerNameList", printServerBuf);
		}

		if (reportWebAttr.isShowExport()) {
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					reportWebAttr.getExportIconObject(), 
					Inter.getLocText("Export"),
					"export",
					false));
		}
		
		if (reportWebAttr.isShowEmail()) {
			toolBarButtonsBuf.append(HTMLWriterUtils.writeExtToolbarButton(
					reportWebAttr,
					httpURL,
					reportWebAttr.getEmailIconObject(), 
					Inter.getLocText("Email"),
					"email",
					false));
		}
		
		map.put("toolbarButtons", toolBarButtonsBuf);
	}
		
	/**
	 * Writes the values of each executed sheet to the database tables its write attributes name.
	 */
	private static void submit(SessionIDInfor sessionIDInfor) throws Exception{
		WorkBook workBook = (WorkBook)sessionIDInfor.getExecutedReport();
		// Only ExWorkSheet sheets write data; other sheets are skipped. An exception from
		// writeData stops the loop, so later sheets are not written.
		for (int i = 0; i < workBook.getReportCount(); i++) {
			if (workBook.getReport(i) instanceof ExWorkSheet) {
				((ExWorkSheet)workBook.getReport(i)).writeData();
			}
		}
	}

	/**
	 * Appends son cells at the given ColumnRow of one sheet. reportIndex, column and row must all
	 * be decimal integers, or parseInt throws NumberFormatException.
	 */
	private static void appendRow(
		SessionIDInfor sessionIDInfor, 
		HttpServletRequest req, 
		HttpServletResponse res
	)
		throws IOException{
		
		int reportIndex = 
			Integer.parseInt(WebUtils.getHTTPParameter(req, "reportIndex"));
		int column = 
			Integer.parseInt(req.getParameter("column"));
		int row = 
			Integer.parseInt(req.getParameter("row"));
		System.out.println("reportIndex:" + reportIndex + "\tcol:" + column + "\trow:" + row);
		WorkBook workBook = (WorkBook)sessionIDInfor.getExecutedReport();
		Report report = workBook.getReport(reportIndex);
		if(report instanceof ExWorkSheet){
			ExWorkSheet exs = (ExWorkSheet)report;
			// On success the sheet is recalculated and the response stays empty. The failure text
			// below is sent both when appendSons returns false and when the sheet is not an
			// ExWorkSheet.
			if(exs.appendSons(new ColumnRow(column, row))) {
				exs.recalculate();
				return;
			}
		}

		// The failure text is written in the server charset, not the UTF-8 used by readContent.
		FRContext frContext = FRContext.getFRContext();
		PrintWriter writer = WebUtils.createPrintWriter(
			res, 
			frContext.getServerConfigManager().getBasicManager().
				getServerCharset()
		);
		writer.print(Inter.getLocText("HTML-Write_Insert_Data_Failed") + "!");
		writer.flush();
		writer.close();
	}
}
