/*
 * Shows the WEB-INF folder of the designer environment as a file tree with a toolbar for new
 * report, open, new folder, rename and delete. The tree's selection drives everything:
 * checkEnabled sets which actions are on, and each action reads the selected file. After a file
 * system change the tree is rebuilt from the WEB-INF root and the new or changed file is selected
 * again. The root is also rechecked on every paint, so a changed WEB-INF location shows up the
 * next time the pane is painted.
 */
package com.fr.design.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.env.DesignerEnvManager;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The "Server" tool window: the files of the WEB-INF folder, with actions to create a report,
 * open a template, make a folder, rename and delete.
 */
public class WebServerPane extends JPanel {
	WebServerTree webServerTree;
	UpdateAction newReportAction = new NewReportAction();
	UpdateAction openFileAction = new OpenFileAction();
	UpdateAction newDirAction = new NewDirAction();
	UpdateAction renameAction = new RenameAction();
	UpdateAction deleteAction = new DeleteAction();

	public WebServerPane() {
		setLayout(new BorderLayout());
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(newReportAction.getToolBarComponent());
		toolBar.add(openFileAction.getToolBarComponent());
		toolBar.add(newDirAction.getToolBarComponent());
		toolBar.add(renameAction.getToolBarComponent());
		toolBar.add(deleteAction.getToolBarComponent());
		add(toolBar, BorderLayout.NORTH);
		// The mouse listener gets this pane so tree clicks can reach its actions and checkEnabled.
		webServerTree = new WebServerTree(getWebInfDir());
		webServerTree.addMouseListener(new WebServerPaneMouseListener(this));
		add(new JScrollPane(webServerTree), BorderLayout.CENTER);
		// Called once here so the actions start in a state that matches the empty selection.
		checkEnabled();
	}

	private static File getWebInfDir() {
		String webinf = DesignerEnvManager.getEnvManager().getWebinfLocation();
		// Null when the environment has no WEB-INF location; paint then leaves the tree as it is.
		return webinf == null ? null : new File(webinf);
	}

	/**
	 * Follows a changed WEB-INF location of the environment.
	 */
	public void paint(Graphics g) {
		File webInfDir = getWebInfDir();
		Object root = webServerTree.getModel().getRoot();
		// The tree is rebuilt only when the root is not a file tree node or points to another
		// folder, so an unchanged location costs just the comparison.
		if (webInfDir != null && (!(root instanceof ServerFileMutableTreeNode)
				|| !webInfDir.equals(((ServerFileNode) ((ServerFileMutableTreeNode) root).getUserObject()).getFile()))) {
			webServerTree.setRootFile(webInfDir);
		}
		super.paint(g);
	}

	/**
	 * Open needs a selected template; new folder and rename need a selection.
	 */
	void checkEnabled() {
		File file = webServerTree.getSelectedFile();
		openFileAction.setEnabled(file != null && isTemplate(file));
		newDirAction.setEnabled(file != null);
		// Row 0 is the root, so the WEB-INF folder itself can be neither renamed nor deleted;
		// delete follows the same rule.
		renameAction.setEnabled(file != null && webServerTree.getSelectionRows()[0] > 0);
		deleteAction.setEnabled(renameAction.isEnabled());
	}

	private static boolean isTemplate(File file) {
		String name = file.getName().toLowerCase();
		// Only plain files ending in .cpt or .fpt count, in any letter case, so "Sales.CPT" is a
		// template and a folder named "x.cpt" is not.
		return file.isFile() && (name.endsWith(".cpt") || name.endsWith(".fpt"));
	}

	/**
	 * The selected folder, or the folder of the selected file.
	 */
	private File getSelectedDir() {
		File file = webServerTree.getSelectedFile();
		if (file == null) {
			return null;
		}
		// A selected file gives its parent, so a new folder is made beside the selected file.
		return file.isDirectory() ? file : file.getParentFile();
	}

	private void refreshSelectedDir(File selectFile) {
		// The whole tree is rebuilt from the root, then the given file is selected so the user
		// stays where the change happened.
		webServerTree.setRootFile(getWebInfDir());
		webServerTree.selectFile(selectFile);
	}

	private class NewReportAction extends UpdateAction {
		NewReportAction() {
			setName(Inter.getLocText("M-New_Report"));
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/new.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			DesignerContext.getDesignerFrame().newReport(null);
		}
	}

	private class OpenFileAction extends UpdateAction {
		OpenFileAction() {
			setName(Inter.getLocText("M-Open_Report"));
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/open.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			File file = webServerTree.getSelectedFile();
			if (file != null && isTemplate(file)) {
				DesignerContext.getDesignerFrame().openReport(file);
			}
		}
	}

	private class NewDirAction extends UpdateAction {
		NewDirAction() {
			setName(Inter.getLocText("Server-New_Folder"));
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/server/images/newFolder.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			File dir = getSelectedDir();
			if (dir == null) {
				return;
			}
			String name = JOptionPane.showInputDialog(WebServerPane.this, Inter.getLocText("Server-New_Folder"));
			// A cancelled or blank name does nothing; the name is trimmed before use.
			if (name == null || name.trim().length() == 0) {
				return;
			}
			File newDir = new File(dir, name.trim());
			// mkdir fails if the folder already exists or its parent is gone; the user is told and
			// the tree stays as it was.
			if (!newDir.mkdir()) {
				JOptionPane.showMessageDialog(WebServerPane.this, Inter.getLocText("Failed") + ": " + newDir);
				return;
			}
			refreshSelectedDir(newDir);
		}
	}

	private class RenameAction extends UpdateAction {
		RenameAction() {
			setName(Inter.getLocText("Server-Rename"));
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/server/images/rename.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			File file = webServerTree.getSelectedFile();
			if (file == null) {
				return;
			}
			String name = JOptionPane.showInputDialog(WebServerPane.this, Inter.getLocText("Server-Rename"), file.getName());
			if (name == null || name.trim().length() == 0) {
				return;
			}
			// The new name stays in the same parent folder; renameTo returning false reports
			// failure without refreshing.
			File newFile = new File(file.getParentFile(), name.trim());
			if (!file.renameTo(newFile)) {
				JOptionPane.showMessageDialog(WebServerPane.this, Inter.getLocText("Failed") + ": " + newFile);
				return;
			}
			refreshSelectedDir(newFile);
		}
	}

	private class DeleteAction extends UpdateAction {
		DeleteAction() {
			setName(Inter.getLocText("M_Edit-Delete"));
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/delete.png"));
		}

		public void actionPerformed(ActionEvent evt) {
			File file = webServerTree.getSelectedFile();
			if (file == null || JOptionPane.showConfirmDialog(WebServerPane.this, Inter.getLocText("M_Edit-Delete") + " " + file.getName() + "?",
					Inter.getLocText("M_Edit-Delete"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}
			if (!delete(file)) {
				JOptionPane.showMessageDialog(WebServerPane.this, Inter.getLocText("Failed") + ": " + file);
			}
			// The parent is refreshed even after a failed delete, since part of a folder may
			// already be gone.
			refreshSelectedDir(file.getParentFile());
		}

		private boolean delete(File file) {
			File[] children = file.listFiles();
			// Children are deleted first because File.delete fails on a non-empty folder;
			// listFiles gives null for a plain file, which ends the recursion. Failures on
			// children are not reported, only the final delete's result.
			for (int i = 0; children != null && i < children.length; i++) {
				delete(children[i]);
			}
			return file.delete();
		}
	}
}
