/*
 * Routes each HTTP request from the report servlet to a handler chosen by the op parameter, and
 * keeps a process-wide map from session IDs to SessionIDInfor entries that holds each generated
 * report between requests. A request with no op, or with op=reportlet, builds a report from a
 * reportlet path. It then either exports the report at once, when format is given, or stores it
 * under a new session ID and writes its first page as HTML. Later requests carrying that sessionID
 * read pages, images, exports, prints and mail from the stored entry. Before any op runs,
 * dealWithRequest refreshes the entry's last-use time, trims the map, and can merge posted cell
 * values into it.
 */
package com.fr.web.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.list.IntList;
import com.fr.base.core.util.ListMap;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.ReportWebAttr;
import com.fr.report.ReportWriteAttr;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.ComboBoxCellEditorDef;
import com.fr.report.cellElement.TextCellEditorDef;
import com.fr.report.core.ReportUtils;
import com.fr.report.io.CSVExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.Exporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.SVGExporter;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.report.io.TextExporter;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.ValueVerifier;
import com.fr.util.Utils;
import com.fr.web.Reportlet;
import com.fr.web.ReportletConfig;
import com.fr.web.ReportletException;
import com.fr.web.ReportletRequest;
import com.fr.web.TemplateReportlet;
import com.fr.web.core.dialog.DialogProcessor;
import com.fr.web.core.write.WriteProcessor;
import com.fr.web.schedule.Scheduler;

import java.awt.Image;
import java.awt.print.PrinterException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.GrayFilter;

/**
 * Dispatch the request to its corresponding processor and do the corresponding
 * work.
 * HTTP Parameters include
 * <p>
 * sessionID: the session id in server side.<br>
 * reportlet: the reportlet path<br>
 * reportXML: report's detail for print the report in browser<br>
 * op: the operate, include
 *     1)reportlet: generate the html pages<br>
 *     2)reportpage: return the pn page of the html<br>
 *     3)fr_pdfprint: the cell element(often Applet) use this
 *     4)print: print in server side<br>
 *     5)closeSessionID: clear the current session
 * pn: the page number
 * format: the export format
 * </p>
 *
 */
public class ReportDispatcher {
	
	/**
	 * Every member is static, so the class is used without creating instances.
	 */
	private ReportDispatcher() {
		
	}

	/**
	 * 核心方法，根据Request传的不同参数进行相应的操作
	 * @param req 请求
	 * @param res 响应
	 * @throws Exception 由servlet处理
	 */
	public static void dealWithRequest(HttpServletRequest req, HttpServletResponse res) throws Exception{
		// Default type for the template and HTML answers; binary handlers set their own type, and
		// dealWithExportInner calls res.reset(), which discards this one.
		res.setContentType("text/html");
		
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		if(sessionID != null){
			// Runs before the existence check, so a known session gets its last-use time refreshed
			// and the map gets trimmed before any op uses it.
			applySessionID(sessionID);
			
			Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
			// An unknown session ID stops the request here: the session.html template is rendered
			// with the request's template values and no op handler runs.
			if(!sessionIDMap.containsKey(sessionID)){
				FRContext frContext = FRContext.getFRContext();
				PrintWriter writer = WebUtils.createPrintWriter(res, frContext.getServerConfigManager().getBasicManager().getServerCharset());
				
				Map map = WebUtils.createTemplateMap(req);
				ReportUtils.dealWithTemplate("/com/fr/web/core/session.html",writer, map);
				writer.flush();
				writer.close();
				
				return;
			}
		}

		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
		if(sessionIDInfor != null){
			String reportXMLStr = WebUtils.getHTTPParameter(req, "reportXML");
			// Only a non-empty reportXML is merged, and only into a session that exists.
			if(reportXMLStr != null && reportXMLStr.length() > 0){
				applyExecutedReportData(sessionIDInfor, reportXMLStr);
			}
		}
		
		// A missing op behaves exactly like op=reportlet.
		String op = WebUtils.getHTTPParameter(req, "op");
		if(op == null){
			dealWithReportlet(req, res);
		} else {
			// Matching is case-insensitive because op is lowered first, so "ReportPage" selects
			// the reportpage branch. An op that matches no branch writes nothing.
			op = op.toLowerCase();
			if(op.equals("reportpage")){
				dealWithReportPage(req, res);
			} else if(op.equals("reportlet")){
				dealWithReportlet(req, res);
			} else if(op.equals("resource")){
				dealWithResource(req, res);
			} else if(op.equals("image")){
				dealWithImage(req, res);
			} else if(op.equals("export")){
				dealWithExport(req, res);
			} else if(op.equals("fr_pdfprint")){
				dealWithPDFPrint(req, res);
			} else if(op.equals("print")){
				// Exact "print" is tested before the "print_" prefix, so plain print gets the HTML
				// page and any print_ variant gets the bare true/false answer.
				dealWithPrint(req, res);
			} else if(op.startsWith("print_")){
				dealWithPrint(req, res, false);
			} else if(op.equals("email")){
				dealWithEmail(req, res);
			} else if (op.equals("schedule_start")) {
				// Starts the shared scheduler and answers with a fixed plain-text confirmation.
				Scheduler.getScheduler().start();
				PrintWriter writer = res.getWriter();
		        writer.println("Sheule Starting.");
				writer.close();
			} else if(op.equals("closesessionid")){
				// Writes no body; it only drops and releases the session entry.
				dealWithCloseSession(sessionID);
			} else if("write".equals(op) || op.startsWith("write_")){
				// The lowered op and the raw sessionID are passed on, so the sub-processor can
				// pick its own sub-command from the suffix after "write_".
				WriteProcessor.dealWithRequest(op, sessionID, req, res);
			} else if(op.startsWith("dialog_")){
				DialogProcessor.dealWithRequest(op, sessionID, req, res);
			} else if(op.startsWith("fr_file_")){
				FileProcessor.dealWithRequest(op, req, res);
			} else if(op.equals("verify")){
				dealWithVerify(req, res);
			} else if(op.equals("edit_getxml")){
				dealWithEditGetXML(req, res);
            } else if (op.equals("test")) {
                dealWithTest(res);
            }
		}
	}
	
