package com.prilevio.app.rong;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/** The conversation's message rows as this generation's chat screen shows them: the kit's. */
public class SudyMessageListAdapter extends MessageListAdapter {
    public SudyMessageListAdapter(Context context) {
        super(context);
    }
}
