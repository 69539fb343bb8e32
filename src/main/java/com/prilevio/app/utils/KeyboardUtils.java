package com.prilevio.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers for the screens: the keyboard, pickers and handing things to other apps.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Opens the mail app for a mailto: address; nothing happens when there is none. */
    public static void sendMail(Activity activity, String mailto) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)));
        } catch (ActivityNotFoundException e) {
            // no mail app
        }
    }
}
