package com.prilevio.app.views;

import android.content.Context;
import android.util.AttributeSet;

/** The ring of VoicePlayerProgressBar filled to a share of the votes (1 is full). */
public class VotingProgressBar extends VoicePlayerProgressBar {

    public VotingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercentage(float percentage) {
        setDegree(Math.min(1f, percentage) * 360);
    }
}
