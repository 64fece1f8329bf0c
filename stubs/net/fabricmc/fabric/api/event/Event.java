// Stand-in for the loader's API: callbacks kept in the order they were registered.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** What the game stand-in calls. */
    public List<T> listeners() {
        return listeners;
    }
}
