package com.fr.util;

/**
 * The operating system this runs on.
 */
public class OperatingSystem {
	private OperatingSystem() {
	}

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}
}
