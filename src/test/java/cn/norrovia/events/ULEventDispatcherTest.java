/*
 * Tests event order, one-shot listeners and stopped dispatch on the shared ULEventDispatcher. Each
 * callback made by record appends "name:data" to calls, and each test compares that list with the
 * order it expects. The tests use different event names ("order", "pay", "stop", "nobody"), so
 * listeners added by one test cannot answer another test's dispatch on the shared instance.
 */
package cn.norrovia.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ULEventDispatcherTest {
    /**
     * getInstance gives one shared dispatcher, so a new event name must not reuse one of the names
     * above.
     */
    private final ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
    private final List<String> calls = new ArrayList<>();

    /**
     * When stop is true, the callback stops propagation after recording, so listeners of lower
     * priority on the same dispatch are skipped.
     */
    private ULEvent.EventCallBack record(final String name, final boolean stop) {
        return new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                calls.add(name + ":" + event.data);
                if (stop) {
                    event.stopImmediatePropagation();
                }
            }
        };
    }

    @Test
    public void listenersRunByPriorityThenInTheOrderAdded() {
        dispatcher.addEventListener("order", 1, record("low", false));
        dispatcher.addEventListener("order", 5, record("high", false));
        dispatcher.addEventListener("order", 1, record("low2", false));
        dispatcher.addEventListener("order", -2, record("lowest", false));

        assertTrue(dispatcher.dispatchEventWith("order", "x"));
        // Priority 5 runs first, then the two priority-1 listeners in the order they were added,
        // then -2. Higher numbers run first, and ties keep the order they were added in.
        assertEquals(List.of("high:x", "low:x", "low2:x", "lowest:x"), calls);
    }

    @Test
    public void onceListenerRunsOnlyOnceAndNestedDispatchGoesToTheNext() {
        dispatcher.once("pay", 10, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                calls.add("first");
                // The nested dispatch reaches "second" only, because "first" was registered with
                // once. "second" records "again" and stops. The outer dispatch was already
                // stopped, so it never calls "second" with "p".
                assertTrue(dispatcher.dispatchEventWith("pay", "again"));
            }
        });
        dispatcher.once("pay", 5, record("second", true));

        assertTrue(dispatcher.dispatchEventWith("pay", "p"));
        assertEquals(List.of("first", "second:again"), calls);
        // Both once listeners have been used, so no listener is left and the dispatch returns
        // false.
        assertFalse(dispatcher.dispatchEventWith("pay", "p"));
    }

    @Test
    public void stopEndsTheDispatchAndNoListenerMeansNotHandled() {
        dispatcher.addEventListener("stop", 3, record("stopper", true));
        dispatcher.addEventListener("stop", 1, record("never", false));

        // The dispatch still returns true when a listener stops it.
        assertTrue(dispatcher.dispatchEventWith("stop", 1));
        assertEquals(List.of("stopper:1"), calls);
        // An event with no listener gives false. Null data is accepted.
        assertFalse(dispatcher.dispatchEventWith("nobody", null));
    }
}
