/*
 * Holds the application name and version as public static strings and resolves the per-user
 * settings directory.
 */
package com.fr.util;

import java.io.File;

public class Consts {
	public static String APP_NAME = "FineReport";
	public static String Main_Version = "6";

	public static String Minor_Version = "0";

	/**
	 * 返回应用程序的环境变量存放的地方
	 * 
	 * @return 环境变量存放的地方
	 */
	public static String getEnvHome() {
		String userHome = System.getProperty("user.home");
		if (userHome == null) {
			userHome = System.getProperty("userHome");
		}
		// For user.home "/home/a" this yields "/home/a/.FineReport", which is created when
		// missing.
		File envHome = new File(userHome + File.separator + "." + APP_NAME);
		if (!envHome.exists()) {
			Utils.mkdirs(envHome);
		}
		return envHome.getAbsolutePath();
	}
}
