package com.fr.design.server;

import com.fr.design.utils.ExpandMutableTreeNode;

/**
 * A node of the server file tree; its user object is a ServerFileNode or the Boolean placeholder
 * of a folder not yet listed.
 */
public class ServerFileMutableTreeNode extends ExpandMutableTreeNode {

	public ServerFileMutableTreeNode(Object userObject) {
		super(userObject);
	}
}
