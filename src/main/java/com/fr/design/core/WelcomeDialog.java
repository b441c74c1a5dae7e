/*
 * Modal start-up dialog offering a new report, the open action, or a recent report. Each button
 * first runs doClose, which saves the show-at-start check box to DesignerEnvManager and disposes
 * the dialog, before acting. showWindow only constructs the dialog, so the caller must make it
 * visible.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.env.DesignerEnvManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog shown at start: create a report, open one (chosen or recent), or just close; a check
 * box keeps it from showing again.
 */
public class WelcomeDialog extends JDialog {
	private JCheckBox showAtStartUpCheckBox;

	private WelcomeDialog(Frame owner) {
		super(owner, Inter.getLocText("Welcome"), true);
		JPanel contentPane = new JPanel(new BorderLayout(6, 6));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(contentPane);
		contentPane.add(new JLabel(Inter.getLocText("Welcome-What_would_you_like_to_do")), BorderLayout.NORTH);

		JPanel buttonPane = new JPanel(new GridLayout(0, 1, 4, 4));
		contentPane.add(buttonPane, BorderLayout.CENTER);
		JButton newButton = new JButton(Inter.getLocText("Welcome-New_Report"));
		buttonPane.add(newButton);
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The dialog is hidden and disposed before the designer frame creates the report.
				doClose();
				DesignerContext.getDesignerFrame().newReport(null);
			}
		});
		JButton openButton = new JButton(Inter.getLocText("Welcome-Open_Report"));
		buttonPane.add(openButton);
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doClose();
				new OpenReportAction().actionPerformed(evt);
			}
		});

		// one button per recent report that still exists
		List recentPathList = DesignerEnvManager.getEnvManager().getResentOpenedFilePathList();
		for (int i = 0; i < recentPathList.size(); i++) {
			// toString turns each list entry into a path. file is final so the anonymous listener
			// below can capture it.
			final File file = new File(recentPathList.get(i).toString());
			// isFile is false for missing paths and for directories, so neither gets a button.
			if (!file.isFile()) {
				continue;
			}
			JButton recentButton = new JButton(file.getName());
			recentButton.setToolTipText(file.getPath());
			buttonPane.add(recentButton);
			recentButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					doClose();
					DesignerContext.getDesignerFrame().openReport(file);
				}
			});
		}

		JPanel southPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		contentPane.add(southPane, BorderLayout.SOUTH);
		// The check box starts from the stored setting, so closing without touching it keeps that
		// setting.
		showAtStartUpCheckBox = new JCheckBox(Inter.getLocText("Welcome-Show_at_startup"),
				DesignerEnvManager.getEnvManager().isShowWelcomeDialogAtStartUp());
		southPane.add(showAtStartUpCheckBox);
		JButton closeButton = new JButton(Inter.getLocText("Close"));
		southPane.add(closeButton);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doClose();
			}
		});
		// pack sizes the dialog to fit however many recent buttons were added. Centring on the
		// owner comes after it because centring needs that size.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Stores the "show at start" choice and hides the dialog.
	 */
	private void doClose() {
		DesignerEnvManager.getEnvManager().setShowWelcomeDialogAtStartUp(showAtStartUpCheckBox.isSelected());
		setVisible(false);
		dispose();
	}

	public static WelcomeDialog showWindow(Frame owner) {
		// Returns the dialog unshown. Because it is modal, setVisible(true) blocks the caller
		// until the dialog is hidden.
		return new WelcomeDialog(owner);
	}
}
