/*
 * A tree of local files on top of AbstractFileTree's lazy, placeholder-driven filling. An
 * invisible root holds one RootPathNode per root folder, and every node below it holds a NameNode.
 * toFile rebuilds a node's File by joining names up to its root, and listFileNodes uses it to list
 * and sort a folder's entries when the node is expanded. selectFile works the other way, turning a
 * File into names and expanding down them.
 */
package com.fr.design.filetree;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of local files under one or more root folders.
 */
public class JFileTree extends AbstractFileTree {

	/**
	 * Applied to every folder listing; File.listFiles accepts every entry when the filter is null.
	 */
	private FileFilter fileFilter;

	public JFileTree(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
		setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		// The tree listens to its own expansions, so expanding a node fills it the first time.
		addTreeExpansionListener(this);
		// The root is hidden, and root handles keep the top-level folders expandable.
		setRootVisible(false);
		setShowsRootHandles(true);
		setEditable(false);
	}

	/**
	 * Shows the given folders as the top nodes.
	 */
	public void setRootFiles(File[] rootFiles) {
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		root.removeAllChildren();
		for (int i = 0; i < rootFiles.length; i++) {
			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new RootPathNode(rootFiles[i].getPath()));
			// The placeholder makes each root folder expandable before it has been listed.
			rootNode.add(new DefaultMutableTreeNode(Boolean.TRUE));
			root.add(rootNode);
		}
		model.reload();
	}

	public NameNode[] listFileNodes(DefaultMutableTreeNode currentTreeNode) {
		File[] files = toFile(currentTreeNode).listFiles(fileFilter);
		// listFiles returns null for a path that isn't a readable folder, and then the folder
		// shows no children.
		if (files == null) {
			return new NameNode[0];
		}
		NameNode[] nameNodes = new NameNode[files.length];
		for (int i = 0; i < files.length; i++) {
			nameNodes[i] = new NameNode(files[i].getName(), files[i].isDirectory());
		}
		Arrays.sort(nameNodes, new FileNodeComparator());
		return nameNodes;
	}

	/**
	 * The file of a tree node: its root folder joined with the names below it.
	 */
	private File toFile(DefaultMutableTreeNode treeNode) {
		Object userObject = treeNode.getUserObject();
		if (userObject instanceof RootPathNode) {
			return new File(((RootPathNode) userObject).getName());
		}
		// The path is built recursively up the parents: root "C:\" with nodes "a" and "b" gives
		// C:\a\b.
		return new File(toFile((DefaultMutableTreeNode) treeNode.getParent()), ((NameNode) userObject).getName());
	}

	/**
	 * Returns the selected file, or null.
	 */
	public File getSelectedFile() {
		DefaultMutableTreeNode treeNode = gettMutableTreeNode(getSelectionPath());
		// The placeholder's Boolean and the hidden root's null user object are neither kind, so
		// they yield null.
		if (treeNode == null || !(treeNode.getUserObject() instanceof NameNode || treeNode.getUserObject() instanceof RootPathNode)) {
			return null;
		}
		return toFile(treeNode);
	}

	/**
	 * Expands the tree down to the file and selects it; a file under no root is ignored.
	 */
	public void selectFile(File file) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root.getChildAt(i);
			File rootFile = new File(((RootPathNode) rootNode.getUserObject()).getName()).getAbsoluteFile();
			List names = new ArrayList();
			File current = file.getAbsoluteFile();
			// Collects names up to the root folder; with root "/" and file /home/u/x, the list
			// becomes [home, u, x].
			while (current != null && !current.equals(rootFile)) {
				names.add(0, current.getName());
				current = current.getParentFile();
			}
			// The walk reached null, so the file is not under this root and the next root is
			// tried.
			if (current == null) {
				continue;
			}
			DefaultMutableTreeNode treeNode = rootNode;
			for (int n = 0; n < names.size() && treeNode != null; n++) {
				// Each level is expanded before the search so its children exist; a missing name
				// leaves treeNode null and nothing is selected.
				expandTreeNode(treeNode);
				treeNode = findChild(treeNode, (String) names.get(n));
			}
			if (treeNode != null) {
				TreePath treePath = new TreePath(treeNode.getPath());
				setSelectionPath(treePath);
				scrollPathToVisible(treePath);
			}
			// The search stops at the first root that contains the file, even if the file's node
			// was not found.
			return;
		}
	}

	private static DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (child.getUserObject() instanceof NameNode && name.equals(((NameNode) child.getUserObject()).getName())) {
				return child;
			}
		}
		return null;
	}
}
