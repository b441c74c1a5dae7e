/*
 * Handles mouse input on the server file tree. A right click settles the selection first: it picks
 * the row under the pointer, or the first row when nothing is selected and the pointer is over no
 * row. It then asks the pane to refresh its actions and shows a popup menu with the new-report,
 * open, new-folder and rename items. A double click on a report file node opens that file in the
 * designer frame.
 */
package com.fr.design.server;

import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.DesignerContext;

import java.awt.event.MouseAdapter;
import java.io.File;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class WebServerPaneMouseListener extends MouseAdapter {
    private final WebServerPane webServerPane;

    WebServerPaneMouseListener(WebServerPane webServerPane) {
        this.webServerPane = webServerPane;
    }

    public void mouseReleased(java.awt.event.MouseEvent evt) {
        if (!SwingUtilities.isRightMouseButton(evt)) {
            return;
        }
        // getRowForLocation returns -1 when the pointer is over no row.
        int locationRow = webServerPane.webServerTree.getRowForLocation(evt.getX(), evt.getY());
        if (locationRow >= 0) {
            webServerPane.webServerTree.setSelectionRow(locationRow);
        } else if (webServerPane.webServerTree.getSelectionCount() <= 0){
            // Row 0 is the root node, because the tree shows its root, so the menu actions always
            // have a selection to work on.
            webServerPane.webServerTree.setSelectionRow(0);
        }
        // Runs after the selection is settled, so it sees the row that was just picked.
        webServerPane.checkEnabled();
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(webServerPane.newReportAction.getMenuItem());
        popupMenu.add(webServerPane.openFileAction.getMenuItem());
        popupMenu.addSeparator();
        popupMenu.add(webServerPane.newDirAction.getMenuItem());
        popupMenu.add(webServerPane.renameAction.getMenuItem());
        popupMenu.setEnabled(true);
        GUICoreUtils.showPopupMenu(popupMenu, webServerPane.webServerTree, evt.getX() - 1, evt.getY() - 1);
    }

    /**
     * 鼠标点击事件
     * @param evt 鼠标点击事件
     */
    public void mousePressed(java.awt.event.MouseEvent evt) {
        Object obj = evt.getSource();
        if(!(obj instanceof WebServerTree)) {
            return;
        }
        WebServerTree webServerTree = (WebServerTree) obj;
        TreePath selectedPath = webServerTree.getPathForLocation(
                evt.getX(), evt.getY());
        if (selectedPath == null){
            return;
        }
        // The cast relies on every node in the tree being a ServerFileMutableTreeNode, which is
        // how WebServerTree builds them.
        ServerFileMutableTreeNode serverFileTreeNode = (ServerFileMutableTreeNode) selectedPath.getLastPathComponent();
        if (evt.getClickCount() == 2) {
            // Placeholder nodes carry a Boolean, so double-clicking "Loading..." does nothing.
            Object userObj = serverFileTreeNode.getUserObject();
            if (userObj instanceof ServerFileNode) {
                ServerFileNode serverFileNode = (ServerFileNode)userObj;
                File file = serverFileNode.getFile();
                String fileName = file.getName().toLowerCase();
                // The name is lowercased first, so "Sales.CPT" matches too; double-clicking any
                // other kind of file does nothing.
                if (fileName.endsWith(".fpt") || fileName.endsWith(".cpt")) {
                    DesignerContext.getDesignerFrame().openReport(file);
                }
            }
        }
    }
}
