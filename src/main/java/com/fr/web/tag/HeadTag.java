/*
 * Writes the script tags the report page needs in its head, based on the body type of the report
 * named by id. For an edit body it loads the editing scripts, declares jWorkBook and servletURL,
 * and defines generateJWorkBook. That function builds a JWorkBook on the jWorkBook element that
 * BodyTag writes and opens the report's XML through op=edit_getxml, with the reportlet path and
 * parameters. Any other body type gets only the common script, and missing report info writes
 * nothing.
 */
package com.fr.web.tag;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;


public class HeadTag extends SimpleTagSupport {

    private String id;

    public void setId(String reportID) {
        this.id = reportID;
    }

    public void doTag() {
        PageContext context = (PageContext) this.getJspContext();
        String servletURL = TagUtils.getFRServletPath(context);
        ReportInfor reportInfo = TagUtils.getReportInfo(context, this.id);
        if (reportInfo != null) {
            PrintWriter writer = new PrintWriter(context.getOut());
            String bodyType = reportInfo.getBodyType();
            if (TagUtils.edit.equalsIgnoreCase(bodyType)) {
                try {
                    writer.println("<script src=" + servletURL + "?op=resource&resource=/com/fr/web/core/ajax.js></script>");
                    writer.println("<script src=" + servletURL + "?op=resource&resource=/com/fr/web/cell/util.js></script>");
                    writer.println("<script src=" + servletURL + "?op=resource&resource=/com/fr/web/cell/report.js></script>");
                    writer.println("<script src=" + servletURL + "?op=resource&resource=/com/fr/web/cell/cell.js></script>");
                    writer.println("<script src=" + servletURL + "?op=resource&resource=/com/fr/web/cell/actions.js></script>");
                    writer.println("<script src=" + servletURL + "?op=resource&resource=/com/fr/web/cell/core.js></script>");
                    // jWorkBook is a page-level variable, so other scripts on the page can reach
                    // the workbook that generateJWorkBook creates.
                    writer.println("<script>var jWorkBook;");

                    writer.println(" var servletURL=\"" + servletURL + "\";");

                    StringBuffer paramStr = new StringBuffer();

                    // The path and parameters go through escapeJavaScript because the string ends
                    // up inside the double-quoted openReport argument below.
                    paramStr.append("&reportlet=").append(escapeJavaScript(reportInfo.getReportPath()));

                    // Each entry becomes &key=value, in the map's iteration order; a null map adds
                    // nothing.
                    Map parameterMap = reportInfo.getParameterMap();
                    if (parameterMap != null) {
                        Iterator keys = parameterMap.keySet().iterator();
                        while (keys.hasNext()) {
                            Object key = keys.next();
                            Object value = parameterMap.get(key);
                            paramStr.append("&").append(escapeJavaScript(key)).append("=").append(escapeJavaScript(value));
                        }
                    }

                    // The function is only defined here; this tag does not call it.
                    writer.println("function generateJWorkBook(){");
                    writer.println("jWorkBook=new JWorkBook(\"jWorkBook\");");
                    writer.println("openReport(\"" + servletURL + "?op=edit_getxml" + paramStr + "\");}");
                    writer.println("</script>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    writer.println("<script src=" + servletURL + "?op=resource&resource=/com/fr/web/core/js/common.js></script>");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            writer.flush();
        }
    }

    /**
     * String.valueOf turns null into "null". Each character is mapped once, so a backslash added
     * for one character is not escaped again. Example: a"b becomes a\"b.
     */
    private static String escapeJavaScript(Object o) {
        String s = String.valueOf(o);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                // U+2028 and U+2029 end lines in JavaScript source and would split the string
                // literal, so they are written as escapes.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
