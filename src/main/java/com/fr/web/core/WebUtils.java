package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.report.core.ReportUtils;
import com.fr.web.ReportletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class creates some web utilities.
 */
public class WebUtils {

    /**
     * The browser is Internet Explorer.
     */
    public static final int BROWSER_IE = 0;

    /**
     * The browser is FireFox.
     */
    public static final int BROWSER_FIREFOX = 1;

    /**
     * The browser is Opera.
     */
    public static final int BROWSER_OPERA = 2;

    /**
     * The browser is Netscape.
     */
    public static final int BROWSER_NETSCAPE = 3;

    /**
     * Created lazily and only touched inside the synchronized createSessionID(Map).
     */
    private static Random sessionIDRandom = null;

    /**
     * Creates a synchronized session id.
     */
    public static synchronized String createSessionID(Map sessionIDMap) {
        String sessionID;
        // Draws again until the ID is not already a key in the map.
        do {
            sessionID = createSessionID();
        } while (sessionIDMap.containsKey(sessionID));

        // A placeholder value reserves the ID. Because the method is synchronized on the class,
        // the check and the put cannot interleave with another call to this method.
        sessionIDMap.put(sessionID, new Object());
        return sessionID;
    }

    /**
     * Creates a session id.
     */
    private static String createSessionID() {
        if (sessionIDRandom == null) {
            sessionIDRandom = new SecureRandom();
        }
        // Format is the current millis, "_", then a nonnegative random 128-bit integer in decimal
        // (up to 39 digits).
        return new StringBuffer().append(System.currentTimeMillis()).append("_").append(
                new BigInteger(128, sessionIDRandom).toString()).toString();
    }

    /**
     * Returns the request parameter of an HTTP request.
     */
    public static Object getHTTPRequestParameter(HttpServletRequest req, String name) {
        // Lookup order is request parameter, then request attribute, then session attribute.
        // getSession() creates a session if none exists.
        Object returnValue = req.getParameter(name);
        if (returnValue == null) {
            returnValue = req.getAttribute(name);
            if (returnValue == null) {
                if (returnValue == null) {
                    HttpSession httpSession = req.getSession();
                    returnValue = httpSession.getAttribute(name);
                }
            }
        }
        return returnValue;
    }

    /**
     * Returns the request parameter of a reportlet request.
     */
    public static Object getRequestParameter(ReportletRequest reportletRequest, String name) {
        // Falls back from reportlet parameter to reportlet attribute, then to the HTTP request
        // chain when one is attached.
        Object returnValue = reportletRequest.getParameter(name);
        if (returnValue == null) {
            returnValue = reportletRequest.getAttribute(name);
            if (returnValue == null) {
                HttpServletRequest httpServletRequest = reportletRequest.getHttpServletRequest();
                if (httpServletRequest != null) {
                    returnValue = WebUtils.getHTTPRequestParameter(httpServletRequest, name);
                }
            }
        }

        return returnValue;
    }

    /**
     * Returns the HTTP URL.
     */
    public static String createHttpURL(HttpServletRequest req) {
        StringBuffer urlBuf = new StringBuffer();
        // A context path "/app" gives "/app/ReportServer".
        urlBuf.append(req.getContextPath());
        urlBuf.append("/ReportServer");
        return urlBuf.toString();
    }

    /**
     * Create a PrintWriter by charset name.
     */
    public static PrintWriter createPrintWriter(HttpServletResponse res, String charsetName) throws IOException {
        PrintWriter writer;
        try {
            writer = new PrintWriter(new OutputStreamWriter(res.getOutputStream(), charsetName));
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unsupported charset name falls back to the platform default encoding.
            writer = new PrintWriter(res.getOutputStream());
        }
        return writer;
    }

    /**
     * Creates a resource URL.
     */
    public static String createResourceURL(HttpServletRequest req, String resource) {
        return createResourceURL(createHttpURL(req), resource);
    }

    /**
     * Creates a resource URL.
     */
    public static String createResourceURL(String httpURL, String resource) {
        return createResourceURL(httpURL, resource, false);
    }

