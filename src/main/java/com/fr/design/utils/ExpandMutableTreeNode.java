/*
 * Tree node that carries its own expanded flag, used to reopen itself in a JTree and, optionally,
 * every descendant reached through children whose flag is already set.
 */
package com.fr.design.utils;

import com.fr.base.core.GUICoreUtils;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExpandMutableTreeNode extends DefaultMutableTreeNode {
	private boolean isExpanded = false;

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public ExpandMutableTreeNode(Object userObject) {

		super(userObject);
	}

	public void expandCurrentTreeNode(JTree tree) {
		this.expandCurrentTreeNode(tree, true);
	}

	public void expandCurrentTreeNode(JTree tree, boolean childExpand) {
		tree.expandPath(GUICoreUtils.getTreePath(this));
		this.setExpanded(true);
		if (childExpand) {
			this.expandAllTreeNodeChilds(tree);
		}
	}

	/**
	 * The flag is set just before this call, so the guard at the top passes; every child must be
	 * an ExpandMutableTreeNode or the cast fails, and a child whose flag is false stops the walk
	 * into its subtree.
	 */
	private void expandAllTreeNodeChilds(JTree tree) {
		if (!this.isExpanded()) {
			return;
		}
		tree.expandPath(GUICoreUtils.getTreePath(this));
		this.setExpanded(true);
		int childCount = this.getChildCount();
		ExpandMutableTreeNode tempNode = null;
		for (int i = 0; i < childCount; i++) {
			tempNode = (ExpandMutableTreeNode) this.getChildAt(i);
			if (tempNode.isExpanded()) {
				tree.expandPath(GUICoreUtils.getTreePath(tempNode));
				tempNode.setExpanded(true);
				tempNode.expandAllTreeNodeChilds(tree);
			}
		}
	}
}
