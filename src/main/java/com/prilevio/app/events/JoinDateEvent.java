package com.prilevio.app.events;

/**
 * The user chose whether the profile shows the date they joined.
 */
public class JoinDateEvent {
    public boolean visible;

    public JoinDateEvent(boolean visible) {
        this.visible = visible;
    }
}
