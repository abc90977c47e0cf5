package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's one event bus. Listeners of an event run highest priority first, equal priorities in
 * the order they were added. A listener added with once is removed before it runs, so a dispatch
 * started from inside it goes on to the next listener.
 */
public class ULEventDispatcher {
    private static ULEventDispatcher instance;

    private final HashMap<String, List<Listener>> listeners = new HashMap<>();

    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public void addEventListener(String name, int priority, ULEvent.EventCallBack callback) {
        add(name, new Listener(priority, callback, false));
    }

    public void once(String name, int priority, ULEvent.EventCallBack callback) {
        add(name, new Listener(priority, callback, true));
    }

    private synchronized void add(String name, Listener listener) {
        List<Listener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        int index = list.size();
        while (index > 0 && list.get(index - 1).priority < listener.priority) {
            index--;
        }
        list.add(index, listener);
    }

    /**
     * @return whether any listener ran
     */
    public boolean dispatchEventWith(String name, Object data) {
        List<Listener> snapshot;
        synchronized (this) {
            List<Listener> list = listeners.get(name);
            if (list == null || list.isEmpty()) {
                return false;
            }
            snapshot = new ArrayList<>(list);
        }
        ULEvent event = new ULEvent(name, data);
        boolean handled = false;
        for (Listener listener : snapshot) {
            synchronized (this) {
                List<Listener> list = listeners.get(name);
                if (list == null || !list.contains(listener)) {
                    continue;
                }
                if (listener.once) {
                    list.remove(listener);
                }
            }
            handled = true;
            listener.callback.callEvent(event);
            if (event.stopped) {
                break;
            }
        }
        return handled;
    }

    private static class Listener {
        final int priority;
        final ULEvent.EventCallBack callback;
        final boolean once;

        Listener(int priority, ULEvent.EventCallBack callback, boolean once) {
            this.priority = priority;
            this.callback = callback;
            this.once = once;
        }
    }
}
