package com.prilevio.app.events.moment;

/** The moment with this id was blocked: screens showing it close. */
public class MomentBlockEvent {
    private final String momentId;

    public MomentBlockEvent(String momentId) {
        this.momentId = momentId;
    }

    public String getMomentId() {
        return momentId;
    }
}
