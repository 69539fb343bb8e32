package com.prilevio.app.events;

import io.reactivex.Observable;

/**
 * The old generation's event bus, on the app's one bus (com.torririx.base.util.ex.EventBus): an
 * event posted here or there reaches the subscribers of both.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        com.torririx.base.util.ex.EventBus.post(event);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return com.torririx.base.util.ex.EventBus.observe(type);
    }
}
