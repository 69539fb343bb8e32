package com.prilevio.app.events;

import android.content.Context;

/**
 * A message for the screen that shows toasts to show.
 */
public class ToastEvent {
    private final String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Posts the string resId as a ToastEvent on the app's bus. */
    public static void postSuccess(Context context, int resId) {
        RxBus.getInstance().post(new ToastEvent(context.getString(resId)));
    }
}
