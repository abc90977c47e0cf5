/*
 * Runs one-shot jobs by name on a main-looper Handler and lets them be cancelled by name. The
 * pending map, guarded by the instance lock, decides whether a posted runnable may still run, and
 * schedule first cancels any trigger of the same name.
 */
package cn.norrovia.utils.timer.schedule;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.HashMap;

/**
 * Runs each scheduled trigger's Job once at its time, on the main looper where the SDK's replies
 * run. Triggers are kept by name until they run or are cancelled.
 */
public class ScheduledManager {
    private static ScheduledManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Runnable> pending = new HashMap<>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    public synchronized void schedule(final Trigger trigger) {
        cancel(trigger.getName());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (ScheduledManager.this) {
                    // A runnable whose entry was cancelled or replaced in the meantime does
                    // nothing, so each name runs at most its latest job.
                    if (pending.get(trigger.getName()) != this) {
                        return;
                    }
                    pending.remove(trigger.getName());
                }
                // The job runs outside the lock, so schedule and cancel calls from other threads
                // don't wait for it.
                trigger.getJob().execute(trigger);
            }
        };
        pending.put(trigger.getName(), runnable);
        // A fire time already past gives 0 and runs on the looper's next turn; one 1500 ms ahead
        // waits 1500 ms.
        long delay = Math.max(0, trigger.getFireTime().getTime() - System.currentTimeMillis());
        handler.postDelayed(runnable, delay);
    }

    public synchronized void cancel(String name) {
        Runnable runnable = pending.remove(name);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
