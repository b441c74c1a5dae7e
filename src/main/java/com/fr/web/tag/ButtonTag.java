/*
 * Renders one element, an a, label, button or span, that triggers a report action such as paging,
 * export, print or mail. doTag checks that the id resolves to a live session and report info, and
 * skips edit bodies. It wraps getTagAttribute's output in the chosen element, with the caption as
 * content. getTagAttribute adds class, style and event attributes and places the action from
 * getType in href for anchors or in onclick for the others. getType resolves the current page
 * through the session and turns type into a JavaScript URL or call, or into an empty string when
 * nothing applies.
 */
package com.fr.web.tag;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;
import com.fr.web.core.HTMLWriterUtils;
import com.fr.web.core.IndexAndReportPage;
import com.fr.web.core.SessionIDInfor;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class ButtonTag extends SimpleTagSupport {

    /**
     * Action names that getType matches against type, ignoring case.
     */
    public static String FIRST = "first";
    public static String PREVIOUS = "previous";
    public static String NEXT = "next";
    public static String LAST = "last";
    public static String PDFPRINT = "print_pdf";
    public static String SERVERPRINT = "print_server";
    public static String PDF = "pdf";
    public static String EXCEL = "excel";
    public static String EXPORT = "export";
    public static String MAIL = "mail";
    private String id;
    private String type;
    /**
     * The default element: an unset widget gives an anchor.
     */
    private String widget = "anchor";

    private String caption;

    private String cssclass;
    private String style;

    private String onclick;
    private String ondbclick;
    private String onmouseover;
    private String onmouseout;
    private String onmousedown;
    private String onmouseup;
    private String onmousemove;
    private String onkeydown;
    private String onkeypress;
    private String onkeyup;

    public void doTag() throws JspException {
        PageContext context = (PageContext) this.getJspContext();
        PrintWriter writer = new PrintWriter(context.getOut());

        Map rsMap = TagUtils.getReportIdMap(context);
        String sessionID = (String) rsMap.get(this.id);
        if (sessionID == null) {
            return;
        }
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        Map sessionIDMap = frCoreContext.getSessionIDMap();
        SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
        if (sessionIDInfor == null) {
            return;
        }

        ReportInfor reportInfo = TagUtils.getReportInfo(context, this.id);
        if (reportInfo == null) {
            return;
        }
        String body = reportInfo.getBodyType();
        // When the upper-cased body type equals TagUtils.edit, no button is written.
        if (ComparatorUtils.equals(body.toUpperCase(), TagUtils.edit)) {
            return;
        }

        // An unknown widget falls back to anchor markup, but getTagAttribute checks the widget
        // name itself, so such an element gets its action in onclick rather than href. The caption
        // is inserted as given, and an unset one prints as null.
        if ("anchor".equalsIgnoreCase(widget)) {
            writer.print("<a" + this.getTagAttribute() + ">" + caption + "</a>");
        } else if ("label".equalsIgnoreCase(widget)) {
            writer.print("<label" + this.getTagAttribute() + ">" + caption + "</label>");
        } else if ("button".equalsIgnoreCase(widget)) {
            writer.print("<button" + this.getTagAttribute() + ">" + caption + "</button>");
        } else if ("span".equalsIgnoreCase(widget)) {
            writer.print("<span" + this.getTagAttribute() + ">" + caption + "</span>");
        } else {
            writer.print("<a" + this.getTagAttribute() + ">" + caption + "</a>");
        }

        writer.flush();

    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String actionType) {
        this.type = actionType;
    }

    public void setWidget(String widgetType) {
        this.widget = widgetType;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setClass(String cssclass) {
        this.cssclass = cssclass;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * Written out as the ondblclick attribute.
     */
    public void setOndbclick(String ondbclick) {
        this.ondbclick = ondbclick;
    }

    public void setOnmousedown(String onmousedown) {
        this.onmousedown = onmousedown;
    }

    public void setOnmouseout(String onmouseout) {
        this.onmouseout = onmouseout;
    }

    public void setOnmouseover(String onmouseover) {
        this.onmouseover = onmouseover;
    }

    public void setOnmouseup(String onmouseup) {
        this.onmouseup = onmouseup;
    }

    public void setOnmousemove(String onmousemove) {
        this.onmousemove = onmousemove;
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }

    public void setOnkeypress(String onkeypress) {
        this.onkeypress = onkeypress;
    }

    public void setOnkeyup(String onkeyup) {
        this.onkeyup = onkeyup;
    }

    private String getTagAttribute() {
        StringBuffer sb = new StringBuffer();
        if (cssclass != null) {
            sb.append(" class=\"" + this.cssclass + "\"");
        }
        if (this.style != null) {
            sb.append(" style=\"" + this.style + "\"");
        }

        // getType repeats doTag's session lookups and returns an empty string when there is no
        // action.
        String onclickAction = getType();
        if (onclickAction.length() > 0) {
            // An anchor gets the action as href. Other elements get the action first, then the
            // user's onclick after a semicolon. A button of type next on index 2 with onclick
            // log() gives onclick="javascript:window.location=showPage(3);;log()".
            if ("anchor".equalsIgnoreCase(widget)) {
                sb.append(" href=\"" + onclickAction + "\"");
            } else {
                sb.append(" onclick=\"" + onclickAction + (this.onclick != null ? ";" + this.onclick : "") + "\"");
            }
        }

        // The user's onclick stands alone when there is no action, or on an anchor, whose action
        // already sits in href. Otherwise it was merged above, so it is not written twice.
        if (this.onclick != null && (onclickAction.length() == 0 || "anchor".equalsIgnoreCase(widget))) {
            sb.append(" onclick=\"" + onclick + "\"");
        }
        if (this.ondbclick != null) {
            sb.append(" ondblclick=\"" + ondbclick + "\"");
        }
        if (this.onmouseover != null) {
            sb.append(" onmouseover=\"" + onmouseover + "\"");
        }
        if (this.onmouseout != null) {
            sb.append(" onmouseout=\"" + onmouseout + "\"");
        }
        if (this.onmousedown != null) {
            sb.append(" onmousedown=\"" + onmousedown + "\"");
        }
        if (this.onmouseup != null) {
            sb.append(" onmouseup=\"" + onmouseup + "\"");
        }
        if (this.onmousemove != null) {
            sb.append(" onmousemove=\"" + onmousemove + "\"");
        }
        if (this.onkeydown != null) {
            sb.append(" onkeydown=\"" + onkeydown + "\"");
        }
        if (this.onkeypress != null) {
            sb.append(" onkeypress=\"" + onkeypress + "\"");
        }
        if (this.onkeyup != null) {
            sb.append(" onkeyup=\"" + onkeyup + "\"");
        }
        return sb.toString();
    }

    private String getType() {
        StringBuffer sb = new StringBuffer();
        PageContext context = (PageContext) this.getJspContext();
        // Reads the ReportInfor straight from the page attribute named by id, unlike doTag, which
        // asks TagUtils.getReportInfo.
        ReportInfor reportInfo = (ReportInfor) context.getAttribute(this.id);
        if (reportInfo == null) {
            return "";
        }
        int pageNumber = reportInfo.getPageNumber();

        Map rsMap = TagUtils.getReportIdMap(context);
        String sessionID = (String) rsMap.get(this.id);
        if (sessionID == null) {
            return sb.toString();
        }
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        Map sessionIDMap = frCoreContext.getSessionIDMap();
        SessionIDInfor sessionIDInfor = (SessionIDInfor) sessionIDMap.get(sessionID);
        if (sessionIDInfor == null) {
            return sb.toString();
        }

        IndexAndReportPage indexAndReportPage = sessionIDInfor.getIndexAndReportPage(pageNumber);
        // From here on the page number is the resolved index, so previous and next step from it.
        pageNumber = indexAndReportPage.getIndex();

        Report report = sessionIDInfor.getReport();
        String servletURL = TagUtils.getFRServletPath(context);

        // First passes 0 and last passes Integer.MAX_VALUE to showPage. Previous and next write
        // nothing at either end, leaving the element without an action. A null or unknown type
        // also gives an empty string.
        if (FIRST.equalsIgnoreCase(type)) {
            sb.append("javascript:window.location=showPage(").append(0).append(");");
        } else if (PREVIOUS.equalsIgnoreCase(type)) {
            if (sessionIDInfor.hasPreviousReportPage(pageNumber)) {
                sb.append("javascript:window.location=showPage(").append(pageNumber - 1).append(");");
            }
        } else if (NEXT.equalsIgnoreCase(type)) {
            if (sessionIDInfor.hasNextReportPage(pageNumber)) {
                sb.append("javascript:window.location=showPage(").append(pageNumber + 1).append(");");
            }
        } else if (LAST.equalsIgnoreCase(type)) {
            sb.append("javascript:window.location=showPage(").append(Integer.MAX_VALUE).append(");");
        } else if (PDFPRINT.equalsIgnoreCase(type))
        {
            // print_pdf and pdf produce the same export URL, with format=pdf and fr_embedded=true.
            sb.append("javascript:window.location='").append(servletURL).append("?op=export&sessionID=")
                    .append(sessionID).append("&format=pdf&fr_embedded=true'");
        } else if (SERVERPRINT.equalsIgnoreCase(type))
        {
            FRContext frContext = FRContext.getFRContext();
            // Server print markup comes from HTMLWriterUtils, built from the report, the server
            // config, the session id and the resolved page.
            sb.append(HTMLWriterUtils.createServerPrintAction(report, frContext.getServerConfigManager(), sessionID, pageNumber));
        } else if (PDF.equalsIgnoreCase(type)) {
            sb.append("javascript:window.location='").append(servletURL).append("?op=export&sessionID=")
                    .append(sessionID).append("&format=pdf&fr_embedded=true'");
        } else if (EXCEL.equalsIgnoreCase(type)) {
            sb.append("javascript:window.location='").append(servletURL).append("?op=export&sessionID=")
                    .append(sessionID).append("&format=excel'");
        } else if (EXPORT.equalsIgnoreCase(type))
        {
            // Export passes only the session id to the page's exportReport function.
            sb.append("javascript:exportReport('").append(sessionID).append("');");
        } else if (MAIL.equalsIgnoreCase(type)) {
            FRContext frContext = FRContext.getFRContext();
            // The mail action also comes from HTMLWriterUtils, without a page number.
            sb.append(HTMLWriterUtils.createMailAction(report, frContext.getServerConfigManager(), sessionID));
        }
        return sb.toString();
    }

}
