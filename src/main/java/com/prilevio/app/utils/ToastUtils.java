/*
 * Shows short toasts with the given view's context. The resource overload resolves its string and
 * then calls the String overload.
 */
package com.prilevio.app.utils;

import android.view.View;
import android.widget.Toast;

/**
 * Short messages over a screen.
 */
public class ToastUtils {

    public static void showToast(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(View view, int message) {
        showToast(view, view.getContext().getString(message));
    }
}
