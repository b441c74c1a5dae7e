/*
 * A FileFilter that keeps only entries for which File.isDirectory is true.
 */
package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories only.
 */
public class OnlyShowDirectoryFileFilter implements FileFilter {
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
