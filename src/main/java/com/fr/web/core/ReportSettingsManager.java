package com.fr.web.core;

import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.ReportSettings;

/**
 * Page settings sent by the client to override a reportlet's own.
 * <p>
 * The text is "[reportletPath:]orientation,pageOrder,paperWidth,paperHeight,marginTop,marginLeft,marginBottom,marginRight"
 * (sizes in inches); with a path prefix it applies to that reportlet only.
 */
public class ReportSettingsManager {

	private ReportSettingsManager() {
	}

	/**
	 * Whether the settings text is a valid page setting for the reportlet.
	 */
	public static boolean isLocaleSetting(String settings, String reportletPath) {
		return adjustSetting(settings, reportletPath) != null;
	}

	/**
	 * Returns the page settings the text describes for the reportlet, or null.
	 */
	public static ReportSettings adjustSetting(String settings, String reportletPath) {
		if (settings == null) {
			return null;
		}
		int pathEnd = settings.lastIndexOf(':');
		if (pathEnd >= 0) {
			if (!settings.substring(0, pathEnd).replace('\\', '/').equalsIgnoreCase(reportletPath.replace('\\', '/'))) {
				return null;
			}
			settings = settings.substring(pathEnd + 1);
		}
		String[] items = settings.split(",");
		if (items.length != 8) {
			return null;
		}
		try {
			double[] values = new double[8];
			for (int i = 0; i < values.length; i++) {
				values[i] = Double.parseDouble(items[i].trim());
			}
			ReportSettings reportSettings = new ReportSettings();
			reportSettings.setOrientation((int) values[0]);
			reportSettings.setPageOrder((int) values[1]);
			reportSettings.setPaperSize(new PaperSize(values[2], values[3]));
			reportSettings.setMargin(new Margin(values[4], values[5], values[6], values[7]));
			return reportSettings;
		} catch (NumberFormatException exp) {
			return null;
		}
	}
}
