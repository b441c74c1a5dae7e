package com.fr.dialog;

import com.fr.base.Inter;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Base of the modal dialogs: OK checks the input and closes with return value OK_OPTION (0);
 * Cancel, Escape or the close button close with CANCEL_OPTION. Subclasses build their content
 * in initComponents.
 */
public class BaseDialog extends JDialog {
	private int returnValue = JOptionPane.CANCEL_OPTION;

	public BaseDialog(Frame parent) {
		super(parent, true);
	}

	public BaseDialog(Dialog parent) {
		super(parent, true);
	}

	public BaseDialog(Window parent) {
		super(parent, ModalityType.APPLICATION_MODAL);
	}

	/**
	 * Gives the dialog a plain panel as content pane; closing the window or Escape cancels.
	 */
	protected void initComponents() {
		setContentPane(new JPanel(new java.awt.BorderLayout()));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				doCancel();
			}
		});
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});
	}

	/**
	 * The OK and Cancel buttons, OK being the default button.
	 */
	protected JComponent createControlButtonPane() {
		JPanel controlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(Inter.getLocText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});
		controlPane.add(okButton);
		JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});
		controlPane.add(cancelButton);
		getRootPane().setDefaultButton(okButton);
		return controlPane;
	}

	/**
	 * Throws when the input is not valid; its message is shown and the dialog stays open.
	 */
	public void checkValid() throws Exception {
	}

	protected void doOK() {
		try {
			checkValid();
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(this, exp.getMessage());
			return;
		}
		setReturnValue(JOptionPane.OK_OPTION);
		setVisible(false);
		dispose();
	}

	protected void doCancel() {
		setReturnValue(JOptionPane.CANCEL_OPTION);
		setVisible(false);
		dispose();
	}

	public int getReturnValue() {
		return returnValue;
	}

	public boolean isOK() {
		return returnValue == JOptionPane.OK_OPTION;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
}
