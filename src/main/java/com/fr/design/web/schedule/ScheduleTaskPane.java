/*
 * Panel that edits a ScheduleTask through a frequency combo box, a read-only start-time field with
 * a Select button, and a ReportletScheduleActionsPane below them. populate stores the task and
 * copies its frequency, start time and actions into the widgets. update writes them back into that
 * same stored task, so update does nothing until populate has been called. The start time is kept
 * in timeInMillis, and the field always shows it formatted for the selected frequency, reformatted
 * whenever the frequency or the time changes.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.gui2.core.DateTimeDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.web.schedule.ScheduleTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

public class ScheduleTaskPane extends JPanel {

    /**
     * Set only by populate. update writes into this same object and returns no new one.
     */
    private ScheduleTask scheduleTask;

    /**
     * Starts at the panel's creation time and is replaced by populate or by an OK in the time
     * dialog.
     */
    private long timeInMillis = System.currentTimeMillis();

    private JComboBox typeComboBox;
    private JButton selectTimeButton;
    private JTextField timeTextField;

    private ReportletScheduleActionsPane reportletScheduleActionsPane;

    public ScheduleTaskPane() {
        initComponents();
    }

    protected void initComponents() {

        setLayout(LayoutFactory.createBorderLayout());

        JPanel contentPane = new JPanel();
        add(contentPane, BorderLayout.NORTH);

        contentPane.setLayout(new SpringLayout());
        contentPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Schedule-Frequency")).append(":").toString()));
        // The items are Integer codes, not strings. The renderer turns them into localized labels,
        // and update and both listeners cast the selected item back to Integer.
        typeComboBox = new JComboBox(new DefaultComboBoxModel());
        // frequency types: hourly, daily, weekly, monthly, yearly
        int[] freqArray = new int[]{2, 3, 4, 5, 6};
        for (int i = 0; i < freqArray.length; i++) {
            typeComboBox.addItem(new Integer(freqArray[i]));
        }

        typeComboBox.setRenderer(typeCellRenderer);
        typeComboBox.addItemListener(typeItemListener);

        contentPane.add(GUICoreUtils.createFlowPane(typeComboBox, FlowLayout.LEFT));

        contentPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Schedule-Start_at")).append(":").toString()));
        timeTextField = new JTextField(24);
        // Read-only, so the Select button's dialog is the only way to change the start time.
        timeTextField.setEditable(false);
        selectTimeButton = new JButton(Inter.getLocText("Select"));
        selectTimeButton.addActionListener(selectTimeActionListener);
        contentPane.add(GUICoreUtils.createFlowPane(new JComponent[]{timeTextField, selectTimeButton}, FlowLayout.LEFT, 2));
        // The 2 by 2 grid matches the four components added above, each label followed by its flow
        // pane, so the add order decides which cell each one fills.
        DesignUtils.makeCompactGrid(contentPane, 2, 2, 4, 4, 4, 4);

        JPanel reportletPane = new JPanel();
        reportletScheduleActionsPane = new ReportletScheduleActionsPane();
        reportletPane.setLayout(new BoxLayout(reportletPane, BoxLayout.Y_AXIS));
        reportletPane.add(reportletScheduleActionsPane);
        add(reportletPane, BorderLayout.CENTER);
    }

    /**
     * setSelectedItem matches by equals, so a stored code from 2 to 6 selects its entry. The
     * selection change can fire typeItemListener while timeInMillis still holds the old time,
     * which is why the text is set again below using the task's own time.
     */
    public void populate(ScheduleTask scheduleTask) {
        this.scheduleTask = scheduleTask;
        int freq = scheduleTask.getType();
        typeComboBox.setSelectedItem(new Integer(freq));
        timeInMillis = scheduleTask.getTimeInMillis();
        timeTextField.setText(formatTimeMillis(timeInMillis, scheduleTask.getType()));
        reportletScheduleActionsPane.populate(scheduleTask);
    }

    public void update() {
        if (scheduleTask == null) {
            return;
        }
        int frequency = ((Integer)typeComboBox.getSelectedItem()).intValue();
        scheduleTask.setType(frequency);
        scheduleTask.setTimeInMillis(timeInMillis);
        reportletScheduleActionsPane.update(scheduleTask);
    }

    ListCellRenderer typeCellRenderer = new DefaultListCellRenderer() {

        // Integer codes 2 to 6 get their localized frequency label. Any other value keeps the text
        // the default renderer gave it.
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Integer) {
                int freqValue = ((Integer)value).intValue();
                if (freqValue == 2) {
                    setText(Inter.getLocText("Schedule-Hourly"));
                } else if (freqValue == 3) {
                    setText(Inter.getLocText("Schedule-Daily"));
                } else if (freqValue == 4) {
                    setText(Inter.getLocText("Schedule-Weekly"));
                } else if (freqValue == 5) {
                    setText(Inter.getLocText("Schedule-Monthly"));
                } else if (freqValue == 6) {
                    setText(Inter.getLocText("Schedule-Yearly"));
                }
            }
            return this;
        }

    };

    ItemListener typeItemListener = new ItemListener() {

        // Reads the combo's current selection rather than the event item, so the deselect and
        // select events of one change produce the same text.
        public void itemStateChanged(ItemEvent evt) {
            int frequency = ((Integer)typeComboBox.getSelectedItem()).intValue();
            timeTextField.setText(formatTimeMillis(timeInMillis, frequency));
        }

    };

    ActionListener selectTimeActionListener = new ActionListener() {

        // Opens the date-time dialog preset to the current start time, with this panel's window as
        // owner. Only OK stores the new time and reformats the field with the current frequency;
        // cancelling keeps the old time.
        public void actionPerformed(ActionEvent evt) {
            DateTimeDialog dateTimeDialog = DateTimeDialog.showWindow(SwingUtilities.getWindowAncestor(ScheduleTaskPane.this));
            dateTimeDialog.setTime(new Date(timeInMillis));
            dateTimeDialog.setVisible(true);
            if (dateTimeDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                Date newDate = dateTimeDialog.getTime();
                timeInMillis = newDate.getTime();
                int frequency = ((Integer)typeComboBox.getSelectedItem()).intValue();
                timeTextField.setText(formatTimeMillis(timeInMillis, frequency));
                timeTextField.updateUI();
            }
        }

    };

    /**
     * Picks a pattern for each frequency code that shows only the fields that set the start within
     * one period: 2 gives minutes and seconds, 3 the time of day, 4 the weekday name and time, 5
     * the day of month and time, and 6 the month name, day and time. For example, a start at
     * 09:05:30 shows as "05:30" under code 2 and "09:05:30" under code 3. Both the calendar and
     * the formatter use the default time zone and locale.
     */
    private String formatTimeMillis(long timeInMillis, int type) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMillis);
        Format formatter = null;
        if (type == 2) {
            formatter = new SimpleDateFormat("mm:ss");
        } else if(type == 3) {
            formatter = new SimpleDateFormat("HH:mm:ss");
        } else if (type == 4) {
            formatter = new SimpleDateFormat("EEEE,HH:mm:ss");
        } else if (type == 5) {
            formatter = new SimpleDateFormat("dd, HH:mm:ss");
        } else if (type == 6) {
            formatter = new SimpleDateFormat("MMMM dd, HH:mm:ss");
        }
        return formatter.format(calendar.getTime());
    }

}
