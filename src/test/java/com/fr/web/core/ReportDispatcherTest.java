package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateExporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ReportDispatcher answering requests built with the servlet API, as the servlet calls it.
 */
public class ReportDispatcherTest {

	@BeforeClass
	public static void setUpServletContext() throws Exception {
		final File webInf = Files.createTempDirectory("webinf").toFile();
		WorkSheet workSheet = new WorkSheet();
		workSheet.addCellElement(new CellElement(0, 0, "Sales <2024>"));
		workSheet.addCellElement(new CellElement(1, 1, new Integer(42)));
		workSheet.addCellElement(new CellElement(1, 2, new Formula("=B2*2")));
		File template = new File(webInf, "reportlets/sub/demo.cpt");
		template.getParentFile().mkdirs();
		OutputStream output = new FileOutputStream(template);
		new TemplateExporter(output).exportReport(workSheet);
		output.close();
		ServletContext servletContext = (ServletContext) proxy(ServletContext.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				if (m.getName().equals("getRealPath")) {
					return webInf.getPath();
				}
				if (m.getName().equals("getResourceAsStream")) {
					File file = new File(webInf, ((String) args[0]).replaceFirst("^/WEB-INF", ""));
					return file.isFile() ? Files.newInputStream(file.toPath()) : null;
				}
				return null;
			}
		});
		FRContext.getFRContext().setServletContext(servletContext);
	}

	@Test
	public void templateReportletOpensSessionAndWritesFirstPage() throws Exception {
		int sessionCount = FRCoreContext.getFRCoreContext().getSessionIDMap().size();
		Map params = new HashMap();
		params.put("reportlet", "sub/demo.cpt");
		String html = dispatch(params);

		assertTrue(html.indexOf("Sales &lt;2024&gt;") >= 0);
		assertTrue(html.indexOf(">42<") >= 0);
		assertEquals(sessionCount + 1, FRCoreContext.getFRCoreContext().getSessionIDMap().size());

		String sessionID = html.substring(html.indexOf("sessionID=") + "sessionID=".length());
		sessionID = sessionID.substring(0, sessionID.indexOf('&'));
		params = new HashMap();
		params.put("op", "reportpage");
		params.put("sessionID", sessionID);
		params.put("pn", "5");
		assertTrue(dispatch(params).indexOf(">42<") >= 0);
	}

	@Test
	public void reportletWithFormatIsExported() throws Exception {
		Map params = new HashMap();
		params.put("reportlet", "sub/demo.cpt");
		params.put("format", "CSV");
		assertEquals("Sales <2024>,\r\n,42\r\n,84\r\n", dispatch(params));
	}

	@Test
	public void valuesSentAsReportXMLAreMergedAndRecalculated() throws Exception {
		Map params = new HashMap();
		params.put("op", "write");
		params.put("reportlet", "sub/demo.cpt");
		String html = dispatch(params);
		String sessionID = html.substring(html.indexOf("var sessionID = \"") + 17);
		sessionID = sessionID.substring(0, sessionID.indexOf('"'));

		params = new HashMap();
		params.put("op", "write_readContent");
		params.put("sessionID", sessionID);
		params.put("reportIndex", "0");
		params.put("reportXML", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Report class=\"com.fr.report.WorkBook\">"
				+ "<Report name=\"\" class=\"com.fr.report.WorkSheet\"><C c=\"1\" r=\"1\"><O t=\"I\"><![CDATA[50]]></O></C>"
				+ "<C c=\"0\" r=\"1\"><O t=\"S\"><![CDATA[Z\u00fcrich]]></O></C></Report></Report>");
		String content = dispatch(params);
		assertTrue(content.indexOf(">Z\u00fcrich</td>") >= 0);
		assertTrue(content.indexOf("cv=\"100\"") >= 0);
	}

	@Test
	public void unknownSessionAnswersSessionPage() throws Exception {
		Map params = new HashMap();
		params.put("op", "reportpage");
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
		assertTrue(js.indexOf("var FR_SERVLET = \"/WebReport/ReportServer\";") >= 0);
	}

	private static String dispatch(final Map params) throws Exception {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		HttpServletRequest req = (HttpServletRequest) proxy(HttpServletRequest.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				String name = m.getName();
				if (name.equals("getParameter")) {
					return params.get(args[0]);
				}
				if (name.equals("getParameterNames")) {
					return Collections.enumeration(params.keySet());
				}
				if (name.equals("getContextPath")) {
					return "/WebReport";
				}
				if (name.equals("getScheme")) {
					return "http";
				}
				if (name.equals("getServerName")) {
					return "localhost";
				}
				if (name.equals("getServerPort")) {
					return new Integer(8080);
				}
				if (name.equals("getSession")) {
					return proxy(javax.servlet.http.HttpSession.class, new InvocationHandler() {
						public Object invoke(Object p2, Method m2, Object[] args2) {
							return null;
						}
					});
				}
				return null;
			}
		});
		final ServletOutputStream output = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener writeListener) {
			}
		};
		HttpServletResponse res = (HttpServletResponse) proxy(HttpServletResponse.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				if (m.getName().equals("getOutputStream")) {
					return output;
				}
				return null;
			}
		});
		ReportDispatcher.dealWithRequest(req, res);
		return body.toString("UTF-8");
	}

	private static Object proxy(Class type, InvocationHandler handler) {
		return Proxy.newProxyInstance(ReportDispatcherTest.class.getClassLoader(), new Class[] { type }, handler);
	}
}
