package com.fr.design.server;

import java.io.File;

/**
 * The root of the server file tree, shown with its full path.
 */
public class ServerRootFileNode extends ServerFileNode {

	public ServerRootFileNode(File file) {
		super(file);
	}

	public String toString() {
		return getFile().getAbsolutePath();
	}
}
