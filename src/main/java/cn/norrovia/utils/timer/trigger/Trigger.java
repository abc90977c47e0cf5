/*
 * Holds a name, fire time and Job, each set once; ScheduledManager keys pending triggers by name
 * and runs the Job at the fire time, so two triggers with one name replace each other.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * A named time at which a Job runs.
 */
public abstract class Trigger {
    private final String name;
    private final Date fireTime;
    private final Job job;

    protected Trigger(String name, Date fireTime, Job job) {
        this.name = name;
        this.fireTime = fireTime;
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public Date getFireTime() {
        return fireTime;
    }

    public Job getJob() {
        return job;
    }
}
