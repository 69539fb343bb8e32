package com.prilevio.app.events;

import io.reactivex.Observable;

/**
 * The old generation's event bus under its other name: the same one bus as EventBus.
 */
public class RxBus extends EventBus {
    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return observe(type);
    }
}
