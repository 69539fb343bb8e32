package com.prilevio.app.events;

/** An account screen's result (for instance a changed password), for the account screen to show. */
public class AccountResultEvent {
    private final boolean success;
    private final String message;

    public AccountResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
