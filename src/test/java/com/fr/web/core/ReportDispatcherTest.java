/*
 * Starts an embedded Jetty over a temporary web root holding one template, with ReportServlet
 * reached at /WebReport/ReportServer, then drives the servlet with real HTTP requests. Each test
 * builds parameters, sends them through dispatch, and checks the decoded text or, for binary
 * answers, the lastType and lastBody left by that call. Tests that need their own template save it
 * with saveTemplate into the reportlets folder the servlet reads, and open sessions through
 * openSession or openWriteSession. The server, its session map and the registered databases are
 * shared by all tests in the class, so the first test compares the session count with the count
 * before it.
 */
package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.SubmitForm;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.report.painter.form.ButtonFormObject;
import com.fr.report.painter.form.CheckBoxFormObject;
import com.fr.report.painter.form.TextFormObject;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportWebAttr;
import com.fr.report.ReportWriteAttr;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.WriteSQLAttr;
import com.fr.base.ColumnRow;
import com.fr.data.UpdateInsertRow;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.NameDatabase;
import com.fr.web.ReportServlet;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ReportDispatcher answering HTTP requests through ReportServlet in an embedded Jetty.
 */
public class ReportDispatcherTest {

	/**
	 * Started once for the class and stopped after all its tests.
	 */
	private static Server server;

	/**
	 * Full servlet address including the port Jetty chose; set at startup.
	 */
	private static String url;

	/**
	 * Content-Type of the last answer, set by dispatch, for tests that check binary exports.
	 */
	private static String lastType;

	/**
	 * Raw bytes of the last answer, used where the body is not text (Excel, PNG).
	 */
	private static byte[] lastBody;

