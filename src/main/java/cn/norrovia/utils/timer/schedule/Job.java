package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.Trigger;

/**
 * The work a trigger runs when its time comes.
 */
public interface Job {
    /**
     * Runs on the main looper. The trigger passed in is the one that fired.
     */
    void execute(Trigger trigger);
}
