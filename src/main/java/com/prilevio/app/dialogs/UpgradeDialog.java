/*
 * Wraps a MaterialDialog in a builder. The title and message go to the dialog at once, while the
 * button text and listener are kept until show attaches them. On a click, the listener receives
 * the dialog's view.
 */
package com.prilevio.app.dialogs;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Asks the user to upgrade: a title, a message and one button, whose click goes to the listener.
 */
public class UpgradeDialog {

    public static class Builder {
        private final MaterialDialog dialog;
        private int positive;
        private View.OnClickListener onClick;

        public Builder(Context context) {
            dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        }

        public Builder setTitle(int title) {
            dialog.title(title, null);
            return this;
        }

        public Builder setMessage(int message) {
            dialog.message(message, null, null);
            return this;
        }

        public Builder setPositiveButton(int text) {
            positive = text;
            return this;
        }

        public Builder setOnClick(View.OnClickListener listener) {
            onClick = listener;
            return this;
        }

        public void show() {
            // The button is attached here, not in setPositiveButton, so a listener that was set
            // after the text still takes effect. With a null listener, the click is left to the
            // dialog's own handling.
            dialog.positiveButton(positive, null, d -> {
                if (onClick != null) onClick.onClick(d.getView());
                return kotlin.Unit.INSTANCE;
            });
            dialog.show();
        }
    }
}
