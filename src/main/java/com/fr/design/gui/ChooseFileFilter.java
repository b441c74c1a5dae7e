/*
 * A Swing file chooser filter that leaves acceptance to IOFileFilter built from the same
 * extensions and adds a description that lists them.
 */
package com.fr.design.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.fr.util.IOFileFilter;

/**
 * Accepts folders and files with one of the given extensions.
 */
public class ChooseFileFilter extends FileFilter {
	private String[] extensions;
	private String description;
	private IOFileFilter ioFileFilter;

	public ChooseFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
		this.ioFileFilter = new IOFileFilter(extensions);
	}

	public boolean accept(File file) {
		return ioFileFilter.accept(file);
	}

	public String getDescription() {
		StringBuffer sb = new StringBuffer(description).append(" (");
		for (int i = 0; i < extensions.length; i++) {
			// For "Excel" with {"xls", "xlsx"}, this gives "Excel (*.xls, *.xlsx)"; an empty array
			// gives "Excel ()".
			sb.append(i == 0 ? "*." : ", *.").append(extensions[i]);
		}
		return sb.append(")").toString();
	}
}
