/*
 * Runs schedule tasks from the context's ScheduleManager on one background thread that loops. Each
 * pass measures every task's next fire time from a single snapshot of the clock and keeps the
 * tasks tied for the soonest time. It logs them, sleeps until then, runs them in manager order,
 * pauses one second and measures again. getNextTimeInMillis turns a task's stored time and type
 * into that fire time, and setDayOfMonth keeps day numbers inside the month. The loop ends when
 * the manager holds no tasks; start() then builds a fresh thread around the same body, since a
 * finished Thread cannot be started again.
 */
package com.fr.web.schedule;

import com.fr.base.FRContext;

import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;

public class Scheduler {

    /**
     * The single shared instance, created on the first getScheduler() call; the private
     * constructor leaves that call as the only way to get one.
     */
    private static Scheduler scheduler;

    public static Scheduler getScheduler() {
        if (scheduler == null) {
            scheduler = new Scheduler();
        }
        return scheduler;
    }

    private Scheduler() {

    }

    /**
     * Starts the worker only when it is not running, so a call while the loop runs does nothing. A
     * thread never started is started as is, and a finished one is replaced by a new Thread
     * running the same body.
     */
    public void start() {
        FRContext frContext = FRContext.getFRContext();
        // Sets the level to INFO so the info messages the loop writes pass the logger's level
        // filter.
        frContext.getLogger().setLevel(Level.INFO);
        frContext.getLogger().info("Schedule starting...");
        if (!scheduleTaskthread.isAlive()) {
            if (scheduleTaskthread.getState() == Thread.State.TERMINATED) {
                scheduleTaskthread = new Thread(scheduleTaskBody);
            }
            scheduleTaskthread.start();
        }
    }

    /**
     * The worker; its run() is the whole loop. The same object is the Runnable held in
     * scheduleTaskBody, so that field must be declared after this one: field initializers run in
     * order, and placed earlier it would read null.
     */
    private Thread scheduleTaskthread = new Thread() {
        public void run() {
            FRContext frContext = FRContext.getFRContext();
            ScheduleManager scheduleManager = frContext.getScheduleManager();

            // Reused across passes and cleared at the top of each; holds the tasks due at the
            // soonest time.
            List executeScheduleTaskList = new ArrayList();

            while (true) {
                executeScheduleTaskList.clear();
                Calendar curCalendar = Calendar.getInstance();

                // One snapshot of now for the whole pass, so every task's distance is measured
                // from the same instant and ties compare exactly.
                long startTimeInMillis = curCalendar.getTimeInMillis();
                long minDistanceTimeInMillis = Long.MAX_VALUE;
                int scheduleTaskCount = scheduleManager.getScheduleTaskCount();
                for (int i = 0; i < scheduleTaskCount; i++) {
                    ScheduleTask scheduleTask = scheduleManager.getScheduleTask(i);

                    long distanceTimeInMillis = getNextTimeInMillis(scheduleTask, startTimeInMillis) - startTimeInMillis;
                    // A strictly sooner time replaces the list, and an equal one appends. Example:
                    // distances 300000, 60000, 60000 leave the second and third tasks, with a
                    // minimum of 60000.
                    if (distanceTimeInMillis < minDistanceTimeInMillis) {
                        executeScheduleTaskList.clear();
                        executeScheduleTaskList.add(scheduleTask);

                        minDistanceTimeInMillis = distanceTimeInMillis;
                    } else if (distanceTimeInMillis == minDistanceTimeInMillis) {
                        executeScheduleTaskList.add(scheduleTask);
                    }
                }

                // The value is still Long.MAX_VALUE when no task was examined, as with an empty
                // manager. run() then returns and the thread ends until start() is called again.
                if (minDistanceTimeInMillis == Long.MAX_VALUE) {
                    frContext.getLogger().info("Need to define schedule task");
                    frContext.getLogger().info("Schedule stopped");
                    return;
                } else {
                    StringBuffer taskNameBuf = new StringBuffer();
                    for (int i = 0; i < executeScheduleTaskList.size(); i++) {
                        ScheduleTask task = (ScheduleTask) executeScheduleTaskList.get(i);
                        if (i != 0) {
                            taskNameBuf.append(",");
                        }
                        taskNameBuf.append(task.getName());
                    }
                    try {
                        Format simpleDateFormat = frContext.getDefaultValues().getDataTimeFormat();
                        Date currentTime = curCalendar.getTime();
                        // currentTime is taken first; then the calendar moves forward by the wait,
                        // so the log shows both now and the fire time.
                        curCalendar.setTimeInMillis(curCalendar.getTimeInMillis() + minDistanceTimeInMillis);
                        frContext.getLogger().info("[" + simpleDateFormat.format(currentTime) + "] Task \"" +
                                taskNameBuf + "\" will start at [" +
                                simpleDateFormat.format(curCalendar.getTime()) + "].");
                        // An interrupt cuts this wait short and is ignored, so the chosen tasks
                        // then run at once.
                        sleep(minDistanceTimeInMillis);
                    } catch (InterruptedException exp) {
                    }
                    for (int i = 0; i < executeScheduleTaskList.size(); i++) {
                        ScheduleTask scheduleTask = (ScheduleTask) executeScheduleTaskList.get(i);
                        // Each task has its own try, so a failing task is logged at SEVERE and the
                        // rest still run.
                        try {
                            frContext.getLogger().info("Task \"" + scheduleTask.getName() + "\" starting");
                            scheduleTask.run();
                            frContext.getLogger().info("Task \"" + scheduleTask.getName() + "\" stopped");
                        } catch (Exception exp) {
                            frContext.getLogger().log(Level.SEVERE, exp.getMessage());
                            exp.printStackTrace();
                        }
                    }

                    // Without this pause the slot just run could be picked again, because the fire
                    // time keeps the milliseconds of the pass start. An hourly task at minute 0,
                    // second 0, measured at 10:00:00.500, gets 10:00:00.500, distance 0. One
                    // second later the start is past that, and the task moves to 11:00.
                    try {
                        sleep(1000);
                    } catch (InterruptedException exp) {
                    }

                }
            }
        }
    };

