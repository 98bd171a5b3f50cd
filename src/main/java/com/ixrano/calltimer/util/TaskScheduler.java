package com.ixrano.calltimer.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timers are looked up by name, so schedulers sharing a name share one timer thread.
 */
public final class TaskScheduler {
    private String name;
    // Timers shared by name across all schedulers
    private static Map<String, Timer> timers = new HashMap();

    public TaskScheduler(String name) {
        this.name = name;
    }

    /**
     * Static synchronized, so two schedulers cannot create two timers for one name.
     */
    private static synchronized Timer getTimer(String timerName) {
        Timer timer;
        if (timers.containsKey(timerName)) {
            timer = timers.get(timerName);
        } else {
            timer = new Timer(timerName);
            timers.put(timerName, timer);
        }

        return timer;
    }

    public final synchronized void schedule(TimerTask task, long delay) {
        // Under the class lock, as in cancel, so the timer cannot be cancelled in between.
        synchronized (TaskScheduler.class) {
            try {
                getTimer(this.name).schedule(task, delay);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Cancels the timer for every scheduler with this name. Removing it lets the next schedule
     * create a fresh timer, since a cancelled Timer rejects new tasks.
     */
    public final synchronized void cancel() {
        // Under the class lock, as getTimer, so no scheduler gets the timer before it is removed.
        synchronized (TaskScheduler.class) {
            try {
                Timer timer = getTimer(this.name);
                timer.cancel();
                timer.purge();
                timers.remove(this.name);
            } catch (Exception e) {
            }
        }

    }
}
