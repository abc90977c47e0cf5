package cn.norrovia.events;

/**
 * One dispatch of a named event: the data handed to each listener, and the flag that ends the
 * dispatch once a listener calls stopImmediatePropagation.
 */
public class ULEvent {
    public final String type;
    public final Object data;
    boolean stopped = false;

    public ULEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
