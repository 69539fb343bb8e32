package com.prilevio.app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prilevio.app.R;

/** The system's share sheet with the invite text: every app that takes a text. */
public class MoreShareDialog {
    private final Activity activity;

    public MoreShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        activity.startActivity(Intent.createChooser(inviteIntent(activity), activity.getString(R.string.share)));
    }

    static Intent inviteIntent(Context context) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.just_join_sudy));
    }
}
