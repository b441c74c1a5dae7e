package com.fr.design.dialog;

import com.fr.base.Inter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives a modal dialog from a test: when one of the given class shows (JOptionPane: a message
 * box), the job edits it on the event thread and then presses its OK button.
 */
public final class DialogDriver {
	public interface Job {
		void run(JDialog dialog) throws Exception;
	}

	public static Throwable failure;

	private DialogDriver() {
	}

	public static void whenShown(final Class dialogClass, final Job job) {
		failure = null;
		Thread thread = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						Window[] windows = Window.getWindows();
						for (int w = 0; w < windows.length; w++) {
							boolean optionPane = dialogClass == JOptionPane.class && !findAll(windows[w], JOptionPane.class).isEmpty();
							if ((optionPane || dialogClass.isInstance(windows[w])) && windows[w].isShowing()) {
								final JDialog dialog = (JDialog) windows[w];
								// lets the modal loop start first, else a quick close can leave it waiting
								Thread.sleep(300);
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										try {
											job.run(dialog);
										} catch (Throwable e) {
											failure = e;
										}
										if (dialog.isShowing()) {
											((AbstractButton) find(dialog, AbstractButton.class, Inter.getLocText("OK"))).doClick();
										}
									}
								});
								return;
							}
						}
						Thread.sleep(50);
					}
				} catch (Exception e) {
					failure = e;
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The components of the type inside the container, in tree order.
	 */
	public static List findAll(Container container, Class type) {
		List list = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) {
				list.add(children[i]);
			}
			if (children[i] instanceof Container) {
				list.addAll(findAll((Container) children[i], type));
			}
		}
		return list;
	}

	/**
	 * The button (or other type) of the type whose text is the given text.
	 */
	public static Component find(Container container, Class type, String text) {
		List list = findAll(container, type);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof AbstractButton && text.equals(((AbstractButton) list.get(i)).getText())) {
				return (Component) list.get(i);
			}
		}
		throw new IllegalStateException("no " + text);
	}

	/**
	 * Clicks each button in the container whose tool tip is the given text.
	 */
	public static void clickByToolTip(Container container, String toolTip) {
		List buttons = findAll(container, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (toolTip.equals(((AbstractButton) buttons.get(i)).getToolTipText())) {
				((AbstractButton) buttons.get(i)).doClick();
			}
		}
	}
}
