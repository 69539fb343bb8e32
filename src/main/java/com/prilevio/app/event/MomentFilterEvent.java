package com.prilevio.app.event;

import java.util.ArrayList;

/** The user changed the moments filter: who, how far, and which languages to hide. */
public class MomentFilterEvent {
    public final String gender;
    public final int distance;
    public final ArrayList<String> hideLanguages;

    public MomentFilterEvent(String gender, int distance, ArrayList<String> hideLanguages) {
        this.gender = gender;
        this.distance = distance;
        this.hideLanguages = hideLanguages;
    }
}
