/*
 * Edits the server's scheduled tasks: the list model holds the ScheduleTask objects themselves,
 * rendered by name, and one ScheduleTaskPane shows the selected task. On each selection change the
 * pane first writes its edits back into the task it showed, then loads the newly selected one, so
 * switching tasks keeps edits. populate fills the list from a ScheduleManager. update flushes the
 * pane once more, then replaces the manager's tasks with the list in list order.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.web.schedule.ScheduleManager;
import com.fr.web.schedule.ScheduleTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The scheduled tasks of the server: a list of task names and, beside it, the selected task in a
 * ScheduleTaskPane. The tasks are edited in place.
 */
public class ScheduleTaskListDialog extends BaseDialog {
	private DefaultListModel listModel = new DefaultListModel();
	private JList taskList = new JList(listModel);
	private ScheduleTaskPane scheduleTaskPane = new ScheduleTaskPane();

	public ScheduleTaskListDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Server-Scheduled_Report"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.setLayout(new BorderLayout(6, 6));
		taskList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The cell shows the task's name instead of the task object's string form.
				return super.getListCellRendererComponent(list, ((ScheduleTask) value).getName(), index, isSelected, cellHasFocus);
			}
		});
		taskList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Only the final event of a selection change is handled, so the pane is flushed
				// and reloaded once per change.
				if (!evt.getValueIsAdjusting()) {
					showSelectedTask();
				}
			}
		});
		JPanel leftPane = new JPanel(new BorderLayout(4, 4));
		JScrollPane listScrollPane = new JScrollPane(taskList);
		listScrollPane.setPreferredSize(new java.awt.Dimension(160, 200));
		leftPane.add(listScrollPane, BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new GridLayout(1, 0, 4, 4));
		JButton addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addTask();
			}
		});
		buttonPane.add(addButton);
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				GUICoreUtils.removeJListSelectedNodes(ScheduleTaskListDialog.this, taskList);
			}
		});
		buttonPane.add(removeButton);
		leftPane.add(buttonPane, BorderLayout.SOUTH);
		contentPane.add(leftPane, BorderLayout.WEST);
		contentPane.add(scheduleTaskPane, BorderLayout.CENTER);
		// Hidden until a task is selected; showSelectedTask shows or hides it with the selection.
		scheduleTaskPane.setVisible(false);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setSize(760, 420);
		setLocationRelativeTo(parent);
	}

	/**
	 * Stores the pane into the task it shows, then shows the selected task.
	 */
	private void showSelectedTask() {
		scheduleTaskPane.update();
		ScheduleTask task = (ScheduleTask) taskList.getSelectedValue();
		scheduleTaskPane.setVisible(task != null);
		if (task != null) {
			scheduleTaskPane.populate(task);
		}
	}

	private void addTask() {
		List nameList = new ArrayList();
		for (int i = 0; i < listModel.size(); i++) {
			nameList.add(((ScheduleTask) listModel.get(i)).getName());
		}
		// The names of the tasks already listed go to the prompt; a null answer adds no task.
		String name = GUICoreUtils.popupInputNewName(this, nameList);
		if (name != null) {
			ScheduleTask task = new ScheduleTask();
			task.setName(name);
			// A new task starts with the current time in milliseconds.
			task.setTimeInMillis(System.currentTimeMillis());
			listModel.addElement(task);
			// Selecting the new last row fires the selection listener, which flushes the previous
			// task and shows the new one in the pane.
			taskList.setSelectedIndex(listModel.size() - 1);
		}
	}

	public void populate(ScheduleManager scheduleManager) {
		listModel.clear();
		for (int i = 0; i < scheduleManager.getScheduleTaskCount(); i++) {
			listModel.addElement(scheduleManager.getScheduleTask(i));
		}
		if (listModel.size() > 0) {
			// Selecting the first task also shows it through the selection listener; with no tasks
			// nothing is selected here.
			taskList.setSelectedIndex(0);
		}
	}

	public void update(ScheduleManager scheduleManager) {
		// Flushing first makes the pane's unsaved edits reach the selected task before the tasks
		// are handed to the manager.
		scheduleTaskPane.update();
		scheduleManager.clearScheduleTasks();
		for (int i = 0; i < listModel.size(); i++) {
			scheduleManager.addScheduleTask((ScheduleTask) listModel.get(i));
		}
	}
}
