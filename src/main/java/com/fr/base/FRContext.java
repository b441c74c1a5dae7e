package com.fr.base;

import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

import javax.servlet.ServletContext;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.DatasourceManager;
import com.fr.report.script.FunctionManager;
import com.fr.web.config.ServerConfigManager;
import com.fr.web.schedule.ScheduleManager;

/**
 * The engine-wide context: logger, locale, defaults and the managers read from the WEB-INF
 * resources (they are read again when the WEB-INF path or the file changes).
 */
public class FRContext {
	private static FRContext frContext = new FRContext();

	private ServletContext servletContext;
	private DefaultValues defaultValues = new DefaultValues();
	private DatasourceManager datasourceManager;
	private String datasourcePath;
	private long datasourceModified;
	private ServerConfigManager serverConfigManager;
	private String serverConfigPath;
	private long serverConfigModified;
	private FunctionManager functionManager;
	private String functionPath;
	private long functionModified;
	private ScheduleManager scheduleManager;
	private String schedulePath;
	private long scheduleModified;

	private FRContext() {
	}

	public static FRContext getFRContext() {
		return frContext;
	}

	public Logger getLogger() {
		return Logger.getLogger("com.fr");
	}

	/**
	 * The locale; it picks fonts, not texts.
	 */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	public DefaultValues getDefaultValues() {
		return defaultValues;
	}

	/**
	 * Sets the web application and takes its WEB-INF directory as the real path.
	 */
	public void setServletContext(ServletContext servletContext) {
		if (this.servletContext == servletContext) {
			return;
		}
		this.servletContext = servletContext;
		FRCoreContext.getFRCoreContext().setRealPath(servletContext.getRealPath("/WEB-INF"));
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * The directory for temporary files: the web application's temp directory, or else the
	 * system one.
	 */
	public File getCacheDirectory() {
		Object dir = servletContext == null ? null : servletContext.getAttribute("javax.servlet.context.tempdir");
		if (dir instanceof File) {
			return (File) dir;
		}
		return new File(System.getProperty("java.io.tmpdir"));
	}

	/**
	 * The shared data sources, from WEB-INF/resources/datasource.xml.
	 */
	public synchronized DatasourceManager getDatasourceManager() {
		String path = getResourcePath("datasource.xml");
		if (datasourceManager == null || isChanged(path, datasourcePath, datasourceModified)) {
			datasourceManager = new DatasourceManager();
			datasourcePath = path;
			datasourceModified = lastModified(path);
			if (path != null) {
				datasourceManager.readXMLFile(new File(path));
			}
		}
		return datasourceManager;
	}

	/**
	 * The server settings, from WEB-INF/resources/ReportServerParameter.rxml.
	 */
	public synchronized ServerConfigManager getServerConfigManager() {
		String path = getResourcePath("ReportServerParameter.rxml");
		if (serverConfigManager == null || isChanged(path, serverConfigPath, serverConfigModified)) {
			serverConfigManager = new ServerConfigManager();
			serverConfigPath = path;
			serverConfigModified = lastModified(path);
			if (path != null) {
				serverConfigManager.readXMLFile(new File(path));
			}
		}
		return serverConfigManager;
	}

	/**
	 * The path of a file in WEB-INF/resources, or null while no WEB-INF is set.
	 */
	public String getResourcePath(String fileName) {
		String realPath = FRCoreContext.getFRCoreContext().getRealPath();
		return realPath == null ? null : realPath + File.separator + "resources" + File.separator + fileName;
	}

	private static boolean isChanged(String path, String oldPath, long oldModified) {
		return !ComparatorUtils.equals(path, oldPath) || lastModified(path) != oldModified;
	}

	private static long lastModified(String path) {
		return path == null ? 0 : new File(path).lastModified();
	}

	/**
	 * The user-defined functions, from WEB-INF/resources/functions.xml.
	 */
	public synchronized FunctionManager getFunctionManager() {
		String path = getResourcePath("functions.xml");
		if (functionManager == null || isChanged(path, functionPath, functionModified)) {
			functionManager = new FunctionManager();
			functionPath = path;
			functionModified = lastModified(path);
			if (path != null) {
				functionManager.readXMLFile(new File(path));
			}
		}
		return functionManager;
	}

	/**
	 * The scheduled tasks, from WEB-INF/resources/schedule.xml. The instance stays (the running
	 * Scheduler holds it); a changed file is read into it again.
	 */
	public synchronized ScheduleManager getScheduleManager() {
		String path = getResourcePath("schedule.xml");
		if (scheduleManager == null || isChanged(path, schedulePath, scheduleModified)) {
			if (scheduleManager == null) {
				scheduleManager = new ScheduleManager();
			}
			schedulePath = path;
			scheduleModified = lastModified(path);
			scheduleManager.readXMLFile(path == null ? null : new File(path));
		}
		return scheduleManager;
	}
}
