package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * Runs its Job once, at the given date.
 */
public class SimpleTrigger extends Trigger {
    /**
     * The name keys it in ScheduledManager, so a second trigger with the same name replaces it.
     */
    public SimpleTrigger(String name, Date fireTime, Job job) {
        super(name, fireTime, job);
    }
}
