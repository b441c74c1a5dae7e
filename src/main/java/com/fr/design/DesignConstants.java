package com.fr.design;

import com.fr.util.Consts;

import java.io.File;

/**
 * Constants of the designer, set up once at start.
 */
public class DesignConstants {
	/**
	 * The designer's home folder; its bin folder holds DesginerConfig.xml. Taken from the system
	 * property "designer.home", else the user's environment folder.
	 */
	public static String HOME = null;

	public static void init() {
		String home = System.getProperty("designer.home");
		if (home == null) {
			home = Consts.getEnvHome();
		}
		HOME = new File(home).getAbsolutePath();
	}
}
