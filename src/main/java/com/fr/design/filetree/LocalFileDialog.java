/*
 * A modal folder chooser: a JFileTree limited to directories shows every file system root.
 * getSelectedFile and selectFile pass straight through to the tree.
 */
package com.fr.design.filetree;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A dialog choosing a folder of this computer.
 */
public class LocalFileDialog extends BaseDialog {

	protected JFileTree m_tree;

	public LocalFileDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public LocalFileDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Content pane children: the title label, the OK/Cancel buttons, then the tree.
	 */
	protected void initComponents() {
		// The superclass builds its part first, and the label, buttons and tree are then added to
		// that content pane.
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.add(new JLabel(Inter.getLocText("My_Computer")), BorderLayout.NORTH);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		m_tree = new JFileTree(new OnlyShowDirectoryFileFilter());
		// File.listRoots gives one top node per file system root, for example each drive letter.
		m_tree.setRootFiles(File.listRoots());
		defaultPane.add(new JScrollPane(m_tree), BorderLayout.CENTER);
		setModal(true);
		// The size is fixed before centring, because centring uses it.
		setSize(425, 480);
		GUIUtils.centerWindow(this);
	}

	public File getSelectedFile() {
		// Null when nothing is selected.
		return m_tree.getSelectedFile();
	}

	public void selectFile(File file) {
		m_tree.selectFile(file);
	}
}
