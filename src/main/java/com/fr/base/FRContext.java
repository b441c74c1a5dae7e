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
 * resources (they are read again when the WEB-INF path changes).
 */
public class FRContext {
	private static FRContext frContext = new FRContext();

	private ServletContext servletContext;
	private DefaultValues defaultValues = new DefaultValues();
	private DatasourceManager datasourceManager;
	private String datasourcePath;
	private ServerConfigManager serverConfigManager;
	private String serverConfigPath;
	private FunctionManager functionManager;
	private ScheduleManager scheduleManager;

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
		if (datasourceManager == null || !ComparatorUtils.equals(path, datasourcePath)) {
			datasourceManager = new DatasourceManager();
			datasourcePath = path;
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
		if (serverConfigManager == null || !ComparatorUtils.equals(path, serverConfigPath)) {
			serverConfigManager = new ServerConfigManager();
			serverConfigPath = path;
			if (path != null) {
				serverConfigManager.readXMLFile(new File(path));
			}
		}
		return serverConfigManager;
	}

	private String getResourcePath(String fileName) {
		String realPath = FRCoreContext.getFRCoreContext().getRealPath();
		return realPath == null ? null : realPath + File.separator + "resources" + File.separator + fileName;
	}

	public synchronized FunctionManager getFunctionManager() {
		if (functionManager == null) {
			functionManager = new FunctionManager();
		}
		return functionManager;
	}

	/**
	 * The scheduled tasks, from WEB-INF/resources/schedule.xml.
	 */
	public synchronized ScheduleManager getScheduleManager() {
		if (scheduleManager == null) {
			scheduleManager = new ScheduleManager();
			String path = getResourcePath("schedule.xml");
			if (path != null) {
				scheduleManager.readXMLFile(new File(path));
			}
		}
		return scheduleManager;
	}
}
