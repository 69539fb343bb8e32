package com.prilevio.app.events;

import android.content.Context;

/**
 * A message to show as a success or a failure.
 */
public class ToastEvent2 {
    private final boolean success;
    private final String message;

    public ToastEvent2(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /** Posts the string resId as a failure on the app's bus. */
    public static void post(Context context, int resId) {
        RxBus.getInstance().post(new ToastEvent2(false, context.getString(resId)));
    }
}
