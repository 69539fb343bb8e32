package com.prilevio.app.events;

/** A verification photo taken and saved at its path. */
public class CaptureEvent {
    private final String path;

    public CaptureEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
