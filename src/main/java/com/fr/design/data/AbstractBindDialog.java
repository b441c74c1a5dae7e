/*
 * Abstract base for a modal two-step wizard dialog that binds report data: a tabbed pane holds the
 * steps, and Previous, Next, Finish and Cancel buttons drive it. Moving forward, whether by Next
 * or by clicking a tab, first runs checkValid, which checks the shared data-source pane. A tab
 * change then calls the subclass's changeWizardTab and refreshes the enabled state of the
 * navigation buttons. Finish and Cancel go to the inherited doOK and doCancel.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 设置绑定数据面板
 */
public abstract class AbstractBindDialog extends BaseDialog {
	/**
	 * Data-source step shared with subclasses; checkValid validates it and getTableDataSelectPane
	 * exposes it.
	 */
	protected TableDataSelectPane tableDataSelectPane = new TableDataSelectPane();

	protected Component lastSelectedComponent;
	protected JTabbedPane wizardTabbedPane;
	protected JButton previousButton;
	protected JButton nextButton;

	public AbstractBindDialog(Frame parent) {
		super(parent);
	}

	public AbstractBindDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * Creates the navigation buttons through createControlButtonPane before calling
	 * checkControlButtons, which needs them to be non-null.
	 */
	protected void initComponents() {
		super.initComponents();

		JPanel contentPane = (JPanel)getContentPane();
		contentPane.setLayout(LayoutFactory.createBorderLayout());

		wizardTabbedPane = new JTabbedPane();
		contentPane.add(wizardTabbedPane, BorderLayout.CENTER);

		addWizardTabbedPaneTabs();
		wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setSize(600, 400);
		setModal(true);
		GUICoreUtils.setWindowCenter(getOwner(), this);
		checkControlButtons();
	}

	private void addWizardTabbedPaneTabs() {
	}

	public abstract void changeWizardTab();

	/**
	 * Fires after the selection has changed. If checkValid fails while moving from tab 0 to tab 1,
	 * the index is already 1, so no message is shown. Resetting to 0 fires this listener again
	 * with index 0, where the check fails again and the message appears. So the user sees the
	 * error once and lands back on the data-source tab.
	 */
	public ChangeListener appliedWizardTabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent evt) {
			try {
				checkValid();
				changeWizardTab();
				checkControlButtons();
			} catch (Exception e) {
				if (wizardTabbedPane.getSelectedIndex() == 0)
					JOptionPane.showMessageDialog(AbstractBindDialog.this, e.getMessage());
				//数据集面板报错，跳转为选择字段到第一个
				wizardTabbedPane.setSelectedIndex(0);
				return;
			}
		}
	};

	/**
	 * Enables both buttons and then switches off whichever one has nowhere to go. With two tabs,
	 * index 0 turns off Previous and index 1 turns off Next. A single tab turns off both.
	 */
	protected void checkControlButtons() {
		previousButton.setEnabled(true);
		nextButton.setEnabled(true);
		int selectedIndex = getWizardTabbedPane().getSelectedIndex();
		if (selectedIndex == 0) {
			previousButton.setEnabled(false);
		}
		if (selectedIndex == getWizardTabbedPane().getTabCount() - 1) {
			nextButton.setEnabled(false);
		}
	}

	public JTabbedPane getWizardTabbedPane() {
		return wizardTabbedPane;
	}

	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel();
		controlPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);
		buttonsPane.setLayout(new GridLayout(1, 4, 4, 0));

		previousButton = new JButton(Inter.getLocText("Previous"));
		previousButton.setMnemonic('P');
		buttonsPane.add(previousButton);
		previousButton.addActionListener(previousActionListener);

		nextButton = new JButton(Inter.getLocText("Next"));
		nextButton.setMnemonic('N');
		buttonsPane.add(nextButton);
		nextButton.addActionListener(nextActionListener);

		JButton finishButton = new JButton(Inter.getLocText("Finish"));
		finishButton.setMnemonic('F');
		buttonsPane.add(finishButton);
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doOK();
			}
		});

		JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.setMnemonic('C');
		buttonsPane.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCancel();
			}
		});

		getRootPane().setDefaultButton(finishButton);
		return controlPane;
	}

	/**
	 * Needs no bounds check, because checkControlButtons disables Previous on the first tab.
	 */
	ActionListener previousActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() - 1);
		}
	};

	/**
	 * Validates before advancing. On failure, the error message is shown and the current tab stays
	 * selected.
	 */
	ActionListener nextActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			try {
				checkValid();
				wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() + 1);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(AbstractBindDialog.this, e.getMessage());
			}
		}
	};

	public TableDataSelectPane getTableDataSelectPane() {
		return tableDataSelectPane;
	}

	/**
	 * Throws with a user-facing message when the data-source pane is invalid. Callers display that
	 * message in a dialog.
	 */
	public void checkValid() throws Exception {
		tableDataSelectPane.checkValid();
	}
}
