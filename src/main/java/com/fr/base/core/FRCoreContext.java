package com.fr.base.core;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The process-wide core state: the WEB-INF path and the open report sessions.
 */
public class FRCoreContext {
	private static FRCoreContext frCoreContext = new FRCoreContext();

	private String realPath;
	private Map sessionIDMap = Collections.synchronizedMap(new HashMap());

	private FRCoreContext() {
	}

	public static FRCoreContext getFRCoreContext() {
		return frCoreContext;
	}

	/**
	 * The WEB-INF directory, without a trailing separator.
	 */
	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		if (realPath != null && realPath.length() > 1
				&& (realPath.endsWith("/") || realPath.endsWith(File.separator))) {
			realPath = realPath.substring(0, realPath.length() - 1);
		}
		this.realPath = realPath;
	}

	/**
	 * The open sessions by session id (synchronized).
	 */
	public Map getSessionIDMap() {
		return sessionIDMap;
	}

	public static void log(Throwable e) {
		Logger.getLogger("com.fr").log(Level.SEVERE, e.getMessage(), e);
	}

	public static void log(String message) {
		Logger.getLogger("com.fr").log(Level.INFO, message);
	}

	/**
	 * Loads a class through the thread's context class loader, or else this one.
	 */
	public static Class classForName(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(className, true, loader);
			} catch (ClassNotFoundException e) {
				// tried below with this class's loader
			}
		}
		return Class.forName(className);
	}

	/**
	 * Loads a class, also from WEB-INF/classes when the WEB-INF path is set.
	 */
	public static Class classForNameWithClasses(String className) throws ClassNotFoundException {
		try {
			return classForName(className);
		} catch (ClassNotFoundException e) {
			String path = frCoreContext.getRealPath();
			if (path == null) {
				throw e;
			}
			try {
				URL url = new File(path, "classes").toURI().toURL();
				return Class.forName(className, true, new URLClassLoader(new URL[] { url }, FRCoreContext.class.getClassLoader()));
			} catch (java.net.MalformedURLException mue) {
				throw e;
			}
		}
	}
}
