package com.prilevio.app.bus;

import io.reactivex.Observable;

/**
 * The old generation's event bus under this package's name, on the app's one bus
 * (com.torririx.base.util.ex.EventBus): it hears every event posted there.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return com.torririx.base.util.ex.EventBus.observe(type);
    }
}
