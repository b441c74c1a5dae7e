/*
 * Opens connections through DriverManager from the stored driver, URL, user and password. Its XML
 * adds a JDBCDatabaseAttr element after the common Database part. In that element the password is
 * held only in the form ReportXMLUtils.passwordString produces, which readXML turns back with
 * unPasswordString.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A database reached through a JDBC driver, URL, user and password. The driver class is loaded
 * only when a connection is made.
 */
public class JDBCDatabase extends Database {
	private String driver;
	private String url;
	private String user;
	private String password;

	public JDBCDatabase() {
	}

	public JDBCDatabase(String driver, String url, String user, String password) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Connection createConnection() throws Exception {
		// Loading the named driver class lets it register with DriverManager; a null or empty
		// driver skips this and relies on drivers already registered.
		if (driver != null && driver.length() > 0) {
			FRCoreContext.classForName(driver);
		}
		return DriverManager.getConnection(url, user, password);
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element && "JDBCDatabaseAttr".equals(((Element) node).getTagName())) {
				Element tmpElem = (Element) node;
				driver = BaseUtils.getAttrValue(tmpElem, "driver");
				url = BaseUtils.getAttrValue(tmpElem, "url");
				user = BaseUtils.getAttrValue(tmpElem, "user");
				String tmpVal = BaseUtils.getAttrValue(tmpElem, "password");
				// A missing password attribute keeps the password null instead of decoding it.
				password = tmpVal == null ? null : ReportXMLUtils.unPasswordString(tmpVal);
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		writer.print("<JDBCDatabaseAttr");
		writeAttr(writer, "driver", driver);
		writeAttr(writer, "url", url);
		writeAttr(writer, "user", user);
		writeAttr(writer, "password", password == null ? null : ReportXMLUtils.passwordString(password));
		writer.println("/>");
	}

	public String toString() {
		// Falls back to the URL when no name is set, giving the text null when both are null.
		return getName() == null ? String.valueOf(url) : getName();
	}
}