    /**
     * Creates a resource URL.
     */
    public static String createResourceURL(String httpURL, String resource, boolean disabled) {
        if (disabled) {
            // The resource is appended as given. For example, "/app/ReportServer" and "a.js" with
            // disabled set give "/app/ReportServer?op=resource&resource=a.js&disabled=true".
            return new StringBuffer().append(httpURL).append("?op=resource&resource=").append(resource).append("&disabled=true").toString();
        } else {
            return new StringBuffer().append(httpURL).append("?op=resource&resource=").append(resource).toString();
        }
    }

    /**
     * Creates a template map.
     */
    public static Map createTemplateMap(HttpServletRequest req) {
        Map hash = new HashMap();
        hash.put("ServletURL", createHttpURL(req));

        StringBuffer serverURIBuf = new StringBuffer();
        serverURIBuf.append(req.getScheme());
        serverURIBuf.append("://");
        serverURIBuf.append(req.getServerName());
        serverURIBuf.append(":");
        serverURIBuf.append(req.getServerPort());
        hash.put("ServerURL", serverURIBuf);

        hash.put("Scheme", req.getScheme());
        hash.put("ServerName", req.getServerName());
        // The port is stored as a String, unlike the int returned by the request.
        hash.put("ServerPort", new StringBuffer().append("").append(req.getServerPort()).toString());

        return hash;
    }

