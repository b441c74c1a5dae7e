package com.fr.design.filetree;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of files whose folders are listed when first expanded; a folder not yet listed holds
 * one Boolean.TRUE placeholder child.
 */
public abstract class AbstractFileTree extends JTree implements TreeExpansionListener {

	/**
	 * Lists the files and folders under the node.
	 */
	public abstract NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode);

	/**
	 * Fills the node if it still holds the placeholder, then expands it.
	 */
	public void expandTreeNode(DefaultMutableTreeNode treeNode) {
		if (treeNode.getChildCount() == 1
				&& Boolean.TRUE.equals(((DefaultMutableTreeNode) treeNode.getFirstChild()).getUserObject())) {
			treeNode.removeAllChildren();
			NameNode[] nameNodes = listFileNodes(treeNode);
			for (int i = 0; nameNodes != null && i < nameNodes.length; i++) {
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(nameNodes[i]);
				if (nameNodes[i].isDirectory()) {
					childNode.add(new DefaultMutableTreeNode(Boolean.TRUE));
				}
				treeNode.add(childNode);
			}
			((DefaultTreeModel) getModel()).nodeStructureChanged(treeNode);
		}
		expandPath(new TreePath(treeNode.getPath()));
	}

	/**
	 * Returns the tree node at the end of the path, or null.
	 */
	public DefaultMutableTreeNode gettMutableTreeNode(TreePath treePath) {
		if (treePath == null) {
			return null;
		}
		return (DefaultMutableTreeNode) treePath.getLastPathComponent();
	}

	public void treeExpanded(TreeExpansionEvent event) {
		expandTreeNode(gettMutableTreeNode(event.getPath()));
	}

	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
