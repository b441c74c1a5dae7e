package com.fr.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Visible texts, read from one bundle of plain texts. The locale picks fonts only.
 */
public class Inter {
	private static Properties texts;

	private Inter() {
	}

	/**
	 * The text of the key, or the key itself when the bundle lacks it.
	 */
	public static String getLocText(String key) {
		String text = getTexts().getProperty(key);
		return text == null ? key : text;
	}

	private static synchronized Properties getTexts() {
		if (texts == null) {
			texts = new Properties();
			InputStream in = Inter.class.getResourceAsStream("/com/fr/base/locale/fr.properties");
			if (in != null) {
				try {
					texts.load(in);
					in.close();
				} catch (IOException e) {
					FRContext.getFRContext().getLogger().warning(e.getMessage());
				}
			}
		}
		return texts;
	}
}
