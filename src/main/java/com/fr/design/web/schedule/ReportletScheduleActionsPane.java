/*
 * Keeps the reportlet schedule actions of one schedule task in the table model's list while they
 * are edited. populate copies the task's actions into that list. The Add and Edit buttons send a
 * new or selected row through editAction and a reportlet dialog. update writes the list back into
 * the task in table order. The list is changed directly, so each change is followed by
 * fireTableDataChanged to refresh the table.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.web.schedule.ReportletScheduleAction;
import com.fr.web.schedule.ScheduleTask;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The reportlet schedule actions of a task: a table with add, edit and remove.
 */
public class ReportletScheduleActionsPane extends JPanel {

	private ReportletScheduleActionTableModel tableModel = new ReportletScheduleActionTableModel();
	private JTable actionTable = new JTable(tableModel);

	public ReportletScheduleActionsPane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.add(new JScrollPane(actionTable), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		this.add(buttonPane, BorderLayout.SOUTH);
		JButton addButton = new JButton(Inter.getLocText("Add"));
		buttonPane.add(addButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Row -1 makes editAction append the dialog's result instead of replacing a row.
				editAction(-1);
			}
		});
		JButton editButton = new JButton(Inter.getLocText("Edit"));
		buttonPane.add(editButton);
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// With no row selected, getSelectedRow gives -1, which would turn Edit into Add,
				// so the click is ignored.
				if (actionTable.getSelectedRow() >= 0) {
					editAction(actionTable.getSelectedRow());
				}
			}
		});
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		buttonPane.add(removeButton);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				GUICoreUtils.removeJTableSelectedNodes(SwingUtilities.getWindowAncestor(ReportletScheduleActionsPane.this), actionTable);
			}
		});
	}

	/**
	 * Edits the action at the row, or a new one when row is -1.
	 */
	private void editAction(int row) {
		ReportletInfoListDialog dialog = ReportletInfoListDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		List list = tableModel.getList();
		if (row >= 0) {
			dialog.populate((ReportletScheduleAction) list.get(row));
		}
		// The result is read once setVisible returns, so this relies on the dialog blocking until
		// it closes; anything but OK_OPTION leaves the list untouched.
		dialog.setVisible(true);
		if (dialog.getReturnValue() != JOptionPane.OK_OPTION) {
			return;
		}
		if (row >= 0) {
			list.set(row, dialog.update());
		} else {
			list.add(dialog.update());
		}
		tableModel.fireTableDataChanged();
	}

	public void populate(ScheduleTask scheduleTask) {
		List list = tableModel.getList();
		list.clear();
		for (int i = 0; i < scheduleTask.getReportletScheduleActionCount(); i++) {
			list.add(scheduleTask.getReportletScheduleAction(i));
		}
		tableModel.fireTableDataChanged();
	}

	public void update(ScheduleTask scheduleTask) {
		// The task's actions are cleared first, so it ends up with exactly the table's rows; an
		// empty table leaves it with none.
		scheduleTask.clearReportletScheduleActions();
		List list = tableModel.getList();
		for (int i = 0; i < list.size(); i++) {
			scheduleTask.addReportletScheduleAction((ReportletScheduleAction) list.get(i));
		}
	}
}
