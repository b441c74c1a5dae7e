/*
 * Stand-in for the AR System Java API (com.remedy.arsys.api), which no registry serves.
 * Forms, fields, entries and users come from the data folder named by the system property
 * remedy.data.dir (see ARServerUser).
 */
package com.remedy.arsys.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A session with the server. Here the server is the folder named by the system property
 * remedy.data.dir, holding users.txt (lines "user TAB password") and one folder per form with
 * fields.txt (lines "fieldID TAB name [TAB CHAR|INTEGER|REAL]") and entries.txt (lines of
 * tab-separated values in field order). Every call checks the user first.
 */
public class ARServerUser {
	public static final String DATA_DIR_PROPERTY = "remedy.data.dir";

	private String server;
	private AccessNameID user;
	private AccessNameID password;
	private int port;
	private String locale;
	private String charset;
	private String timeZone;

	public void setServer(String server) {
		this.server = server;
	}

	public void setUser(AccessNameID user) {
		this.user = user;
	}

	public void setPassword(AccessNameID password) {
		this.password = password;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Throws when the user/password pair is not in users.txt.
	 */
	public void verifyUser(VerifyUserCriteria criteria) throws ARException {
		String userName = user == null ? null : user.getValue();
		String pwd = password == null || password.getValue() == null ? "" : password.getValue();
		List users = readRows(new File(getDataDir(), "users.txt"));
		for (int i = 0; i < users.size(); i++) {
			String[] row = (String[]) users.get(i);
			if (row[0].equals(userName) && (row.length > 1 ? row[1] : "").equals(pwd)) {
				return;
			}
		}
		throw new ARException("Authentication failed for user " + userName + " on server " + server);
	}

	File getDataDir() throws ARException {
		String dir = System.getProperty(DATA_DIR_PROPERTY);
		if (dir == null || !new File(dir).isDirectory()) {
			throw new ARException("Cannot connect to server " + server + (port > 0 ? ":" + port : ""));
		}
		return new File(dir);
	}

	File getFormDir(NameID form) throws ARException {
		File formDir = new File(getDataDir(), form == null ? "" : form.getValue());
		if (form == null || !new File(formDir, "fields.txt").isFile()) {
			throw new ARException("Form does not exist on server: " + form);
		}
		return formDir;
	}

	/**
	 * The non-empty lines of a file (in the session charset, UTF-8 by default), split at tabs;
	 * an absent file has none.
	 */
	List readRows(File file) throws ARException {
		List rows = new ArrayList();
		if (!file.isFile()) {
			return rows;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
					charset == null || charset.length() == 0 ? "UTF-8" : charset));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (line.length() > 0) {
						rows.add(line.split("\t", -1));
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new ARException(e.getMessage());
		}
		return rows;
	}
}
