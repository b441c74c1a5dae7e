/*
 * A FileFilter whose accept returns true for every File, so nothing is filtered out.
 */
package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts every file.
 */
public class AllShowFileFilter implements FileFilter {
	public boolean accept(File file) {
		return true;
	}
}
