package com.fr.design.mdi;

import java.awt.Component;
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
 * internal frame; on the menu bar only while one is maximized.
 */
public class MDIButtonGroups {
	private JMenuBar menuBar;
	private JInternalFrame frame;
	private Component glue = Box.createHorizontalGlue();
	private JButton minimizeButton = createButton("InternalFrame.iconifyIcon");
	private JButton restoreButton = createButton("InternalFrame.minimizeIcon");
	private JButton closeButton = createButton("InternalFrame.closeIcon");

	public MDIButtonGroups(JMenuBar menuBar) {
		this.menuBar = menuBar;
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
	 * Binds the buttons to the frame when it is maximized and puts them after the menus,
	 * otherwise takes them off the menu bar.
	 */
	public void setFrame(JInternalFrame frame) {
		this.frame = (frame != null && frame.isMaximum()) ? frame : null;
		menuBar.remove(glue);
		menuBar.remove(minimizeButton);
		menuBar.remove(restoreButton);
		menuBar.remove(closeButton);
		if (this.frame != null) {
			menuBar.add(glue);
			menuBar.add(minimizeButton);
			menuBar.add(restoreButton);
			menuBar.add(closeButton);
			minimizeButton.setVisible(frame.isIconifiable());
			closeButton.setVisible(frame.isClosable());
		}
		menuBar.revalidate();
		menuBar.repaint();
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
