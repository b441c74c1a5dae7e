package com.fr.design.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and files with one of the given extensions.
 */
public class ChooseFileFilter extends FileFilter {
	private String[] extensions;
	private String description;

	public ChooseFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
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

	public String getDescription() {
		StringBuffer sb = new StringBuffer(description).append(" (");
		for (int i = 0; i < extensions.length; i++) {
			sb.append(i == 0 ? "*." : ", *.").append(extensions[i]);
		}
		return sb.append(")").toString();
	}
}