	@BeforeClass
	public static void startServer() throws Exception {
		// The canonical form resolves relative parts and links, so the resource base is an
		// absolute, resolved path.
		File root = Files.createTempDirectory("webapp").toFile().getCanonicalFile();
		WorkSheet workSheet = new WorkSheet();
		// The angle brackets show that the HTML page escapes cell text while CSV keeps it as it
		// is.
		workSheet.addCellElement(new CellElement(0, 0, "Sales <2024>"));
		workSheet.addCellElement(new CellElement(1, 1, new Integer(42)));
		// Cell positions are (column, row): 42 sits at B2, so this formula at B3 yields 84.
		workSheet.addCellElement(new CellElement(1, 2, new Formula("=B2*2")));
		// The sub folder is made here; saveTemplate later writes into it without creating it.
		File template = new File(root, "WEB-INF/reportlets/sub/demo.cpt");
		template.getParentFile().mkdirs();
		OutputStream output = new FileOutputStream(template);
		new TemplateExporter(output).exportReport(workSheet);
		output.close();
		// Port 0 lets Jetty pick a free port; the real port is read after start.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(server, "/WebReport", ServletContextHandler.SESSIONS);
		context.setResourceBase(root.getPath());
		// Init order 0 loads the servlet when the server starts, not on the first request.
		context.addServlet(ReportServlet.class, "/ReportServer").setInitOrder(0);
		server.start();
		url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/WebReport/ReportServer";
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void templateReportletOpensSessionAndWritesFirstPage() throws Exception {
		// Taken before the request, because other tests add sessions to the same map.
		int sessionCount = FRCoreContext.getFRCoreContext().getSessionIDMap().size();
		Map params = new HashMap();
		params.put("reportlet", "sub/demo.cpt");
		String html = dispatch(params);

		assertTrue(html.indexOf("Sales &lt;2024&gt;") >= 0);
		assertTrue(html.indexOf(">42<") >= 0);
		assertEquals(sessionCount + 1, FRCoreContext.getFRCoreContext().getSessionIDMap().size());

		// The session id is read from the first sessionID= link in the page, up to the next &.
		String sessionID = html.substring(html.indexOf("sessionID=") + "sessionID=".length());
		sessionID = sessionID.substring(0, sessionID.indexOf('&'));
		params = new HashMap();
		params.put("op", "reportpage");
		params.put("sessionID", sessionID);
		// The demo report has one page, so page number 5 lies past the end and still shows the 42.
		params.put("pn", "5");
		assertTrue(dispatch(params).indexOf(">42<") >= 0);
	}

	@Test
	public void reportletWithFormatIsExported() throws Exception {
		Map params = new HashMap();
		params.put("reportlet", "sub/demo.cpt");
		params.put("format", "CSV");
		// Two columns per row: row 0 holds the title and an empty cell, row 1 the 42, row 2 the
		// formula's 84. Lines end with CRLF and the title is not escaped.
		assertEquals("Sales <2024>,\r\n,42\r\n,84\r\n", dispatch(params));
	}

	@Test
	public void valuesSentAsReportXMLAreMergedAndRecalculated() throws Exception {
		String sessionID = openWriteSession("sub/demo.cpt");
		Map params = new HashMap();
		params.put("op", "write_readContent");
		params.put("sessionID", sessionID);
		params.put("reportIndex", "0");
		// Sets B2 to 50 and A2 to text with a non-ASCII letter, which must survive form encoding
		// and UTF-8 decoding.
		params.put("reportXML", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Report class=\"com.fr.report.WorkBook\">"
				+ "<Report name=\"\" class=\"com.fr.report.WorkSheet\"><C c=\"1\" r=\"1\"><O t=\"I\"><![CDATA[50]]></O></C>"
				+ "<C c=\"0\" r=\"1\"><O t=\"S\"><![CDATA[Z\u00fcrich]]></O></C></Report></Report>");
		String content = dispatch(params);
		assertTrue(content.indexOf(">Z\u00fcrich</td>") >= 0);
		// The B3 formula is recalculated from the new value: 50 * 2 = 100.
		assertTrue(content.indexOf("cv=\"100\"") >= 0);
	}

	/**
	 * The entry page's submit merges the entered values and writes each row to the table the
	 * write attributes name: the existing key is updated, the appended row inserted.
	 */
	@Test
	public void submittedValuesAreWrittenToTheDatabase() throws Exception {
		// This local url shadows the server field only inside this method; dispatch still posts to
		// the servlet. DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection
		// is open.
		String url = "jdbc:h2:mem:dispatchsubmit;DB_CLOSE_DELAY=-1";
		java.sql.Connection connection = java.sql.DriverManager.getConnection(url, "sa", "");
		connection.createStatement().execute("create table t(id int primary key, amount int)");
		connection.createStatement().execute("insert into t values(1, 10)");
		// Registered under the name submitdb, which both the table data and the write attributes
		// look up.
		JDBCDatabase database = new JDBCDatabase("org.h2.Driver", url, "sa", "");
		database.setName("submitdb");
		FRContext.getFRContext().getDatasourceManager().addDatabase(database);
		WorkSheet workSheet = new WorkSheet();
		workSheet.putTableData("ds", new DBTableData(new NameDatabase("submitdb"), 0, "select id, amount from t"));
		UpdateInsertRow row = new UpdateInsertRow();
		// Column 0 reads id and column 1 reads amount; each cell is appendable, so the entry page
		// may add rows below row 0.
		for (int c = 0; c < 2; c++) {
			DSColumn dsColumn = new DSColumn();
			dsColumn.setDSName("ds");
			dsColumn.setColumn(Column.createColumn(c));
			dsColumn.setType(DSColumn.SELECT);
			CellElement cellElement = new CellElement(c, 0, dsColumn);
			cellElement.getCellExpandAttr().setDirection(0);
			cellElement.setCellWriteAttr(new CellWriteAttr());
			cellElement.getCellWriteAttr().setAppendable(true);
			workSheet.addCellElement(cellElement);
			// Maps the table columns to cells A1 and B1; the names are upper case, as H2 stores
			// unquoted identifiers.
			row.putColumnNameValue(c == 0 ? "ID" : "AMOUNT", new ColumnRow(c, 0));
		}
		// ID is the key: a row whose id exists is updated, and any other row is inserted.
		row.addKeyColumnName("ID");
		WriteSQLAttr writeSQLAttr = new WriteSQLAttr();
		writeSQLAttr.setDSName("submitdb");
		// Upper-case T matches the table created as t, because H2 folds unquoted names to upper
		// case.
		writeSQLAttr.setTableName("T");
		writeSQLAttr.setUpdateInsertRow(row);
		workSheet.setReportWriteAttr(new ReportWriteAttr());
		workSheet.getReportWriteAttr().addWriteSQLAttr(writeSQLAttr);
		saveTemplate(workSheet, "sub/entry.cpt");

		Map params = new HashMap();
		String sessionID = openWriteSession("sub/entry.cpt");
		params.put("op", "write_appendRow");
		params.put("sessionID", sessionID);
		params.put("reportIndex", "0");
		params.put("column", "0");
		params.put("row", "0");
		// Appends a row below the cell at column 0, row 0; the answer has an empty body.
		assertEquals("", dispatch(params));
		// The same map is reused, so the submit keeps the session, report index, column and row
		// from the append.
		params.put("op", "write_submit");
		// Row 0 changes the amount of the existing id 1 from 10 to 15; row 1, the appended row,
		// holds id 2 with amount 20.
		params.put("reportXML", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Report class=\"com.fr.report.WorkBook\">"
				+ "<Report name=\"\" class=\"com.fr.report.WorkSheet\"><C c=\"1\" r=\"0\"><O t=\"I\"><![CDATA[15]]></O></C>"
				+ "<C c=\"0\" r=\"1\"><O t=\"I\"><![CDATA[2]]></O></C><C c=\"1\" r=\"1\"><O t=\"I\"><![CDATA[20]]></O></C></Report></Report>");
		dispatch(params);

		java.sql.ResultSet rs = connection.createStatement().executeQuery("select id, amount from t order by id");
		StringBuffer rows = new StringBuffer();
		while (rs.next()) {
			rows.append(rs.getInt(1)).append('=').append(rs.getInt(2)).append(' ');
		}
		// Ordered by id, the result shows that both the update and the insert reached the table.
		assertEquals("1=15 2=20 ", rows.toString());
		connection.close();
	}

	/**
	 * The entry page asks op=verify with a sheet's entered values: a check they break is answered.
	 */
	@Test
	public void verifyAnswersTheChecksTheEnteredValuesBreak() throws Exception {
		WorkSheet workSheet = new WorkSheet();
		// C3 is column 2, row 2, the cell that the check formula names.
		workSheet.addCellElement(new CellElement(2, 2, new Integer(10)));
		workSheet.setReportWriteAttr(new ReportWriteAttr());
		workSheet.getReportWriteAttr().addValueVerifier(new ValueVerifier("C3<100", "Amount too large"));
		saveTemplate(workSheet, "sub/verify.cpt");

		Map params = new HashMap();
		String sessionID = openWriteSession("sub/verify.cpt");
		params.put("op", "verify");
		params.put("sessionID", sessionID);
		params.put("sheetIndex", "0");
		String sheet = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Report name=\"\" class=\"com.fr.report.WorkSheet\">"
				+ "<C c=\"2\" r=\"2\"><O t=\"D\"><![CDATA[%s]]></O></C></Report>";
		// 150 breaks C3<100, so the answer carries the check's message.
		params.put("xml", String.format(sheet, "150"));
		assertTrue(dispatch(params).indexOf("message=\"Amount too large\"") >= 0);
		params.put("xml", String.format(sheet, "50"));
		// 50 passes the check, so no ValueVerifier element is answered.
		assertFalse(dispatch(params).indexOf("<ValueVerifier") >= 0);
	}

	/**
	 * A sheet or workbook template that keeps its own web attributes gives the page their title.
	 */
	@Test
	public void templatesOwnWebTitleIsThePageTitle() throws Exception {
		WorkBook workBook = new WorkBook();
		workBook.addReport(new WorkSheet());
		workBook.addReport(new WorkSheet());
		// One plain sheet and one workbook of two sheets, so both template kinds are covered.
		Report[] templates = {new WorkSheet(), workBook};
		for (int i = 0; i < templates.length; i++) {
			templates[i].setReportWebAttr(new ReportWebAttr());
			templates[i].getReportWebAttr().setTitle("Title " + i);
			templates[i].getReportWebAttr().setSpecifiedToolbar(true);
			saveTemplate(templates[i], "sub/titled" + i + ".cpt");
			Map params = new HashMap();
			params.put("reportlet", "sub/titled" + i + ".cpt");
			// The class name as the failure message shows which template kind lost its title.
			assertTrue(templates[i].getClass().getName(), dispatch(params).indexOf("<title>Title " + i + "</title>") >= 0);
		}
	}

	@Test
	public void unknownSessionAnswersSessionPage() throws Exception {
		Map params = new HashMap();
		params.put("op", "reportpage");
		// An id that no open session has.
		params.put("sessionID", "0_0");
		String html = dispatch(params);
		assertTrue(html.indexOf("Session timed out") >= 0);
		assertFalse(html.indexOf(">42<") >= 0);
	}

	@Test
	public void textResourceIsFilledAsTemplate() throws Exception {
		Map params = new HashMap();
		params.put("op", "resource");
		params.put("resource", "/com/fr/web/core/js/common.js");
		String js = dispatch(params);
		// The script is filled in with the servlet's path, the context path plus the mapping.
		assertTrue(js.indexOf("var FR_SERVLET = \"/WebReport/ReportServer\";") >= 0);
	}

	@Test
	public void savedTemplateIsListedAndShownButPathsOutsideReportletsAreRefused() throws Exception {
		WorkSheet workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(0, 0, "Saved"));
		ByteArrayOutputStream template = new ByteArrayOutputStream();
		new TemplateExporter(template).exportReport(workSheet);
		Map params = new HashMap();
		params.put("op", "fr_file_save");
		params.put("path", "WEB-INF/reportlets/sub/saved.cpt");
		// With a body, dispatch puts the parameters in the query string and sends the template
		// bytes as text/xml.
		dispatch(params, template.toByteArray());

		// The map keeps op and path from the save, and both are overwritten for the listing.
		params.put("op", "fr_file_list");
		params.put("path", "WEB-INF/reportlets/sub");
		String list = dispatch(params);
		// The saved template and the one written at startup sit in the same folder.
		assertTrue(list.indexOf("<File name=\"saved.cpt\" directory=\"false\"/>") >= 0);
		assertTrue(list.indexOf("<File name=\"demo.cpt\" directory=\"false\"/>") >= 0);
		params.put("path", "WEB-INF/reportlets");
		assertTrue(dispatch(params).indexOf("<File name=\"sub\" directory=\"true\"/>") >= 0);

		params = new HashMap();
		params.put("reportlet", "sub/saved.cpt");
		params.put("format", "CSV");
		// The saved template is served like any other; its one cell gives one CSV line.
		assertEquals("Saved\r\n", dispatch(params));

		params = new HashMap();
		params.put("op", "fr_file_save");
		// The .. leads out of reportlets into WEB-INF itself.
		params.put("path", "WEB-INF/reportlets/../escaped.cpt");
		assertTrue(dispatch(params, template.toByteArray()).indexOf("Path not under") >= 0);
		// This is where that path would have landed: the real path is the WEB-INF folder, as the
		// listing above shows.
		assertFalse(new File(FRCoreContext.getFRCoreContext().getRealPath(), "escaped.cpt").exists());
	}

