package com.prilevio.app.events;

/** Asks the screens that show the given part (by its code) to load it again. */
public class RefreshEvent {
    public final int code;

    public RefreshEvent(int code) {
        this.code = code;
    }
}