	/**
	 * 设置sessionID的最后时间
	 * 如果sessionIDMap的尺寸超过30,
	 * 将最长未被使用的sessionInfor去掉
	 * @param sessionID
	 */
	private static synchronized void applySessionID(String sessionID){
		// Any failure while refreshing or trimming is logged in the catch below and not rethrown,
		// so the request still goes on.
		try{
			Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
			
			SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
			// An ID not in the map is ignored, and no trimming happens on that call either.
			if(sessionIDInfor == null){
				return;
			}
			
			long currentTime = System.currentTimeMillis();
			// The current session is stamped with the newest time, so it sorts toward the end and
			// is kept by the trim below.
			sessionIDInfor.setLastTime(currentTime);
			
			// Upper bound on the number of stored sessions; trimming runs only once the map holds
			// more than this.
			int sessionNumber = 30;
			if(sessionIDMap.size() > sessionNumber){
				// The keys are copied into an array so entries can be removed from the map while
				// the sorted copy is walked.
				Object[] keys = sessionIDMap.keySet().toArray();
				Comparator keysTimeCompartor = new Comparator(){
					
					// The comparator looks up each key's entry in the live map on every
					// comparison, so the sort orders keys by last-use time with the oldest first.
					public int compare(Object o1, Object o2){
						//按最后访问时间从早到晚排序
						String sessionID1 = (String)o1;
						String sesiionID2 = (String)o2;
						Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
						SessionIDInfor firstIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID1);
						long firstTime = firstIDInfor.getLastTime();
						SessionIDInfor secondIDInfor = (SessionIDInfor)sessionIDMap.get(sesiionID2);
						long secondTime = secondIDInfor.getLastTime();
						if(firstTime < secondTime){
							return -1;
						} else if(firstTime > secondTime){
							return 1;
						} else {
							return 0;
						}
					}
				};
				Arrays.sort(keys, keysTimeCompartor);
				// Removes the oldest keys.length - 30 entries. With 33 sessions, i runs 2, 1, 0,
				// so the three least recently used are removed and 30 remain.
				for(int i = keys.length - sessionNumber - 1; i >= 0; i--){
					sessionIDInfor = (SessionIDInfor)sessionIDMap.get(keys[i]);
					sessionIDMap.remove(keys[i]);
					// An entry is released only after its removal from the map.
					sessionIDInfor.release();
				}
			}
		} catch (Exception e){
			FRCoreContext.log(e);
		}
	}
	
	private static void dealWithCloseSession(String sessionID){
		// Safe to call with an unknown ID: the remove does nothing and release is skipped.
		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
		sessionIDMap.remove(sessionID);
		if(sessionIDInfor != null){
			sessionIDInfor.release();
		}
	}

	/**
	 * 处理从客户端传过来的已计算的数据
	 * @param sessionIDInfor 缓存session
	 * @param reportXMLContent XML格式的报告结果集
	 * @throws Exception 由servlet处理
	 */
	private static void applyExecutedReportData(SessionIDInfor sessionIDInfor, String reportXMLContent) throws Exception{
		// The posted XML is turned into UTF-8 bytes and the importer is told the same charset, so
		// non-ASCII values survive the round trip.
		ByteArrayInputStream input = new ByteArrayInputStream(reportXMLContent.getBytes("UTF-8"));
		TemplateImporter importer = new TemplateImporter(input);
		WorkBook newWorkBook = (WorkBook)importer.generateReport(null, "UTF-8");
		// The executed workbook reference is taken before release is called, and the merge below
		// writes into that reference.
		WorkBook storedWorkBook = (WorkBook)sessionIDInfor.getExecutedReport();
		
		sessionIDInfor.release();
		
		// Sets the PDF-print flag that dealWithPDFPrint's check loop waits on; a session PDF
		// export in dealWithExportInner clears it again.
		sessionIDInfor.setCheckedPDFPrint(true);
		int newReportCount = newWorkBook.getReportCount();
		
		// Sheets are paired by position: sheet i of the posted workbook updates sheet i of the
		// stored one, and the count comes from the posted workbook.
		for(int i = 0; i < newReportCount; i++){
			Report newReport = newWorkBook.getReport(i);
			Report storedReport = storedWorkBook.getReport(i);
			int newCellElementCount = newReport.getCellElementCount();
			for(int c = 0; c < newCellElementCount; c++){
				CellElement newCellElement = newReport.getCellElement(c);
				// Cells are matched by column and row, not by element index, because the two
				// sheets may hold their cells in different orders.
				CellElement storedCellement = storedReport.getCellElement(newCellElement.getColumn(), newCellElement.getRow());
				if(storedCellement == null){
					// A posted cell with no stored counterpart gets a new empty cell at the same
					// position before its value is copied.
					storedCellement = new CellElement(newCellElement.getColumn(), newCellElement.getRow());
					storedReport.addCellElement(storedCellement, false);
				}
				
				// Stored byte[] values are never overwritten, so posted data cannot replace them.
				if(!(storedCellement.getValue() instanceof byte[])){
					storedCellement.setValue(newCellElement.getValue());
				}
			}
		}
		// Recalculates after every cell is merged, so formulas see all the new values at once.
		storedWorkBook.recalculate();
	}

	/**
	 * 处理报表Reportlet模块
	 * @param req 请求
	 * @param res 响应
	 * @throws Exception 由servlet处理
	 */
	private static void dealWithReportlet(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String reportletPath = WebUtils.getHTTPParameter(req, "reportlet");
		if(reportletPath == null){
			throw new ReportletException("Not found reportlet path: " + reportletPath);
		}
		
		// Picks either a reportlet class or a template reportlet from the form of the path; see
		// initReportletFromPath.
		Reportlet reportlet = initReportletFromPath(reportletPath);
		if(reportlet == null){
			throw new ReportletException("Not found reportlet: " + reportletPath);
		}
		
		ReportletRequest reportletRequest = WebUtils.createReportletRequest(req);
		Report report = reportlet.createReport(reportletRequest);
		if(report == null){
			throw new ReportletException("Not found reportlet: " + reportletPath);
		}
		
		// Page settings from the request apply only when ReportSettingsManager accepts them for
		// this path; adjustSetting may still return null, and then nothing is copied.
		Object reportSettingsObj = WebUtils.getRequestParameter(reportletRequest, "reportSettings");
		if(reportSettingsObj != null && ReportSettingsManager.isLocaleSetting(reportSettingsObj + "", reportletPath)){
			ReportSettings reportSettings = ReportSettingsManager.adjustSetting(reportSettingsObj + "", reportletPath);
			
			// For a workbook, each sheet gets orientation, page order, paper size and margin
			// copied in, and gets an empty ReportSettings first if it has none.
			if(report instanceof WorkBook){
				WorkBook workBook = (WorkBook)report;
				for(int i = 0; i < workBook.getReportCount(); i++){
					Report curReport = workBook.getReport(i);
					
					ReportSettings currentReportSettings = curReport.getReportSettings();
					if(currentReportSettings == null){
						currentReportSettings = new ReportSettings();
						curReport.setReportSettings(currentReportSettings);
					}
					if(reportSettings != null){
						currentReportSettings.setOrientation(reportSettings.getOrientation());
						currentReportSettings.setPageOrder(reportSettings.getPageOrder());
						currentReportSettings.setPaperSize(reportSettings.getPaperSize());
						currentReportSettings.setMargin(reportSettings.getMargin());
					}
				}
			}
			
			// The top-level report gets the same four values as well, whether or not it is a
			// workbook.
			ReportSettings currentReportSettings = report.getReportSettings();
			if(currentReportSettings == null){
				currentReportSettings = new ReportSettings();
				report.setReportSettings(currentReportSettings);
			}
			if(reportSettings != null){
				currentReportSettings.setOrientation(reportSettings.getOrientation());
				currentReportSettings.setPageOrder(reportSettings.getPageOrder());
				currentReportSettings.setPaperSize(reportSettings.getPaperSize());
				currentReportSettings.setMargin(reportSettings.getMargin());
			}
		}
		
		String format = WebUtils.getHTTPParameter(req, "format");
		
		// With a format the report is exported straight away and no session is created. Here
		// fr_embedded defaults to true, so only an explicit "false", in any case, turns it off;
		// dealWithExport defaults the other way.
		if(format != null){
			boolean isEmbeded = true; //默认为true
			String embedded = WebUtils.getHTTPParameter(req, "fr_embedded");
			if(embedded != null && embedded.equalsIgnoreCase("false")){
				isEmbeded = false;
			}			
			dealWithExportInner(req, res, report, format, isEmbeded);
		} else {
			Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
			long lastTime = System.currentTimeMillis();
			// The new ID is generated against the current map, and the entry stores creation time,
			// reportlet path, request parameters and the unexecuted report.
			String sessionID = WebUtils.createSessionID(sessionIDMap);
			
			Map parameterMap = WebUtils.createSessionIDParameterMap(req);
			
			SessionIDInfor sessionIDInfor = new SessionIDInfor(lastTime, reportletPath, parameterMap, report);
			sessionIDMap.put(sessionID, sessionIDInfor);
			
			// The first page, index 0, of the new session is written at once, so the HTML links
			// that follow can use the session ID.
			dealWithReportPageInner(req, res, sessionID, 0);
		}
	}

	/**
	 * 显示报表内容
	 * @param req 请求
	 * @param res 响应
	 * @throws Exception 由servlet处理
	 */
	private static void dealWithReportPage(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		// pn defaults to the first page; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException, which reaches the servlet.
		int pn = 0;
        String pnValue = WebUtils.getHTTPParameter(req, "pn");
		if(pnValue != null){
			pn = Integer.parseInt(pnValue);
		}
		
		dealWithReportPageInner(req, res, sessionID, pn);
	}
	
	private static void dealWithReportPageInner(HttpServletRequest req, HttpServletResponse res, String sessionID, int pn){
		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
		// A session that is gone produces an empty response rather than an error.
		if(sessionIDInfor == null){
			return;
		}

		//根据页码pn，获得下标
		IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pn);
		
		// The writer gets the page, its index and the accessed page count from the entry, and the
		// entry itself for further lookups.
		HTMLReportPageWriter htmlReportPageWriter = new HTMLReportPageWriter(req, res, 
				indexAndReportPage.getReportPage(), sessionID, indexAndReportPage.getIndex(),
				sessionIDInfor.getAccessedReportPageSize(), sessionIDInfor);
		
		htmlReportPageWriter.writePage();
	}
	
	private static void dealWithImage(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
		if(sessionIDInfor == null){
			return;
		}
		
		int pn = 0;
        String pnValue = WebUtils.getHTTPParameter(req, "pn");
		if(pnValue != null){
			pn = Integer.parseInt(pnValue);
		}		
		
		IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pn);
		pn = indexAndReportPage.getIndex();
		
		String format = WebUtils.getHTTPParameter(req, "format");
		if (format == null) {
			// Images default to PNG when no format is given.
			format = "png";
		}
		
		OutputStream output = res.getOutputStream();
		
		// imageIndex defaults to -1 when absent and is passed to getReportPageImage as it stands.
		int imageIndex = -1;
		String imageIndexString = WebUtils.getHTTPParameter(req, "imageIndex");
		if(imageIndexString != null){
			imageIndex = Integer.parseInt(imageIndexString);
		}
		
		Image image = sessionIDInfor.getReportPageImage(imageIndex);
		// The chosen image is encoded in the requested format straight into the response stream.
		BaseUtils.writeImage(image, format, output);
		
		output.flush();
		output.close();
	}
	
	private static void dealWithResource(HttpServletRequest req, HttpServletResponse res){
		boolean isTextFile = false;
		boolean isImage = false;
		boolean disabled = false;
		
		String disabledString = WebUtils.getHTTPParameter(req, "disabled");
		if(disabledString != null){
			// Boolean.valueOf yields true only for "true" in any case; any other value leaves
			// disabled false.
			disabled = Boolean.valueOf(disabledString).booleanValue();
		}
		
		String resourceName = WebUtils.getHTTPParameter(req, "resource");
		String lowerName = resourceName.toLowerCase();
		// A name with a ".." segment gets an empty response, so no file above the resource roots
		// can be reached. Example: "img/../x.png" is refused, "a..b.png" is not.
		if (containsParentSegment(resourceName)) {
			return;
		}
		
		// The lowercased name decides the content type and branch, so "LOGO.PNG" is served as
		// image/png.
		if (lowerName.endsWith(".png")) {
			isImage = true;
			res.setContentType("image/png");
		} else if (lowerName.endsWith(".gif")) {
			isImage = true;
			res.setContentType("image/gif");
		} else if (lowerName.endsWith(".jpg")) {
			isImage = true;
			res.setContentType("image/jpeg");
		} else if (lowerName.endsWith(".js")) {
			isTextFile = true;
			res.setContentType("application/x-javascript");
		} else if (lowerName.endsWith(".css")) {
			isTextFile = true;
			res.setContentType("text/css");
		} else if (lowerName.endsWith(".xml")) {
			isTextFile = true;
			res.setContentType("text/xml");
		} else if (lowerName.endsWith(".swf")) {
			res.setContentType("application/x-shockwave-flash");
		} else if (lowerName.endsWith(".xls")) {
			res.setContentType("application/vnd.ms-excel");
		} else if (lowerName.endsWith("_toolbaricon")) {
			res.setContentType("image/gif");
			
			FRContext frContext = FRContext.getFRContext();
			String toolbarIconResource = resourceName.substring(0, resourceName.length() - "_toolbaricon".length());
			Image iconImage = frContext.getServerConfigManager().getReportWebAttr().getToolbarIconImage(toolbarIconResource);
			// Waits until the icon is fully loaded, since the gray filter and the encoder need
			// complete pixel data.
			GraphHelper.waitForImage(iconImage);
			if (disabled) {
				iconImage = GrayFilter.createDisabledImage(iconImage);
			}
			try{
				OutputStream output = res.getOutputStream();
				BaseUtils.writeImage(iconImage, "gif", output);
				output.flush();
				output.close();
			} catch (Exception exp){
				frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
				WebUtils.error(req, res, exp);
			}
			// Returns here so the file-serving code below never runs for toolbar icons.
			return;
		} else if (lowerName.endsWith(".exe")) {
            res.setContentType("application/x-msdownload");
            res.setHeader("extension","exe");
            // Executables are sent as a download with a fixed attachment file name.
            res.setHeader("Content-disposition", "attachment; filename=AcrobatReader.exe");
        } else {
			// Any unknown extension is handled as a text template and typed text/html.
			isTextFile = true;
			res.setContentType("text/html");
		}

		try {
			if(isTextFile){
				FRContext frContext = FRContext.getFRContext();
				PrintWriter writer = WebUtils.createPrintWriter(res, frContext.getServerConfigManager().getBasicManager().getServerCharset());
				
				Map map = WebUtils.createTemplateMap(req);
				// Text resources go through the template engine with the request's template
				// values, so placeholders in scripts, styles and XML are filled per request.
				ReportUtils.dealWithTemplate(resourceName, writer, map);
				writer.close();
			} else {
				// Binary names get a leading separator so they can be appended to the root paths
				// below. Example: "images/a.png" becomes File.separator + "images/a.png".
				if (!resourceName.startsWith("/") && !resourceName.startsWith("\\")) {
					resourceName = File.separator + resourceName;
				}
				
				FRContext frContext = FRContext.getFRContext();
				ServletContext servletContext = frContext.getServletContext();
				// Lookup order is /WEB-INF/resources in the web app, then ../Resources, then
				// BaseUtils.readResource; the first non-null stream wins.
				InputStream resouceInputStream =  servletContext.getResourceAsStream("/WEB-INF/resources" + resourceName);
				if(resouceInputStream == null){
					resouceInputStream = servletContext.getResourceAsStream("../Resources" + resourceName);
				}
				if(resouceInputStream == null){
					resouceInputStream = BaseUtils.readResource(resourceName);
				}
				// With disabled set, an image is decoded and re-encoded as GIF, and the content
				// type changes to match.
				if(disabled && isImage){
					res.setContentType("image/gif");
					Image iconImage = BaseUtils.readImage(resouceInputStream);
					resouceInputStream.close();
					
					OutputStream output = res.getOutputStream();
					BaseUtils.writeImage(iconImage, "gif", output);
					output.flush();
					output.close();	
				} else{
					// Other binaries are copied byte for byte.
					OutputStream output = res.getOutputStream();
					Utils.copyBinaryTo(resouceInputStream, output);
					output.close();	
					resouceInputStream.close();
				}
			}
		} catch (Exception exp) {
			// Failures are only logged, so the client can get a partial or empty body.
			FRCoreContext.log(exp);
		}
	}
	
	private static boolean containsParentSegment(String name){
		// The pattern splits on both "/" and "\", and segments are trimmed, so " .. " also counts
		// as a parent segment.
		String[] segments = name.split("[/\\\\]");
		for(int i = 0; i < segments.length; i++){
			if("..".equals(segments[i].trim())){
				return true;
			}
		}
		return false;
	}
	
	private static void dealWithPDFPrint(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String isCheck = WebUtils.getHTTPParameter(req, "isCheck");
		// isCheck=true is the polling mode, which answers with a short status word; any other
		// value returns an HTML object that loads the session's PDF export.
		if(isCheck != null && isCheck.equals("true")){
			res.setContentType("text/html");
			FRContext frContext = FRContext.getFRContext();
			PrintWriter writer = WebUtils.createPrintWriter(res, frContext.getServerConfigManager().getBasicManager().getServerCharset());

			String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
			Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
			SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
			if(sessionIDInfor != null){
				int sleepTimes = 0;
				// Sleeps one second at a time while the flag is set. After the 301st sleep, about
				// five minutes, it gives up; an interrupt only ends the current sleep.
				while(sessionIDInfor.isCheckedPDFPrint()){
					try{
						Thread.sleep(1000);
					} catch (InterruptedException interruptedException){
						
					}
					sleepTimes++;
					if(sleepTimes > 300){
						break;
					}
				}
				// "error_2" means the wait timed out; "ok" sets the flag again, so the next check
				// waits for the next PDF export to clear it.
				if(sleepTimes > 300){
					writer.print("error_2");
				} else {
					sessionIDInfor.setCheckedPDFPrint(true);
					writer.print("ok");
				}
			} else {
				// "error_1" answers an unknown session ID.
				writer.print("error_1");
			}
			
			writer.flush();
			writer.close();
		} else {
			res.setContentType("text/html");
			
			Map map = WebUtils.createTemplateMap(req);
			
			// The export URL carries a random number and the current time, so each request gets a
			// distinct URL that no cache has served before.
			String pdfFileUrl = map.get("ServletURL") + "?op=export&sessionID=" + WebUtils.getHTTPParameter(req, "sessionID") + "&format=pdf" + "&frandom=" + Math.random() + System.currentTimeMillis();
			String codebase = WebUtils.getHTTPParameter(req, "codebase");
			// codebase=true gives a full-size object whose codebase points at the server's
			// resource op for the installer; otherwise the object has zero size, so nothing shows.
			if(codebase != null && codebase.equals("true")){
				String objectObj = "<OBJECT ID='PDFReader' WIDTH='100%' HEIGHT='100%' CLASSID='CLSID:CA8A9780-280D-11CF-A24D-444553540000'";
				objectObj += " codebase=\"" + map.get("ServletURL") + "?op=resource&resource=/AdobeReader.exe\">";
				objectObj += "<param name='src' value='" + pdfFileUrl + "'></OBJECT>";
				
				FRContext frContext = FRContext.getFRContext();
				PrintWriter writer = WebUtils.createPrintWriter(res, frContext.getServerConfigManager().getBasicManager().getServerCharset());
				writer.print(objectObj);
				writer.flush();
				writer.close();
			} else {
				String objectObj = "<OBJECT ID='PDFReader' WIDTH='0' HEIGHT='0' CLASSID='CLSID:CA8A9780-280D-11CF-A24D-444553540000'>";
				objectObj += "<param name='src' value='" + pdfFileUrl + "'></OBJECT>";
				
				FRContext frContext = FRContext.getFRContext();
				PrintWriter writer = WebUtils.createPrintWriter(res, frContext.getServerConfigManager().getBasicManager().getServerCharset());
				writer.print(objectObj);
				writer.flush();
				writer.close();
			}
		}
	}
	
	private static void dealWithPrint(HttpServletRequest req, HttpServletResponse res) throws Exception{
		// Plain "print" always answers with the full HTML page.
		dealWithPrint(req, res, true);
	}
	
	private static void dealWithPrint(HttpServletRequest req, HttpServletResponse res, boolean isTag) throws Exception{
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		
		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
		if(sessionIDInfor == null){
			return;
		}
		
		Iterator reportPageIterator = null;
		
		//选择打印模式，是打印全部，当前页，还是指定的页面
		String range = WebUtils.getHTTPParameter(req, "range");
		// range selects pages: "all" takes every session page, "current" takes the one at
		// pageIndex, and "specify" takes a comma list of page numbers counted from 1.
		if(range.equals("all")){
			reportPageIterator = sessionIDInfor.toReportPageIterator();
		} else if(range.equals("current")){
			int pageIndex = Integer.parseInt(WebUtils.getHTTPParameter(req, "pageIndex"));
			List reportPageList = new ArrayList();
			reportPageList.add(sessionIDInfor.getIndexAndReportPage(pageIndex).getReportPage());
			reportPageIterator = reportPageList.iterator();
		} else if(range.equals("specify")){
			String specifiedString = WebUtils.getHTTPParameter(req, "specify");
			List reportPageList = new ArrayList();
			// The list is sorted and duplicates are dropped, then each number is reduced by one.
			// Example: "3,1,3" gives [1,3], that is pages 0 and 2.
			IntList intList = IntList.toIntListDecimal(specifiedString, ',');
			intList.sort();
			intList.removeEqual();
			for(int i = 0; i < intList.size(); i++){
				reportPageList.add(sessionIDInfor.getIndexAndReportPage(intList.get(i) - 1).getReportPage());
			}
			reportPageIterator = reportPageList.iterator();
		}
		
		FRContext frContext = FRContext.getFRContext();
		PrintWriter writer = WebUtils.createPrintWriter(res, frContext.getServerConfigManager().getBasicManager().getServerCharset());
		// The HTML wrapper is written only in tag mode; print_ requests get just the true/false
		// answer.
		if (isTag) {
			res.setContentType("text/html");
			
			writer.println("<html><head>");
			writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\">");
			writer.println("<link rel='stylesheet' href='" + WebUtils.createHttpURL(req) + "?op=resource&resource=/com/fr/web/core/reportPage.css' type='text/css'>");
			writer.println("<title>" + Inter.getLocText("Server Print")+ "</title>");
			writer.println("</head><body bgcolor='#FFFFFF'><center>");		
		}
		
		try {
			String tmpServerPrinter = WebUtils.getHTTPParameter(req, "serverPrinter");		

            ListMap printerAliasListMap = frContext.getServerConfigManager().getPrinterAliasListMap();
            // A configured alias is replaced by the printer name it maps to; names with no alias
            // are used as given.
            if (printerAliasListMap != null && printerAliasListMap.get(tmpServerPrinter) != null) {
                tmpServerPrinter = printerAliasListMap.get(tmpServerPrinter).toString();
            }

            // A missing or empty printer name prints with GraphHelper's call that takes no printer
            // argument.
            if (tmpServerPrinter != null && tmpServerPrinter.length() > 0) {
                GraphHelper.print(reportPageIterator, false, tmpServerPrinter);
			} else {
				GraphHelper.print(reportPageIterator, false);
			}
			
			if (isTag) {
				writer.println(Inter.getLocText("Print")+ " " + Inter.getLocText("Successfully")+ ".</center>" );
			} else {
				writer.print(true);
			}
		} catch(PrinterException exp) {
			exp.printStackTrace();
			if (isTag) {
				writer.println(Inter.getLocText("Print")+ " " + Inter.getLocText("Failed")+ ".</center>" );
			} else {
				writer.print(false);
			}
		}
		
		if (isTag) {
			writer.println("<br>");
			writer.println("<form><center><input type='button' value='" + Inter.getLocText("Close")+ "'" + " onClick='window.close();'></form></center>");
			writer.println("</body></html>");
		}
		
		writer.flush();
		writer.close();
	}
	
	private static void dealWithExport(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
		if(sessionIDInfor == null){
			return;
		}
		
		Report currentReport = sessionIDInfor.getReport();
		// When the session marks its pages as built from the executed report, that report is the
		// one exported.
		if(sessionIDInfor.isGenerateReportPageFromExecutedReport()){
			currentReport = sessionIDInfor.getExecutedReport();
		}
		
		// Unlike the direct reportlet export, embedding here is off unless fr_embedded is "true"
		// in any case.
		boolean isEmbeded = false;
		String embedded = WebUtils.getHTTPParameter(req, "fr_embedded");
		if (embedded != null && embedded.equalsIgnoreCase("true")) {
			isEmbeded = true;
		}
		
		dealWithExportInner(req, res, currentReport, WebUtils.getHTTPParameter(req, "format"), isEmbeded);
	}
	
	private static void dealWithExportInner(HttpServletRequest req, HttpServletResponse res, Report report, String format, boolean isEmbeded) throws Exception{
		Exporter exporter;
		// Resets buffer and headers, so the text/html type set in dealWithRequest does not reach a
		// binary download.
		res.reset();
		if(format.equalsIgnoreCase("PDF")) {
			res.setContentType("application/pdf");
			res.setHeader("extension","pdf");
			// Only PDF varies its disposition with isEmbeded; embedded output avoids the
			// attachment type, and every other format is always sent as an attachment.
			if (isEmbeded) {
				res.setHeader("Content-Disposition", "anyword; filename=report.pdf");
			} else {
				res.setHeader("Content-disposition", "attachment; filename=report.pdf");
			}
			exporter = new PDFExporter(res.getOutputStream());		
		}else if(format.equalsIgnoreCase("Excel")){
			res.setContentType("application/x-excel");
			res.setHeader("extension","xls");
			res.setHeader("Content-disposition", "attachment; filename=report.xls");
			exporter = new ExcelExporter(res.getOutputStream());
		}else if(format.equalsIgnoreCase("SVG")){
			res.setContentType("image/svg+xml");
			res.setHeader("extension","svg");
			res.setHeader("Content-disposition", "attachment; filename=report.svg");
			exporter = new SVGExporter(res.getOutputStream());
		} else if(format.equalsIgnoreCase("CSV")){
			res.setContentType("application/octet-stream");
			res.setHeader("extension","csv");
			res.setHeader("Content-disposition", "attachment; filename=report.csv");
			exporter = new CSVExporter(res.getOutputStream());
			// CSV and text output use the server charset, so the file's encoding matches the rest
			// of the server's text.
			FRContext frContext = FRContext.getFRContext();
			((CSVExporter)exporter).setCharSet(frContext.getServerConfigManager().getBasicManager().getServerCharset());
		} else if(format.equalsIgnoreCase("Text")){
			res.setContentType("application/octet-stream");
			res.setHeader("extension","txt");
			res.setHeader("Content-disposition", "attachment; filename=report.txt");
			exporter = new TextExporter(res.getOutputStream());
			FRContext frContext = FRContext.getFRContext();
			((TextExporter)exporter).setCharSet(frContext.getServerConfigManager().getBasicManager().getServerCharset());
		} else {
			// An unknown format answers with an error and creates no exporter.
			WebUtils.error(req, res, "Cannot recognize the specifed export format:" + format);
			return;
		}
		
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		if(sessionID != null){
			Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
			SessionIDInfor sessionIDInfor = (SessionIDInfor)(sessionIDMap.get(sessionID));
			// With a session, PDF ignores the report argument and exports every page the session
			// holds, so the PDF matches the pages shown.
			if(exporter instanceof PDFExporter){
				//export all session pages
				try{
					exporter.exportReport(sessionIDInfor.toReportPageIterator());
				} catch (Exception exp){
					FRCoreContext.log(exp);
					WebUtils.error(req, res, exp);
				}
				// Clearing the flag, even after a failed export, lets a waiting fr_pdfprint check
				// return "ok".
				sessionIDInfor.setCheckedPDFPrint(false);
				return;
			} else if(exporter instanceof ExcelExporter){
				// With a session, the spreadsheet export uses the already executed report instead
				// of the one passed in.
				report = sessionIDInfor.getExecutedReport();
			}
		} else if(exporter instanceof ExcelExporter){
			report = ((Report)report.clone()).execute();	//clone,否则会将原来的也算了.
		}
		
		try{
			// Every other format, and both session-less cases, export the report chosen above.
			exporter.exportReport(report);
		} catch (Exception exp){
			FRCoreContext.log(exp);
			WebUtils.error(req, res, exp);
		}
	}

	/**
	 * 发送邮件
	 * @param req 请求
	 * @param res 响应
	 * @throws Exception 由servlet处理
	 */
	private static void dealWithEmail(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		res.setContentType("text/html");
		// The HTML head is written before the session lookup.
		FRContext frContext = FRContext.getFRContext();
		
		PrintWriter writer = WebUtils.createPrintWriter(res, frContext.getServerConfigManager().getBasicManager().getServerCharset());
		writer.println("<html><head>");
		writer.println("<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\">");
		writer.println("<link rel='stylesheet' href='" + WebUtils.createHttpURL(req) + "?op=resource&resource=/com/fr/web/core/reportPage.css' type='text/css'>");		
		writer.println("<title>" + Inter.getLocText("Email")+ "</title>");
		writer.println("</head><body>");
		
		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor sessionIDInfor = (SessionIDInfor)sessionIDMap.get(sessionID);
		if(sessionIDInfor == null){
			return;
		}
		String reportletPath = sessionIDInfor.getReportletPath();
		
		String ext = "";
		String format = WebUtils.getHTTPParameter(req, "format");
		// Maps format to file extension; HTML maps to "zip".
		if(format.equalsIgnoreCase("PDF")) {
			ext = "pdf";
		} else if(format.equalsIgnoreCase("Excel")){
			ext = "xls";
		} else if(format.equalsIgnoreCase("SVG")){
			ext = "svg";
		} else if (format.equalsIgnoreCase("HTML")){
			ext = "zip";
		} else if (format.equalsIgnoreCase("CSV")){
			ext = "csv";	
		} else if (format.equalsIgnoreCase("Text")){
			ext = "txt";
		}
		// The attachment goes in a fresh timestamped folder under the cache directory. Example:
		// reportlet "sales.cpt" as PDF gives _<millis>/sales.cpt.pdf.
		File attachFile = new File(frContext.getCacheDirectory(), "_" + System.currentTimeMillis() + File.separator + reportletPath + "." + ext);
		
		int i = 0;
		// On a clash, a new timestamp and a counter suffix are tried until a free name is found:
		// _0, then _1, and so on.
		while(attachFile.exists()){
			attachFile = new File(frContext.getCacheDirectory(), "_" + System.currentTimeMillis() + File.separator + reportletPath + "_" + i + "." + ext);
			i++;
		}
		// Parent folders are created first; reportletPath may itself contain sub-folders.
		Utils.mkdirs(attachFile.getParentFile());
		FileOutputStream attachFileOutput = new FileOutputStream(attachFile);
		Exporter exporter = null;
		if (format.equalsIgnoreCase("PDF")){
			exporter = new PDFExporter(attachFileOutput);
		} else if(format.equalsIgnoreCase("Excel")){
			exporter = new ExcelExporter(attachFileOutput);
		} else if(format.equalsIgnoreCase("SVG")){
			exporter = new SVGExporter(attachFileOutput);
		} else if (format.equalsIgnoreCase("CSV")){
			exporter = new CSVExporter(attachFileOutput);
		} else if (format.equalsIgnoreCase("Text")){
			exporter = new TextExporter(attachFileOutput);
		}
		try{
			if(exporter != null){
				// Sources match the download export: PDF from session pages, the spreadsheet from
				// the executed report, the rest from the stored report.
				if(exporter instanceof PDFExporter){
					exporter.exportReport(sessionIDInfor.toReportPageIterator());
				} else if(exporter instanceof ExcelExporter){
					exporter.exportReport(sessionIDInfor.getExecutedReport());
				} else {
					exporter.exportReport(sessionIDInfor.getReport());
				}
			}
			// The file and its folder are only scheduled for deletion at JVM exit; they stay on
			// disk until then.
			attachFile.deleteOnExit();
			attachFile.getParentFile().deleteOnExit();			
		} catch (Exception exp){
			FRCoreContext.log(exp);
			writer.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
			writer.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
			writer.println("<pre>");
			exp.printStackTrace(writer);
			writer.println("</pre>");
			writer.println("<br>");
			writer.println("</body></html>");
			writer.flush();
			writer.close();
			return;
		} finally {
			// The stream is closed on both paths, and before mailing, so the attached file is
			// complete.
			attachFileOutput.close();
		}
		try{
			ReportWebAttr reportWebAttr = frContext.getServerConfigManager().getReportWebAttr();
			// The SMTP host and login come from server web settings, not from the request.
			MailHelper.setSMTPHost(reportWebAttr.getMailHost(), reportWebAttr.getUser(), reportWebAttr.getPassword());
			// Recipients, sender, subject and message all come straight from request parameters.
			MailHelper.send(WebUtils.getHTTPParameter(req, "to"), WebUtils.getHTTPParameter(req, "cc"),
					WebUtils.getHTTPParameter(req, "bcc"), WebUtils.getHTTPParameter(req, "from"),
					WebUtils.getHTTPParameter(req, "subject"), WebUtils.getHTTPParameter(req, "message"),
					attachFile);			
			writer.println("Send successfully...<br>");
		} catch (Exception exp){
			FRCoreContext.log(exp);
			writer.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
			writer.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
			writer.println("<p>");
			writer.println("<pre>");
			writer.println("Send failed...");
			exp.printStackTrace(writer);
			writer.println("</pre>");
			writer.println("</body></html>");
			writer.flush();
			writer.close();			
			return;
		}
		writer.println("<form><input type=\"button\" value=\"Back\" onClick=\"history.back();\">");
		writer.println("<input type=\"button\" value=\"Close\" onClick=\"window.close();\"></form>");
		writer.println("</body></html>");
		writer.flush();
		writer.close();
	}

	/**
	 * A path with no "/" or "\" and no .cpt or .fwb ending is loaded as a class that must
	 * implement Reportlet. Example: "com.x.Sales" is a class, "demo/a.cpt" and "a.cpt" are
	 * templates.
	 */
	public static Reportlet initReportletFromPath(String reportletPath) throws Exception{
		Reportlet reportlet;
		if(reportletPath.indexOf("/") == -1 && reportletPath.indexOf("\\") == -1 && 
				!reportletPath.toLowerCase().endsWith(".cpt") && !reportletPath.toLowerCase().endsWith(".fwb")){
			Class reportletClass = FRCoreContext.classForNameWithClasses(reportletPath);
			if(!Reportlet.class.isAssignableFrom(reportletClass)){
				throw new ReportletException("Not found reportlet: " + reportletPath);
			}
			// newInstance needs a public no-argument constructor, and its exceptions are passed to
			// the caller.
			reportlet = (Reportlet)reportletClass.newInstance();
		} else {
			reportlet = new TemplateReportlet();			
		}		
		ReportletConfig reportletConf = new ReportletConfigImpl();
		// Every reportlet, class or template, is initialised with a new config before it is
		// returned.
		reportlet.init(reportletConf);
		return reportlet;
	}
	
	/**
	 * Answers the reportlet, made with the request's parameters, as template XML for the edit body.
	 */
	private static void dealWithEditGetXML(HttpServletRequest req, HttpServletResponse res) throws Exception{
		String reportletPath = WebUtils.getHTTPParameter(req, "reportlet");
		if(reportletPath == null){
			throw new ReportletException("Not found reportlet path: " + reportletPath);
		}
		// The report is built afresh from the request, with no session, so the XML reflects only
		// this request's parameters.
		Report report = initReportletFromPath(reportletPath).createReport(WebUtils.createReportletRequest(req));
		res.setContentType("text/xml");
		OutputStream output = res.getOutputStream();
		new TemplateExporter(output).exportReport(report);
		output.close();
	}

	private static void dealWithVerify(HttpServletRequest req, HttpServletResponse res){
		// sheetIndex is required; its absence or a non-numeric value throws before the try below.
		int sheetIndex = Integer.parseInt(WebUtils.getHTTPParameter(req, "sheetIndex"));
		String sessionID = WebUtils.getHTTPParameter(req, "sessionID");
		Map sessionIDMap = FRCoreContext.getFRCoreContext().getSessionIDMap();
		SessionIDInfor infor = (SessionIDInfor)sessionIDMap.get(sessionID);
        Report storedReport = infor.getExecutedReport();
		
		String xml = WebUtils.getHTTPParameter(req, "xml");
		try{
			// "UTF8" is an accepted alias of UTF-8 in Java, so this matches the encoding used in
			// applyExecutedReportData.
			ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes("UTF8"));
	        TemplateImporter importer = new TemplateImporter(input);
	        
	        Report report = importer.generateReport();
            input.close();
            
            // A posted single sheet against a stored workbook has its values merged into sheet
            // sheetIndex, skipping byte[] cells, and is then checked there, after recalculation.
            if(report instanceof WorkSheet && storedReport instanceof WorkBook){
                // The entered values go into the session's executed sheet, which holds the verifiers.
                Report sheet = ((WorkBook)storedReport).getReport(sheetIndex);
                for(int c = 0; c < report.getCellElementCount(); c++){
                    CellElement cell = report.getCellElement(c);
                    if(!(sheet.getCellValue(cell.getColumn(), cell.getRow()) instanceof byte[])){
                        sheet.setCellValue(cell.getColumn(), cell.getRow(), cell.getValue());
                    }
                }
                storedReport.recalculate();
                report = sheet;
            }
	        
	        // Failed verifiers from all sheets are gathered into one list; a null result from a
	        // sheet counts as none.
	        List valueVerifyResultList = new ArrayList();
	        if(report instanceof WorkBook){
	        	WorkBook workBook = (WorkBook)report;
	        	for(int r = 0; r < workBook.getReportCount(); r++){
	        		Report tmpReport = workBook.getReport(r);
	        		ValueVerifier[] tmpValueVerifier = tmpReport.checkFailedValueVerifiers();
	        		if(tmpValueVerifier != null){
						for(int v = 0; v < tmpValueVerifier.length; v++){
							valueVerifyResultList.add(tmpValueVerifier[v]);
						}        			
	        		}
	        	}
	        } else {
	        	ValueVerifier[] tmpValueVerifier = report.checkFailedValueVerifiers();
	        	if(tmpValueVerifier != null){
	        		for(int v = 0; v < tmpValueVerifier.length; v++){
	        			valueVerifyResultList.add(tmpValueVerifier[v]);
	        		}        			
	        	}
	        }
	        
            // The answer is a new empty sheet whose write settings hold only the failed verifiers;
            // when all pass it carries none.
            WorkSheet workSheet = new WorkSheet();
            ReportWriteAttr reportWriteAttr = new ReportWriteAttr();
            for(int i = 0; i < valueVerifyResultList.size(); i++){
                reportWriteAttr.addValueVerifier((ValueVerifier)valueVerifyResultList.get(i));
            }
            workSheet.setReportWriteAttr(reportWriteAttr);
            
            res.setContentType("text/xml");
            OutputStream output = res.getOutputStream();
            TemplateExporter templateExporter = new TemplateExporter(output);
            templateExporter.exportReport(workSheet);
            output.close();
		} catch (Exception e){
			// Errors are only printed, so the client can get an empty or partial XML body.
			e.printStackTrace();
		}
	}

    private static void dealWithTest(HttpServletResponse res) throws IOException {
        // Always UTF-8, fixed text, and no session or settings are needed, so the op confirms the
        // servlet answers.
        PrintWriter writer = WebUtils.createPrintWriter(res, "UTF-8");
        writer.println("ReportServer installed successfully!");
        writer.flush();
        writer.close();
    }
    
    //先要求支持TextCellEditor和ComboBoxCellEditor
    private static void readParametersDialog(Parameter[] parameters, Map map, HttpServletResponse res) throws Exception {
    	StringBuffer parametersString = new StringBuffer();
    	for(int i = 0; i < parameters.length; i++){
    		Parameter parameter = parameters[i];
    		CellEditorDef cellEditorDef = parameter.getCellEditorDef();
    		// A parameter with no editor, or a text editor, becomes a table row with an input
    		// named after it and its current value inserted unescaped.
    		if(cellEditorDef == null || cellEditorDef instanceof TextCellEditorDef){
				parametersString.append("<tr><td width=40% align=left>" + parameter.getName() + "</td>"
						+ "<td width=60% align=left>" + "<INPUT TYPE=text VALUE=\"" + parameter.getValue() + "\" NAME=\""
						+ parameter.getName() + "\" SIZE=15>" + " </td></tr>");
			} else if(cellEditorDef instanceof ComboBoxCellEditorDef){
				ComboBoxCellEditorDef comboBoxCellEditor = (ComboBoxCellEditorDef)cellEditorDef;
				comboBoxCellEditor.getMap();
				
			}
    	}
    	
    	// The rows are handed to the parameters.html template under the ParameterMessage key and
    	// rendered in UTF-8.
    	map.put("ParameterMessage", parametersString.toString());
    	
    	PrintWriter writer = WebUtils.createPrintWriter(res, "UTF-8");
    	ReportUtils.dealWithTemplate("/com/fr/web/core/dialog/parameters.html", writer, map);
    	writer.flush();
    	writer.close();
    }
}