	/**
	 * op=reportpage shows the page pn names; a number past the end shows the last page.
	 */
	@Test
	public void reportPageShowsPageNumberAndClampsPastTheEnd() throws Exception {
		WorkSheet workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(0, 0, "FirstPage"));
		// Row 100 lies far enough below row 0 to fall on a second page.
		workSheet.addCellElement(new CellElement(0, 100, "SecondPage"));
		saveTemplate(workSheet, "sub/twopages.cpt");
		String sessionID = openSession("sub/twopages.cpt");
		Map params = new HashMap();
		params.put("op", "reportpage");
		params.put("sessionID", sessionID);
		// Page numbers count from 0, so pn=1 is the second page.
		params.put("pn", "1");
		String html = dispatch(params);
		assertTrue(html.indexOf(">SecondPage<") >= 0);
		assertFalse(html.indexOf(">FirstPage<") >= 0);
		params.put("pn", "9");
		// A number past the two pages shows the last page.
		assertTrue(dispatch(params).indexOf(">SecondPage<") >= 0);
	}

	/**
	 * The entry page fills the blank rows below the last cell, each with its own height.
	 */
	@Test
	public void entryPageGivesTrailingBlankRowsTheirOwnHeights() throws Exception {
		WorkSheet workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(0, 0, 1, 3, "Merged"));
		workSheet.addCellElement(new CellElement(1, 0, "Top"));
		workSheet.setRowHeight(2, 40);
		saveTemplate(workSheet, "sub/tallrow.cpt");
		Map params = new HashMap();
		params.put("op", "write_readContent");
		params.put("sessionID", openWriteSession("sub/tallrow.cpt"));
		params.put("reportIndex", "0");
		// The blank row written for row index 2 carries the 40-pixel height set above.
		assertTrue(dispatch(params).indexOf("height:40.0px;\" />") >= 0);
	}

	/**
	 * op=export writes the session's report in the named format, with its content type.
	 */
	@Test
	public void sessionIsExportedAsPDFExcelSVGAndText() throws Exception {
		Map params = new HashMap();
		params.put("op", "export");
		// One session serves all four exports below.
		params.put("sessionID", openSession("sub/demo.cpt"));

		params.put("format", "PDF");
		// PDF bodies begin with %PDF.
		assertTrue(dispatch(params).startsWith("%PDF"));
		assertEquals("application/pdf", lastType);
		params.put("format", "Excel");
		dispatch(params);
		assertEquals("application/x-excel", lastType);
		// Parsed from the raw bytes, because the workbook is binary, not text.
		HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(lastBody));
		// Row 1, cell 1 is B2, the template's 42; a delta of 0 demands the exact value.
		assertEquals(42, workbook.getSheetAt(0).getRow(1).getCell(1).getNumericCellValue(), 0);
		params.put("format", "SVG");
		assertTrue(dispatch(params).indexOf("<svg") >= 0);
		// startsWith allows a charset or another parameter after the media type.
		assertTrue(lastType.startsWith("image/svg+xml"));
		params.put("format", "Text");
		assertTrue(dispatch(params).indexOf("42") >= 0);
		assertTrue(lastType.startsWith("application/octet-stream"));
	}

	/**
	 * An unknown export format and a missing reportlet are answered with the error page.
	 */
	@Test
	public void unknownFormatAndMissingReportletAnswerErrorPage() throws Exception {
		Map params = new HashMap();
		params.put("reportlet", "sub/demo.cpt");
		params.put("format", "Word");
		// The expected text keeps the message's own spelling.
		assertTrue(dispatch(params).indexOf("Cannot recognize the specifed export format:Word") >= 0);
		// Without a format the reportlet is shown as a page, so the missing file is what fails.
		params.remove("format");
		params.put("reportlet", "sub/missing.cpt");
		assertTrue(dispatch(params).indexOf("Not found reportlet") >= 0);
	}

	/**
	 * An image cell is written as an op=image link that answers the image as PNG.
	 */
	@Test
	public void imageCellIsServedByOpImage() throws Exception {
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		// A single red pixel at (1, 1) checks that the served image keeps its pixels exactly,
		// which PNG does.
		image.setRGB(1, 1, Color.RED.getRGB());
		WorkSheet workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(0, 0, image));
		saveTemplate(workSheet, "sub/image.cpt");
		Map params = new HashMap();
		params.put("reportlet", "sub/image.cpt");
		String html = dispatch(params);
		// The link starts at ?op=image& and runs to the closing quote of its attribute; each &amp;
		// entity is turned back into &.
		String link = html.substring(html.indexOf("?op=image&"));
		link = link.substring(0, link.indexOf('"')).replaceAll("&amp;", "&");
		params = new HashMap();
		// The query after ? is split into name=value pairs, which become the next request's
		// parameters.
		String[] pairs = link.substring(1).split("&");
		for (int i = 0; i < pairs.length; i++) {
			params.put(pairs[i].substring(0, pairs[i].indexOf('=')), pairs[i].substring(pairs[i].indexOf('=') + 1));
		}
		dispatch(params);
		// lastBody holds the PNG bytes; the decoded text is not used.
		BufferedImage served = ImageIO.read(new ByteArrayInputStream(lastBody));
		assertEquals(4, served.getWidth());
		assertEquals(Color.RED.getRGB(), served.getRGB(1, 1));
	}

	/**
	 * A request naming a session keeps at most 30 sessions: the least recently used are dropped.
	 */
	@Test
	public void sessionsBeyondThirtyDropTheOldest() throws Exception {
		// Thirty-two sessions, two more than the limit; opening them names no session, so none is
		// dropped yet.
		String[] sessionIDs = new String[32];
		for (int i = 0; i < sessionIDs.length; i++) {
			sessionIDs[i] = openSession("sub/demo.cpt");
		}
		Map params = new HashMap();
		params.put("op", "reportpage");
		params.put("sessionID", sessionIDs[31]);
		// Naming the newest session trims the map to 30, which the count below checks.
		assertTrue(dispatch(params).indexOf(">42<") >= 0);
		assertEquals(30, FRCoreContext.getFRCoreContext().getSessionIDMap().size());
		params.put("sessionID", sessionIDs[0]);
		// Session 0, the first one opened, is gone.
		assertTrue(dispatch(params).indexOf("Session timed out") >= 0);
	}

	/**
	 * op=edit_getxml, which the edit body's scripts load, answers the reportlet as template XML
	 * made with the request's parameters.
	 */
	@Test
	public void editGetXMLAnswersTheReportletWithTheRequestParameters() throws Exception {
		WorkSheet workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(1, 0, "Edit me"));
		workSheet.setReportParameterAttr(new ReportParameterAttr());
		// The template's default region is north; the request below passes south.
		workSheet.getReportParameterAttr().addParameter(new DefaultParameter("region", "north"));
		saveTemplate(workSheet, "sub/edit.cpt");
		Map params = new HashMap();
		params.put("op", "edit_getxml");
		params.put("reportlet", "sub/edit.cpt");
		params.put("region", "south");
		// The answer is template XML in UTF-8, read back with the same importer used for saved
		// templates.
		Report report = new TemplateImporter(new ByteArrayInputStream(dispatch(params).getBytes("UTF-8"))).generateReport();
		// The answer comes back as a workbook, so the sheet is reached through getReport(0).
		assertEquals("Edit me", ((WorkBook) report).getReport(0).getCellValue(1, 0));
		// The request parameter overrides the default north.
		assertEquals("south", report.getParameters()[0].getValue());
	}

	/**
	 * A submit form's page is an HTML form with its definition, each form object as an input.
	 */
	@Test
	public void submitFormIsWrittenAsHTMLForm() throws Exception {
		SubmitForm submitForm = new SubmitForm();
		submitForm.getFormDefinition().setName("order");
		submitForm.getFormDefinition().setAction("http://host/save");
		submitForm.getFormDefinition().setMethod("get");
		TextFormObject text = new TextFormObject();
		text.setName("customer");
		text.setText("Ann");
		submitForm.addCellElement(new CellElement(0, 0, text));
		CheckBoxFormObject checkBox = new CheckBoxFormObject();
		checkBox.setName("gift");
		checkBox.setLabel("wrap");
		checkBox.setChecked(true);
		submitForm.addCellElement(new CellElement(0, 1, checkBox));
		// A button with no name or label is written with an empty name and value.
		submitForm.addCellElement(new CellElement(1, 1, new ButtonFormObject()));
		saveTemplate(submitForm, "sub/form.cpt");
		Map params = new HashMap();
		params.put("reportlet", "sub/form.cpt");
		String html = dispatch(params);
		assertTrue(html.indexOf("<form name=\"order\" action=\"http://host/save\" method=\"get\" target=\"_self\">") >= 0);
		assertTrue(html.indexOf("<input type=\"text\" name=\"customer\" value=\"Ann\">") >= 0);
		assertTrue(html.indexOf("<input type=\"checkbox\" name=\"gift\" value=\"wrap\" checked>") >= 0);
		int button = html.indexOf("<input type=\"submit\" name=\"\" value=\"\">");
		// The button must fall inside the form: after its start and before </form>.
		assertTrue(button > 0 && button < html.indexOf("</form>"));
	}

	private static void saveTemplate(Report workSheet, String path) throws Exception {
		// Writes under the servlet's real path plus reportlets/; the sub folder must already
		// exist, as made at startup.
		OutputStream output = new FileOutputStream(new File(FRCoreContext.getFRCoreContext().getRealPath(), "reportlets/" + path));
		new TemplateExporter(output).exportReport(workSheet);
		output.close();
	}

	private static String openSession(String path) throws Exception {
		Map params = new HashMap();
		params.put("reportlet", path);
		// Opening a reportlet without op creates a report session, whose id appears in the page's
		// sessionID= links.
		String html = dispatch(params);
		String sessionID = html.substring(html.indexOf("sessionID=") + "sessionID=".length());
		return sessionID.substring(0, sessionID.indexOf('&'));
	}

	private static String openWriteSession(String path) throws Exception {
		Map params = new HashMap();
		params.put("op", "write");
		params.put("reportlet", path);
		String html = dispatch(params);
		// 17 is the length of var sessionID = " (3 + 1 + 9 + 1 + 1 + 1 + 1), so the id starts
		// right after the opening quote and ends at the next quote.
		String sessionID = html.substring(html.indexOf("var sessionID = \"") + 17);
		return sessionID.substring(0, sessionID.indexOf('"'));
	}

	private static String dispatch(Map params) throws Exception {
		// With no body, the parameters are sent form-encoded.
		return dispatch(params, null);
	}

	/**
	 * Sends the parameters to the servlet: form-encoded, or in the query string beside an XML body.
	 */
	private static String dispatch(Map params, byte[] content) throws Exception {
		StringBuffer query = new StringBuffer();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Values are URL-encoded as UTF-8 and keys are sent as they are; every value must be a
			// String, or the cast fails.
			query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
					.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(content == null ? url : url + "?" + query).openConnection();
		// Writing a body turns the request into a POST.
		connection.setDoOutput(true);
		if (content == null) {
			content = query.toString().getBytes("UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		} else {
			connection.setRequestProperty("Content-Type", "text/xml");
		}
		connection.getOutputStream().write(content);
		// For status 400 and above getInputStream throws, so the error stream is read to get the
		// error page.
		InputStream input = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		byte[] body = input.readAllBytes();
		input.close();
		String type = connection.getContentType();
		lastType = type;
		lastBody = body;
		// The body is decoded with the charset named in Content-Type, or with UTF-8 if none is
		// named.
		return new String(body, type != null && type.indexOf("charset=") >= 0 ? type.substring(type.indexOf("charset=") + 8) : "UTF-8");
	}
}