    /**
     * Replace \ with \\ in the string.
     *
     * @param string the original string
     * @return the replaced string
     */
    public static String evadeBackslash(String string) {
        // For example, a\b becomes a\\b.
        StringBuffer stringBuffer = new StringBuffer();
        int length = string.length();
        for (int i = 0; i < length; i++) {
            if (string.charAt(i) == '\\') {
                stringBuffer.append("\\\\");
            } else {
                stringBuffer.append(string.charAt(i));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the paramter of a HTTP request.
     *
     * @param req           the HTTP request
     * @param parameterName the paramter name
     * @return the parameter
     */
    public static String getHTTPParameter(HttpServletRequest req, String parameterName) {
        if (parameterName == null) {
            return null;
        }

        // The name is looked up as given and the value re-decoded after it; a missing parameter
        // returns null without decoding.
        String text = req.getParameter(parameterName);
        if (text == null) {
            return text;
        } else {
            return getEncodingText(text, req);
        }
    }

    /**
     * Re-decodes the text for Chinese or Japanese locales: UTF-8 if it decodes cleanly,
     * otherwise GBK or SHIFT_JIS.
     *
     * @param text the text read from the request
     * @param req  the HTTP request
     * @return the decoded text
     */
    public static String getEncodingText(String text, HttpServletRequest req) {
        if (text == null) {
            return text;
        }

        FRContext frContext = FRContext.getFRContext();
        Locale frLocale = frContext.getLocale();
        // Only the Chinese and Japanese locales are re-decoded; all other locales get the text
        // back unchanged.
        if (!(Locale.CHINA.equals(frLocale) || Locale.JAPAN.equals(frLocale))) {
            return text;
        }

        String characterEncoding = req.getCharacterEncoding();
        if (characterEncoding == null) {
            // The original bytes are recovered by re-encoding with the charset the container used
            // to decode, which defaults to ISO-8859-1 when the request names none.
            characterEncoding = "ISO-8859-1";
        }
        try {
            boolean isUTFLuanMaString = false;

            String utfString = new String(text.getBytes(characterEncoding), "UTF-8");
            for (int i = 0; i < utfString.length(); i++) {
                char ch = utfString.charAt(i);
                // Characters up to 256 are not checked. The first higher character that does not
                // encode to a GB2312-range pair marks the UTF-8 reading as rejected, and GBK or
                // SHIFT_JIS is tried instead.
                if (ch <= 256) {
                    continue;
                }

                if (!isGB2312(ch)) {
                    isUTFLuanMaString = true;
                    break;
                }
            }

            if (!isUTFLuanMaString) {
                return utfString;
            }

            if (Locale.CHINA.equals(frLocale)) {
                return new String(text.getBytes(characterEncoding), "GBK");
            } else if (Locale.JAPAN.equals(frLocale)) {
                return new String(text.getBytes(characterEncoding), "SHIFT_JIS");
            }
            return text;
        } catch (java.io.UnsupportedEncodingException e) {
            frContext.getLogger().log(Level.WARNING, e.getMessage(), e);
            return text;
        }
    }

    /**
     * Whether the character encodes to a two-byte sequence in the GB2312 range.
     *
     * @param ch the character
     * @return true if it is in the range
     */
    private static boolean isGB2312(char ch) {
        // Encodes with the platform default charset; only two-byte results can match. The lead
        // byte must be 0x81 to 0xFE and the trail byte 0x40 to 0xFE.
        byte[] bytes = new StringBuffer().append("").append(ch).toString().getBytes();
        if (bytes.length == 2) {
            int[] ints = new int[2];
            ints[0] = bytes[0] & 0xff;
            ints[1] = bytes[1] & 0xff;
            if (ints[0] >= 0x81 && ints[0] <= 0xfe && ints[1] >= 0x40 && ints[1] <= 0xfe) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generate the error message.
     *
     * @param req       the HTTP request
     * @param res       the HTTP response
     * @param throwable the exception
     */
    public static void error(HttpServletRequest req, HttpServletResponse res, Throwable throwable) {
        error(req, res, throwable.getMessage(), throwable);
    }

    /**
     * Generate the error message.
     *
     * @param req     the HTTP request
     * @param res     the HTTP response
     * @param message the messeage
     */
    public static void error(HttpServletRequest req, HttpServletResponse res, String message) {
        error(req, res, message, null);
    }

    /**
     * Gerenerate the error message.
     *
     * @param req       the HTTP request
     * @param res       the HTTP response
     * @param message   the error message
     * @param throwable the exception
     */
    public static void error(HttpServletRequest req, HttpServletResponse res, String message, Throwable throwable) {
        Map map = createTemplateMap(req);
        if (message == null) {
            // A null message is shown as empty text.
            message = "";
        }

        map.put("message", message);

        PrintWriter writer;
        try {
            if (throwable != null) {
                // The stack trace is rendered to a string and put in the map before the response
                // writer is opened.
                StringWriter stringWriter = new StringWriter();
                writer = new PrintWriter(stringWriter);
                throwable.printStackTrace(writer);
                map.put("exception", stringWriter.toString());
                writer.flush();
                writer.close();
            }

            res.setContentType("text/html");
            writer = createPrintWriter(res, "UTF8");
            ReportUtils.dealWithTemplate("/com/fr/web/core/error.html", writer, map);
            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            FRContext frContext = FRContext.getFRContext();
            frContext.getLogger().log(Level.SEVERE, ioe.getMessage(), ioe);
        }
    }

    /**
     * Create a parameter map from a request. It contains every parameter except for
     * reportlet, format, fr_embedded and op.
     *
     * @param req the HTTP request.
     * @return the map stores the parameter.
     */
    public static Map createSessionIDParameterMap(HttpServletRequest req) {
        HashMap parameterMap = new HashMap();
        Enumeration parameterNames = req.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            String parameterName = (String) parameterNames.nextElement();
            // Names are excluded case-insensitively; every other value is decoded through
            // getHTTPParameter.
            if (parameterName == null
                    || "reportlet".equalsIgnoreCase(parameterName)
                    || "format".equalsIgnoreCase(parameterName)
                    || "fr_embedded".equalsIgnoreCase(parameterName)
                    || "op".equalsIgnoreCase(parameterName)) {
                continue;
            }

            parameterMap.put(parameterName, getHTTPParameter(req, parameterName));
        }
        return parameterMap;
    }

    /**
     * Creates a reportlet request by a HTTP request.
     */
    public static ReportletRequest createReportletRequest(HttpServletRequest req) {
        return createReportletRequest(req, null);
    }

    /**
     * Creates a reportlet request by a HTTP request.
     */
    public static ReportletRequest createReportletRequest(HttpServletRequest req, Hashtable parameterHash) {
        ReportletRequestImp reportletRequestImp = new ReportletRequestImp();
        reportletRequestImp.setHttpServletRequest(req);
        // Entries from the given table are set before the HTTP request parameters.
        if (parameterHash != null) {
            Enumeration keyEnumeration = parameterHash.keys();
            while (keyEnumeration.hasMoreElements()) {
                Object nextObject = keyEnumeration.nextElement();
                if (nextObject == null) {
                    continue;
                }

                reportletRequestImp.setParameter(nextObject.toString(), parameterHash.get(nextObject));
            }
        }

        // add the http request parameters
        Enumeration parameterNames = req.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            String parameterName = (String) parameterNames.nextElement();
            if (parameterName == null) {
                continue;
            }

            String parameterValue = getHTTPParameter(req, parameterName);
            parameterName = getEncodingText(parameterName, req);
            reportletRequestImp.setParameter(parameterName, parameterValue);

        }

        return reportletRequestImp;
    }

    /**
     * Get the browser from HTTP request.
     *
     * @param req the HTTP request
     * @return the browser
     */
    public static int getClientBrowser(HttpServletRequest req) {
        return getClientBrowser(req.getHeader("user-agent"));
    }

    /**
     * Get the browser from User agent.
     *
     * @param userAgent the user agent
     * @return the browser
     */
    public static int getClientBrowser(String userAgent) {
        // A null user agent counts as IE. A match only counts after position 0, and Firefox is
        // checked before Opera and Netscape; anything unmatched is IE.
        if (userAgent == null) {
            return BROWSER_IE;
        } else if (userAgent.indexOf("Firefox") > 0) {
            return BROWSER_FIREFOX;
        } else if (userAgent.indexOf("Opera") > 0) {
            return BROWSER_OPERA;
        } else if (userAgent.indexOf("Netscape") > 0) {
            return BROWSER_NETSCAPE;
        } else {
            return BROWSER_IE;
        }
    }

    /**
     * get input stream from url
     *
     * @param urlPath url path
     * @return stream input stream
     */
    public static InputStream createRemoteInputStream(String urlPath) throws IOException {
        URL clssURL = new URL(urlPath);
        URLConnection conn = clssURL.openConnection();
        // Turns off caching both for this connection and as the default for later connections of
        // the same type.
        conn.setDefaultUseCaches(false);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(false);
        conn.connect();
        return conn.getInputStream();
    }

    /**
     * get output stream from url
     *
     * @param urlPath url path
     * @return stream output stream
     */
    public static OutputStream createRemoteOutputStream(String urlPath) throws IOException {
        URL clssURL = new URL(urlPath);
        URLConnection connect = clssURL.openConnection();
        connect.setDefaultUseCaches(false);
        connect.setUseCaches(false);
        connect.setDoInput(true);
        // Output is enabled so getOutputStream can be called. Only the stream is returned, not the
        // connection.
        connect.setDoOutput(true);
        connect.connect();
        return connect.getOutputStream();
    }

    /**
     * Create a string parameter map from a request. It contains every parameter except for
     * format, fr_embedded and op.
     *
     * @param req the HTTP request.
     * @return the string stores the parameter.
     */
    public static String createSessionIDParameterString(HttpServletRequest req) {
        // Each pair is prefixed with "&", for example "&reportlet=a&x=1"; unlike the map version,
        // reportlet is kept.
        StringBuffer buf = new StringBuffer();
        Enumeration parameterNames = req.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            String parameterName = (String) parameterNames.nextElement();
            if (parameterName == null
                    || "format".equalsIgnoreCase(parameterName)
                    || "fr_embedded".equalsIgnoreCase(parameterName)
                    || "op".equalsIgnoreCase(parameterName)) {
                continue;
            }

            String parameterValue = getHTTPParameter(req, parameterName);
            parameterName = getEncodingText(parameterName, req);

            buf.append("&");
            buf.append(parameterName);
            buf.append("=");
            buf.append(parameterValue);
        }

        return buf.toString();
    }

}
