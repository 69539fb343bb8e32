package com.prilevio.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.belnovia.base.callback.OnSuccessListener;

/**
 * Shares a text and a picture's link to Facebook through its app (the Facebook share kit is not in
 * the build), and tells the listener when the app reports the share made.
 */
public class ShareHelper {
    private static final int SHARE_FACEBOOK = 6;
    private OnSuccessListener listener;

    public void setOnSuccessListener(OnSuccessListener listener) {
        this.listener = listener;
    }

    public void shareToFacebook(Activity activity, String title, String text, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.katana").setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + "\n" + imageUrl);
        try {
            activity.startActivityForResult(intent, SHARE_FACEBOOK);
        } catch (ActivityNotFoundException e) {
            // no Facebook app
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHARE_FACEBOOK && resultCode == Activity.RESULT_OK && listener != null) {
            listener.onSuccess();
        }
    }
}
