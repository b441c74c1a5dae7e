package com.fr.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts directories and files with one of the extensions (given without the dot).
 */
public class IOFileFilter implements FileFilter {
	private String[] extensions;

	public IOFileFilter(String[] extensions) {
		this.extensions = extensions;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			if (name.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
