package com.fr.design.filetree;

import com.fr.base.BaseUtils;

import org.w3c.dom.Element;

/**
 * A file or folder of a file tree, known by its name.
 */
public class NameNode {

	private String name;
	private boolean directory;

	public NameNode(String name, boolean directory) {
		this.name = name;
		this.directory = directory;
	}

	/**
	 * Reads a node from a &lt;File name="..." directory="true|false"/&gt; element.
	 */
	public static NameNode createFileNode(Element fileElement) {
		return new NameNode(BaseUtils.getAttrValue(fileElement, "name"),
				"true".equals(BaseUtils.getAttrValue(fileElement, "directory")));
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return directory;
	}

	public String toString() {
		return name;
	}
}