    /**
     * The worker's body, which start() runs again in a new thread once the first has ended.
     */
    private final Runnable scheduleTaskBody = scheduleTaskthread;

    /**
     * Returns the first time at or after startTimeInMillis that matches the task's fields. Fields
     * finer than seconds come from startTimeInMillis. Any type other than 2 to 6 returns
     * startTimeInMillis itself, which gives distance 0, so such a task runs on every pass.
     */
    final long getNextTimeInMillis(ScheduleTask scheduleTask, long startTimeInMillis) {
        // Starts from the pass time, so fields the type does not set keep the current values: the
        // milliseconds for every type, and the hour, day or month for the shorter periods.
        Calendar result = new GregorianCalendar();
        result.setTimeInMillis(startTimeInMillis);
        Calendar scheduleCalendar = new GregorianCalendar();
        scheduleCalendar.setTimeInMillis(scheduleTask.getTimeInMillis());

        // task types: 2 hourly, 3 daily, 4 weekly, 5 monthly, 6 yearly
        if (scheduleTask.getType() == 2) {
            result.set(Calendar.SECOND, scheduleCalendar.get(Calendar.SECOND));
            result.set(Calendar.MINUTE, scheduleCalendar.get(Calendar.MINUTE));

            // Example: a start of 10:45:00 and a task minute of 30 give 10:30:00, which is
            // earlier, so one hour is added for 11:30:00. An equal time stays, giving distance 0.
            if (startTimeInMillis > result.getTimeInMillis()) {
                result.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else if (scheduleTask.getType() == 3) {
            result.set(Calendar.SECOND, scheduleCalendar.get(Calendar.SECOND));
            result.set(Calendar.MINUTE, scheduleCalendar.get(Calendar.MINUTE));
            result.set(Calendar.HOUR_OF_DAY, scheduleCalendar.get(Calendar.HOUR_OF_DAY));
            if (startTimeInMillis > result.getTimeInMillis()) {
                result.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (scheduleTask.getType() == 4) {
            result.set(Calendar.SECOND, scheduleCalendar.get(Calendar.SECOND));
            result.set(Calendar.MINUTE, scheduleCalendar.get(Calendar.MINUTE));
            result.set(Calendar.HOUR_OF_DAY, scheduleCalendar.get(Calendar.HOUR_OF_DAY));
            // The weekday is resolved within the calendar's current week. If that lands before the
            // start, adding one WEEK_OF_MONTH moves the date forward seven days.
            result.set(Calendar.DAY_OF_WEEK, scheduleCalendar.get(Calendar.DAY_OF_WEEK));

            if (startTimeInMillis > result.getTimeInMillis()) {
                result.add(Calendar.WEEK_OF_MONTH, 1);
            }
        } else if (scheduleTask.getType() == 5) {
            result.set(Calendar.SECOND, scheduleCalendar.get(Calendar.SECOND));
            result.set(Calendar.MINUTE, scheduleCalendar.get(Calendar.MINUTE));
            result.set(Calendar.HOUR_OF_DAY, scheduleCalendar.get(Calendar.HOUR_OF_DAY));
            int day = scheduleCalendar.get(Calendar.DATE);
            setDayOfMonth(result, day);

            // Re-clamps after the month step, since add keeps the clamped day. Example: task day
            // 31, with a start on April 30 past the task's hour, gives April 30. Adding a month
            // gives May 30, and setDayOfMonth restores May 31.
            if (startTimeInMillis > result.getTimeInMillis()) {
                result.add(Calendar.MONTH, 1);
                setDayOfMonth(result, day);
            }
        } else if (scheduleTask.getType() == 6) {
            result.set(Calendar.SECOND, scheduleCalendar.get(Calendar.SECOND));
            result.set(Calendar.MINUTE, scheduleCalendar.get(Calendar.MINUTE));
            result.set(Calendar.HOUR_OF_DAY, scheduleCalendar.get(Calendar.HOUR_OF_DAY));
            int day = scheduleCalendar.get(Calendar.DATE);
            // The day goes to 1 before the month is set, so the pending date stays valid and
            // getActualMaximum measures the task's month. With today's day 31 and a task in
            // February, the date would otherwise read as February 31 and roll into March.
            result.set(Calendar.DATE, 1);
            result.set(Calendar.MONTH, scheduleCalendar.get(Calendar.MONTH));
            setDayOfMonth(result, day);
            if (startTimeInMillis > result.getTimeInMillis()) {
                // Re-clamps for February. A task on the 29th, measured in a non-leap year, gets
                // the 28th; a year later, in a leap year, setDayOfMonth moves it back to the 29th.
                result.add(Calendar.YEAR, 1);
                setDayOfMonth(result, day);
            }
        }
        return result.getTimeInMillis();
    }

    /**
     * Sets the day of the month, held to the month's last day, so the 31st falls on April 30.
     */
    private static void setDayOfMonth(Calendar calendar, int day) {
        // getActualMaximum reads the month the calendar holds now, so callers set the month before
        // calling.
        calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
    }
}
