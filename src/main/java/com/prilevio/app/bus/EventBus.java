package com.prilevio.app.bus;

import io.reactivex.Observable;

/**
 * The old generation's event bus under this package's name: the same one bus as
 * com.prilevio.app.events.EventBus.
 */
public class EventBus extends com.prilevio.app.events.EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> on(Class<T> type) {
        return observe(type);
    }
}
