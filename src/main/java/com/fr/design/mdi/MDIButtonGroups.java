package com.fr.design.mdi;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

/**
 * Minimize, restore and close buttons at the right end of the menu bar, acting on the maximized
 * internal frame; shown only while one is maximized.
 */
public class MDIButtonGroups {
	private JInternalFrame frame;
	private JButton minimizeButton = createButton("InternalFrame.iconifyIcon");
	private JButton restoreButton = createButton("InternalFrame.minimizeIcon");
	private JButton closeButton = createButton("InternalFrame.closeIcon");

	public MDIButtonGroups(JMenuBar menuBar) {
		menuBar.add(Box.createHorizontalGlue());
		menuBar.add(minimizeButton);
		menuBar.add(restoreButton);
		menuBar.add(closeButton);
		minimizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					frame.setIcon(true);
				} catch (PropertyVetoException e) {
				}
			}
		});
		restoreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					frame.setMaximum(false);
				} catch (PropertyVetoException e) {
				}
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				frame.doDefaultCloseAction();
			}
		});
		setFrame(null);
	}

	/**
	 * Binds the buttons to the frame when it is maximized, otherwise hides them.
	 */
	public void setFrame(JInternalFrame frame) {
		this.frame = (frame != null && frame.isMaximum()) ? frame : null;
		boolean visible = this.frame != null;
		minimizeButton.setVisible(visible && frame.isIconifiable());
		restoreButton.setVisible(visible);
		closeButton.setVisible(visible && frame.isClosable());
	}

	private static JButton createButton(String iconKey) {
		JButton button = new JButton(UIManager.getIcon(iconKey));
		button.setFocusable(false);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setPreferredSize(new Dimension(20, 18));
		return button;
	}
}
