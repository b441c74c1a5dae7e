/*
 * Draws each node of the server file tree. The icon is chosen from the node's user object: a
 * server icon for the root, open or closed folder icons for directories, special icons for two
 * known file names and several extensions, and "Loading..." with no icon for placeholders. While
 * it paints a directory that has already been loaded, it compares the number of child nodes with
 * the current number of entries on disk. When the two differ, it calls refreshNode, so the tree
 * follows changes made outside the designer.
 */
package com.fr.design.server;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class WebServerTreeCellRenderer extends DefaultTreeCellRenderer {
    private final WebServerTree webServerTree;

    WebServerTreeCellRenderer(WebServerTree webServerTree) {
        this.webServerTree = webServerTree;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // The superclass call sets the text from the node's toString, which is the file name, and
        // sets a default icon; the branches below only replace the icon, or the text for
        // placeholders. Files that match no rule keep that default icon.
        super.getTreeCellRendererComponent(tree, value, selected, expanded,
                leaf, row, hasFocus);
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
        Object userObj = treeNode.getUserObject();
        if (userObj instanceof ServerRootFileNode) {
            setIcon(WebServerTree.serverIcon);
        } else if (userObj instanceof ServerFileNode) {
            ServerFileNode serverFileNode = (ServerFileNode) userObj;
            File file = serverFileNode.getFile();
            String fileName = file.getName();
            if (file.isDirectory()) {
                if (expanded) {
                    setIcon(UIManager.getIcon("Tree.openIcon"));
                } else {
                    setIcon(UIManager.getIcon("Tree.closedIcon"));
                }
                setText(fileName);
            } else if (fileName.equals("datasource.xml")) {
                setIcon(WebServerTree.datasourceIcon);
            } else if (fileName.equals("ReportServerParameter.rxml")) {
                setIcon(WebServerTree.attributeIcon);
            } else {
                fileName = fileName.toLowerCase();
                if (fileName.endsWith(".jar") || fileName.endsWith(".jar")) {
                    setIcon(WebServerTree.jarIcon);
                } else if (fileName.endsWith(".fpt") || fileName.endsWith(".cpt")) {
                    setIcon(WebServerTree.fptIcon);
                } else if (fileName.endsWith(".java")) {
                    setIcon(WebServerTree.javaIcon);
                } else if (fileName.endsWith(".class")) {
                    setIcon(WebServerTree.classIcon);
                } else if (fileName.endsWith(".xml")) {
                    setIcon(WebServerTree.xmlIcon);
                }
            }

            if (file.isDirectory() && (treeNode instanceof ServerFileMutableTreeNode)) {
                ServerFileMutableTreeNode serverFileMutableTreeNode = (ServerFileMutableTreeNode) treeNode;
                // Only nodes already filled by expand are checked; an unloaded directory still
                // holds its single placeholder and is skipped.
                if (serverFileNode.isExpended()) {
                    int nodeNumber = treeNode.getChildCount();
                    File[] subFiles = file.listFiles();
                    int fileNumber = subFiles == null ? 0 : subFiles.length;
                    // Example: a loaded folder shown with 3 child nodes that now holds 4 entries
                    // on disk triggers a refresh. The folder is listed again on every repaint of
                    // its node.
                    if (nodeNumber != fileNumber) {
                        if (nodeNumber == 1) {
                            if (treeNode.getUserObject() instanceof ServerFileNode) {
                                ((WebServerTree) tree).refreshNode(serverFileMutableTreeNode);
                            }
                        } else {
                            ((WebServerTree) tree).refreshNode(serverFileMutableTreeNode);
                        }
                    }
                }
            }
        } else if (userObj instanceof Boolean) {
            // Placeholders are drawn without an icon while their parent waits to be filled.
            setIcon(null);
            setText("Loading...");
        }
        return this;
    }
}
