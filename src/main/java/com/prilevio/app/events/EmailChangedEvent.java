package com.prilevio.app.events;

/** The account's email changed, or was verified. */
public class EmailChangedEvent {
    public final String email;

    public EmailChangedEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
