/*
 * Holds a file path in a text field that can be typed directly or filled by browsing. The browse
 * button opens a file chooser at the current path and writes the chosen path back only when the
 * given filter accepts it.
 */
package com.fr.design.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A path field with a button browsing for a file or directory the filter accepts.
 */
public class SelectFilePane extends JPanel {
	private JTextField pathTextField = new JTextField();

	public SelectFilePane(final FileFilter fileFilter) {
		setLayout(new BorderLayout(2, 0));
		add(pathTextField, BorderLayout.CENTER);
		JButton browseButton = new JButton("...");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JFileChooser fileChooser = new JFileChooser(getFilePath());
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				// Directories always pass the chooser's filter so the user can walk into them,
				// while the given filter still decides which files are listed.
				fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
					public boolean accept(File file) {
						return file.isDirectory() || fileFilter.accept(file);
					}

					public String getDescription() {
						return "";
					}
				});
				// The filter is checked again on the selection because directories can also be
				// chosen. A directory the filter rejects leaves the path unchanged.
				if (fileChooser.showOpenDialog(SelectFilePane.this) == JFileChooser.APPROVE_OPTION
						&& fileFilter.accept(fileChooser.getSelectedFile())) {
					setFilePath(fileChooser.getSelectedFile().getPath());
				}
			}
		});
		add(browseButton, BorderLayout.EAST);
	}

	public void setFilePath(String filePath) {
		pathTextField.setText(filePath);
	}

	public String getFilePath() {
		return pathTextField.getText();
	}
}
